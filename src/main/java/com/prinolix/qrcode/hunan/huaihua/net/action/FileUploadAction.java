/*
 * Uploads a list of files plus a signed set of text fields to a server as one multipart request,
 * then reports the outcome through a callback interface. The constructor reads stored parameters
 * from the hosting activity. `sendAction` builds the form fields and file parts, enqueues the call
 * asynchronously, and maps the server's `Ack` reply or the transport error to one of the two
 * `Inter_fileupload` methods.
 */
package com.prinolix.qrcode.hunan.huaihua.net.action;

import android.app.Activity;
import android.text.TextUtils;

import com.tomyang.whpe.qrcode.bean.ack.Ack;
import com.tomyang.whpe.qrcode.utils.RSASecurityServerUtil;
import com.prinolix.qrcode.hunan.huaihua.net.JsonComomUtils;
import com.prinolix.qrcode.hunan.huaihua.net.fileupload.FileService;
import com.prinolix.qrcode.hunan.huaihua.net.fileupload.MyRetrofitFactory;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hunan.huaihua.parent.ParentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileUploadAction {
    public Activity activity;
    public Inter_fileupload inter;

    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    public FileUploadAction(Activity activity, Inter_fileupload inter) {
        this.inter = inter;
        this.activity = activity;
        // The activity must be a `ParentActivity`; any other `Activity` makes this cast, and the
        // casts in `sendAction`, throw `ClassCastException`.
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    public void sendAction(String fileName, List<File> files) {
        FileService service = MyRetrofitFactory.getRetrofit().create(FileService.class);

        Map<String, RequestBody> params = new HashMap<>();
        // `uid` and `token` are read from the login preferences on each call, so a later login is
        // picked up without rebuilding this object.
        params.put("uid", RequestBody.create(MediaType.parse("text/plain"), ((ParentActivity) activity).sharePreferenceLogin.getUid()));
        params.put("token", RequestBody.create(MediaType.parse("text/plain"), ((ParentActivity) activity).sharePreferenceLogin.getToken()));
        params.put("appId", RequestBody.create(MediaType.parse("text/plain"), "YOUR_APP_ID"));
        params.put("deviceType", RequestBody.create(MediaType.parse("text/plain"), "android"));
        params.put("fileName", RequestBody.create(MediaType.parse("text/plain"), fileName));
        // The file name is signed with the client's RSA private key
        params.put("sign", RequestBody.create(MediaType.parse("text/plain"),
                RSASecurityServerUtil.sign("fileName=" + fileName, "YOUR_RSA_PRIVATE_KEY")));

        List<MultipartBody.Part> newParts = new ArrayList<>();
        // Parts keep the order of `files`; an empty list sends only the text fields.
        for (int i = 0; i < files.size(); i++) {
            File imageFile = files.get(i);
            // Every file is declared as `image/jpg`, whatever its extension.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), imageFile);
            newParts.add(i, MultipartBody.Part.createFormData("files", imageFile.getName(), requestBody));
        }
        // `enqueue` returns at once, and the callback runs later with the result.
        service.uploadFile(params, newParts).enqueue(new Callback<Ack>() {
            @Override
            public void onResponse(Call<Ack> call, Response<Ack> response) {
                // Retrofit leaves the body null for non-2xx replies, so the HTTP reason phrase is
                // reported instead.
                if(response.body()==null){
                    inter.onFileUploadFaild(response.message());
                    return;
                }else{
                    // Only a `respCode` of `"01"` counts as success; any other code goes to the
                    // failure branch.
                    if(response.body().getRespCode().equals("01")){
                        inter.onFileUploadSucces(response.body().getData().toString());
                    }else{
                        String str=response.body().getRespMsg();
                        // An empty or null `respMsg` falls back to the HTTP reason phrase, for
                        // example `Internal Server Error`.
                        if(!TextUtils.isEmpty(str)){
                            inter.onFileUploadFaild(str);
                        }else{
                            inter.onFileUploadFaild(response.message());
                        }

                    }
                }
                System.out.println(response.code() + "----" + response.body().getData() + "上传成功");
            }

            @Override
            public void onFailure(Call<Ack> call, Throwable t) {
                System.out.println(t.getMessage() + "上传失败");
                // A null exception message is passed on as an empty string, so the callback never
                // receives null.
                inter.onFileUploadFaild(t.getMessage() != null ? t.getMessage() : "");
            }
        });

    }

    /**
     * The response handlers call one of these two methods per request.
     */
    public interface Inter_fileupload {
        void onFileUploadSucces(String str);

        void onFileUploadFaild(String str);
    }
}
