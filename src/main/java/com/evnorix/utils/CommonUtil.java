package com.evnorix.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class CommonUtil {

    /** Shows text in a short toast; nothing for empty text. */
    public static void showToask(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isMobile(String text) {
        return text != null && Pattern.matches("^1\\d{10}$", text);
    }

    public static boolean isEmail(String text) {
        return text != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }

    /** An http or https address. */
    public static boolean isWeb(String url) {
        return url != null && Pattern.matches("^https?://\\S+$", url);
    }

    /**
     * 1 when newVersion is newer than current, -1 when it is older, 0 when they are the same;
     * versions are compared number by number ("1.2.10" is newer than "1.2.9").
     */
    public static int compareVersions(String current, String newVersion) {
        String[] a = current.split("\\.");
        String[] b = newVersion.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return y > x ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Checks an 18-character resident ID number: 17 digits, then a digit or X, a real birth date
     * and the check character. "" when it is valid, else the reason to show.
     */
    public static String IDCardValidate(String id) {
        if (id == null || !Pattern.matches("^\\d{17}[\\dXx]$", id)) {
            return "身份证号码应为18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
