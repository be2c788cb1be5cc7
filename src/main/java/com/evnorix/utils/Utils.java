/*
 * Static helpers with no shared state: they encode a file as Base64 text, turn a byte count into a
 * readable size, log a request's parameters, format the current time and parse a number.
 */
package com.evnorix.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.yolanda.nohttp.rest.Request;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Returns null for a null or empty path, and also when opening or reading throws an
     * IOException, because result is still null then; otherwise the buffer sized from available()
     * is encoded with DEFAULT, which inserts line breaks.
     */
    public static String  imageToBase64(String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //读取到数组中
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data,Base64.DEFAULT);
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            // The stream is closed in every outcome, including a failed read after a successful
            // open.
            if(null !=is){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Picks the 1024-based unit that keeps the value under 1024 and prints two decimals, e.g. 1536
     * becomes 1536/1024 = 1.5, shown as "1.50KB"; zero is handled first because the "#.00" pattern
     * would print it as ".00".
     */
    public static String  FormetFileSize(long  fileS) {//转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if(fileS == 0) {
            return "0B";
        }else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }


    /**
     * Only logs, under the tag "aaa": each key is written with its value list, and the entries are
     * joined by "  ||  ".
     */
    public static void getRequestData(Request<String> request){

        StringBuffer stringBuffer = new StringBuffer();
        for (String key:request.getParamKeyValues().keySet() ) {
            stringBuffer.append(key+":"+request.getParamKeyValues().getValues(key)+"  ||  ");
        }
        LogUtils.i("aaa",stringBuffer.toString());
    }

    /**
     * param is a SimpleDateFormat pattern; an invalid pattern makes the constructor throw
     * IllegalArgumentException.
     */
    public static String getSysTime(String param){
        SimpleDateFormat sdf = new SimpleDateFormat(param);
        Date date = new Date(System.currentTimeMillis());
        LogUtils.i("aaa", "Date获取当前日期时间" +sdf.format(date));
        return sdf.format(date);
    }

    /**
     * Throws NumberFormatException for non-numeric text and NullPointerException for null.
     */
    public static double stringToDouble(String param){
        double d = Double.valueOf(param);
        return  d;
    }

}
