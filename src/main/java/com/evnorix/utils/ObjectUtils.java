package com.evnorix.utils;

/**
 * Text helpers for comments.
 */
public class ObjectUtils {

    /**
     * Turns "\\uXXXX" escapes in the text back into the characters they stand for (comment text may
     * arrive escaped); any other text is returned unchanged. Null gives "".
     */
    public static String revert(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            if (str.startsWith("\\u", i) && i + 6 <= str.length()) {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(str.charAt(i));
            i++;
        }
        return sb.toString();
    }
}
