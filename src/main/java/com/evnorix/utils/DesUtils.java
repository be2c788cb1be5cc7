package com.evnorix.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) for the phone number sent with an SMS code request. Key and offset are
 * both taken from the request's time stamp, which is sent along with it; set DESIV from getiv
 * before calling encode.
 */
public class DesUtils {
    /**
     * Offset (IV) used by encode; 8 characters.
     */
    public static String DESIV = "00000000";

    /**
     * The last 8 characters of the time stamp, left-padded with '0'.
     */
    public static String getiv(String time) {
        String s = "00000000" + time;
        return s.substring(s.length() - 8);
    }

    /**
     * The time stamp itself, padded with '0' to at least 8 characters (DES reads the first 8).
     */
    public static String getkey(String time) {
        StringBuilder sb = new StringBuilder(time);
        while (sb.length() < 8) {
            sb.append('0');
        }
        return sb.toString();
    }

    /**
     * Base64 (no line breaks) of data encrypted with key and DESIV; null if encryption fails.
     */
    public static String encode(String key, String data) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
                    new IvParameterSpec(DESIV.getBytes("UTF-8")));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
