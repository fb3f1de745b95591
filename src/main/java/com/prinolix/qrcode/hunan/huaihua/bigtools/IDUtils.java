/*
 * Validates an 18-character ID number in three stages: pattern, birth date and weighted check
 * digit. A failure at any stage returns false without throwing.
 */
package com.prinolix.qrcode.hunan.huaihua.bigtools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IDUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private IDUtils() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    /**
     * 18 位身份证号：前 17 位为数字，第 7 到 14 位是已过去的真实日期，末位是校验码（X 可小写）。
     */
    public static boolean isID(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing makes a date such as "20230230" fail instead of rolling over into
        // March.
        format.setLenient(false);
        try {
            if (format.parse(id.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The sum of each digit times its weight, taken mod 11, indexes CHECK_CODES: remainder 0
        // expects '1', 2 expects 'X' and 10 expects '2'. Uppercasing lets a final 'x' match.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
