package com.talratia.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Small helpers shared by every screen: empty checks, toasts, logs and number formats.
 */
public class MchCommon {

    private static final String TAG = "Mch";
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Random RANDOM = new Random();

    /**
     * True for null and for a text of length 0 (String, Editable or any CharSequence).
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static void MakeText(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void LogE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void LogI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void LogI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * The number in s, or 0 when s is not a whole number.
     */
    public static int getInts(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Two decimals, rounded half up: 5.0 gives "5.00", 1.236 gives "1.24".
     */
    public static String getDoubleFormaat(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean IsMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * A random int from min to max, both included.
     */
    public static int getRandom(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
