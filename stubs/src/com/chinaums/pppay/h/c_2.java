package com.chinaums.pppay.h;

/**
 * Stand-in for the union-Alipay pay SDK's result callback (not served; shrunk name as the app
 * uses it).
 */
public interface c_2 {
    void onResult(String resultCode, String resultInfo);
}
