/*
 * Static helpers that convert between dp, sp and pixels using the display density, check phone and
 * email text with regular expressions, turn durations and dates into text and back, build image
 * URLs and hand them to Glide, cut parameters out of URLs, and read resource ids, version data and
 * JSON. The class keeps no state. Each method stands alone, apart from the two URL image loaders,
 * which pass their URL through getUrl. Many methods catch their own exceptions and fall back to a
 * fixed value such as 0, -1, "" or "1.0.1".
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.share.BaseHttpIP;
import com.evnorix.share.HttpIP;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtils {

    // dp转px
    /*
     * dp2px
     * Context context Contex
     * int dp    dp
     * int      返回px
     */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 3 dp
        // at density 1.5 is 4.5, plus 0.5 gives 5.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /*
     * px转dp
     * Context context Context
     * int px  px值
     * int     返回dp值
     */
    public static int px2dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 5 px at density 1.5 is about 3.33, plus 0.5 truncates to 3.
        return (int) (px / density + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity also carries the user's font size setting, so 14 sp at a scaledDensity of
        // 3.0 gives 42 px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    //手机号验证
    /*
     * isMobileNO
     * String mobiles String
     * boolean true:已经符合手机格式,false:不符合
     */
    public static boolean isMobileNO(String mobiles) {
        //7~8位座机号、带区号的座机号，或第1位为1、第二位为3、4、5、7、8之一、后面9位数字的手机号
        String telRegex = "^((\\d{7,8})|(0\\d{2,3}-\\d{7,8})|(1[34578]\\d{9}))$";
        // The pattern is compiled on each call and the whole string must match: "13812345678"
        // passes by the last branch and "0755-1234567" by the area-code branch. A null argument is
        // not handled.
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    //时间转换成毫秒
    /*
     * timeToHm
     * String time String
     * int     返回毫秒数
     */
    public static int timeToHm(String time) {
        int b = 0;
        try {
            // Only the first whitespace-separated token is read, so any text after a space is
            // ignored; an empty string makes next() throw, which the catch turns into 0.
            Scanner scanner = new Scanner(time);
            String s = scanner.next();//11:50:0000
            int i = s.indexOf(":");//2
            int i1 = s.indexOf(":", i + 1);//5
            int h = Integer.parseInt(s.substring(0, i));//11
            int m = Integer.parseInt(s.substring(i + 1, i1));//50
            // The seconds field is everything after the second colon, with no upper limit, so
            // "00:00:90" gives 90000.
            int s2 = Integer.parseInt(s.substring(i1 + 1));//0000
            int v = h * 60 * 60 * 1000 + m * 60 * 1000 + s2 * 1000;
            System.out.println(v);
            // The result is the exact millisecond count, e.g. "00:00:01" gives 1000.
            // Any parse failure, or a missing colon, falls through to the catch and returns 0.
            b = v;
        } catch (Exception e) {

        }
        return b;
    }

    //毫秒转化成时分秒
    /*
     * HmToTime 转换时间
     * long milsec  毫秒
     * String     返回时:分:秒
     */
    public static String HmToTime(long milsec) {
        String s1="";
        try {
            // Hours come from whole division of the input, then minutes and seconds from what is
            // left, so m and s each stay below 60 for non-negative input.
            long h = milsec / 1000 / 60 / 60;
            long m = (milsec - h * 60 * 60 * 1000) / 1000 / 60;
            long s = (milsec - h * 60 * 60 * 1000 - m * 1000 * 60) / 1000;
            if (s >= 60) {
                s = s - s / 60 * 60;
                m = s / 60 + m;
            }
            if (m >= 60) {
                m = m - m / 60 * 60;
                h = m / 60 + h;
            }
            if (h < 10) {
                s1 = "0" + String.valueOf(h);
            } else {
                s1 = String.valueOf(h);
            }
            if (m < 10) {
                s1 = s1 + "0" + String.valueOf(m);
            } else {
                s1 = s1 + String.valueOf(m);
            }
            if (s < 10) {
                s1 = s1 + "0" + String.valueOf(s);
            } else
                s1 = s1 + String.valueOf(s);

            System.out.println(s1);
            System.out.println(h + "a" + m + "a" + s + "a");
            // The returned text has no zero padding: 3725000 ms gives h 1, m 2 and s 5, and so
            // "1:2:5".
            s1 = h + ":" + m + ":" + s;
        } catch (Exception e) {
        }
        return s1;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, double dpValue) {
        // Same rounding as dp2px but takes a fractional dp: 1.5 dp at density 2 is 3.0, plus 0.5
        // truncates to 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //邮件
    /*
     * isEmail
     * String strEmail
     * boolean
     */
    public static boolean isEmail(String strEmail) {
        String strPattern = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /*
     * getUrl
     * String imgurl 判断图片路径是否完整
     * String
     */
    public static String getUrl(String imgurl) {
        // Any text starting with "http", https included, is returned as is; anything else gets the
        // BaseHttpIP image base in front. A null URL throws here.
        if (imgurl.startsWith("http")) {
        } else {
            imgurl =BaseHttpIP.Base_IpIMage+imgurl;
        }
        return imgurl;
    }
    /*
     * getHeadUrl
     * String imgurl  截取图片路径
     * String
     */
    public static String getHeadUrl(String imgurl) {
        // Unlike getUrl, relative paths take the HttpIP base, and everything from the last "?" on
        // is dropped: "/a/b.png?x=1" becomes the HttpIP base plus "/a/b.png".
        if (imgurl.startsWith("http")) {
            if (imgurl.contains("?")){
                imgurl=imgurl.substring(0, imgurl.lastIndexOf("?"));
            }
        } else {
            if (imgurl.contains("?")){
                imgurl =HttpIP.Base_IpIMage+ imgurl.substring(0, imgurl.lastIndexOf("?"));
            }else {
                imgurl =HttpIP.Base_IpIMage+imgurl;
            }

        }
        return imgurl;
    }

    //获取当前时间
    /*
     * getNowTime 当前时间
     * String
     */
    public static String getNowTime() {
        // Formats in the device's default time zone on a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 格式化时间
     *
     * @param time
     * @return
     */
    public static String timeParse(long time) {
        String timeString = "";
        String minuteString;
        String secondString;
        long minute;
        long second;
        // Rounds the total to the nearest second before splitting, so 59600 ms gives the output
        // "01:00". Minutes are not capped at 59.
        second = Math.round(time / 1000d) % 60;
        minute = Math.round(time / 1000d) / 60;
        //分钟再0~9
        if (minute < 10) {
            // Example: 125400 ms rounds to 125 s, giving minute 2 and second 5, so "02:05".
            minuteString = timeString + "0" + minute + ":";
        } else {
            minuteString = minute + ":";
        }
        //秒在0~9
        if (second < 10) {
            secondString = minuteString + "0" + second;
        } else {
            secondString = minuteString + second;
        }

        return secondString;
    }

    //秒数转时分秒
    public static String formatTime(Object time) {
        String hh;
        int ss = 0;
        // Accepts an Integer or a numeric String; any other type, null included, leaves ss at 0
        // and yields "00:00:00", while non-numeric text throws NumberFormatException.
        if (time instanceof Integer) {
            ss = (Integer) time;
        }

        if (time instanceof String) {
            ss = Integer.valueOf((String) time);
        }
        // Here mm is total minutes; below, hour takes the minutes within the hour and mm becomes
        // the hour count, so 3725 gives mm 62, then hour 2 and mm 1, and "01:02:05".
        int mm = ss / 60;
        ss = ss % 60;
        if (mm > 0) {
            int hour = mm % 60;
            mm = mm / 60;
            if (mm > 0) {
                hh = mm >= 10 ? (mm + "")
                        : ("0" + mm);
                hh = hh + ":" + (hour >= 10 ? (hour + "") : ("0" + hour));
                hh = hh + ":" + (ss >= 10 ? (ss + "") : ("0" + ss));
            } else {
                hh = "00:";
                hh = hh + (hour >= 10 ? (hour + "") : ("0" + hour));
                hh = hh + ":" + (ss >= 10 ? (ss + "") : ("0" + ss));
            }
        } else {
            hh = "00:00:";
            hh = hh + (ss >= 10 ? (ss + "") : ("0" + ss));
        }

        return hh;
    }

    /*
     * 加载图片
     * context
     * img 原始图片
     * defaultres 默认图片资源
     * url  地址
     */
    public static void setImageViewPic(Context context, ImageView img, int defaultres,String url) {
            // The URL is resolved through getUrl, and defaultres is shown while it loads and again
            // if it fails; centerCrop fills the view and dontAnimate drops the fade-in.
            Glide.with(context)
                    .load(defaultres)
                    .load(ToolUtils.getUrl(url))
                    .apply(new RequestOptions()
                            .placeholder(defaultres)
                            .centerCrop()
                            .error(defaultres)
                            .dontAnimate())
                    .into(img);
    }
    public static void setRoundedImageViewPic(Context context, RoundedImageView img, int defaultres,String url) {
        // Same request as setImageViewPic, applied to a RoundedImageView.
        Glide.with(context)
                .load(defaultres)
                .load(ToolUtils.getUrl(url))
                .apply(new RequestOptions()
                        .placeholder(defaultres)
                        .centerCrop()
                        .error(defaultres)
                        .dontAnimate())
                .into(img);
    }

    public static void setRoundedImageViewBitmap(Context context, ImageView img, int defaultres, Bitmap url) {
        // The Bitmap argument is loaded directly, with no URL rewriting, under the same
        // placeholder, crop and no-animation options.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(defaultres)
                        .centerCrop()
                        .error(defaultres)
                        .dontAnimate())
                .into(img);


    }


    /**
     * 截取VIP share_code参数
     *
     * @param url
     * @return
     */
    public static String getVipData(String url) {
        // Returns "" for an empty URL or one without "?"; for "p?code=ab&x=1" the result is
        // "code=ab", and for "p?a&b&c" it is "a&b".
        String vipdata = "";
        if (!TextUtils.isEmpty(url)) {
            //获取vipdata;
            if (url.contains("?")) {
                Log.i("BaoHan",url+"is"+url.contains("?"));
                // Takes the text between the last "?" and the last "&". If the URL has "?" but no
                // "&" after it, the text up to the end of the URL is taken.
                int end = url.lastIndexOf("&");
                vipdata=url.substring(url.lastIndexOf("?") + 1, end > url.lastIndexOf("?") ? end : url.length());
            }
        }

        return vipdata;
    }

    public static String getRenZhengData(String url) {
        String vipcode = "";
        if (!TextUtils.isEmpty(url)) {
            //获取最后一个&之后的参数
            if (url.contains("&")) {
                // Takes everything after the last "&": "p?code=ab&x=1" gives "x=1", and a trailing
                // "&" or no "&" at all gives "".
                vipcode = url.substring(url.lastIndexOf("&") + 1);
            }
        }

        return vipcode;
    }

    /**
     * 获取资源文件id
     *
     * @param name
     * @param clz  R.drawable.class , 或 R.mipmap.class
     * @return
     */
    public static int getResId(String name, Class<?> clz) {
        int id = -1;
        try {
            // Looks up a field by name on a generated resource class such as R.drawable; for a
            // static field getInt ignores its object argument. A missing or non-int field leaves
            // id at -1.
            Field field = clz.getDeclaredField(name);
            id = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    public static String getJson(Object object) {
        Map map=new HashMap();
        // Wraps the value under a single "list" key, so a list [1, 2] becomes {"list":[1,2]}.
        map.put("list", object);
        return JSON.toJSONString(map);
    }

    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";//要过滤掉的字符
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // Returning "" drops the whole inserted chunk if any character in it matches, so
                // pasting "ab!" inserts nothing; returning null keeps the input as typed.
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // setFilters replaces the field's current filters, so a length limit set earlier is lost.
        editText.setFilters(new InputFilter[]{filter});
    }

    public static String getVersion(Context context) {
        // This default is returned only when the package lookup throws.
        String versionName = "1.0.1";
        try {
            PackageManager e = context.getPackageManager();
            PackageInfo packageInfo = e.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    //获取本地软件版本号
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            // Stays -1 if the lookup throws.
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 字符串转时间戳
     */
    public static long getDataToLong(String time) {
        // Parses in the default time zone and reads only up to the minutes, so trailing text such
        // as seconds is ignored; text that does not parse leaves the result at 0.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long l = 0;
        try {
            l = sdr.parse(time).getTime();
            System.out.print(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 时间戳转字符串
     */
    public static String LongToString(Long time) {
        // Output has month, day and time but no year, in the default time zone; a null time fails
        // when it is unboxed.
        Date date=new Date(time);
        Calendar calendar=new GregorianCalendar();
        calendar.setTime(date);
        SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日 HH:mm");
        String st = sdr.format(calendar.getTime());
        System.out.println(st);
        return st;
    }

    public static int getCurrentMonthLastDay() {
        Calendar a = Calendar.getInstance();
        // Setting day 1 and rolling the date back one wraps within the same month without changing
        // it, landing on its last day, such as 30 for a 30-day month.
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    public static boolean  Ispassed(String time2) {
        // Returns true when the given time lies before the current minute; seconds are ignored,
        // and an empty string gives false.
        if(time2.isEmpty()){
            return false;
        }
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        long a=0;
        try {
            d=format.parse(time2);
            a = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text that fails to parse leaves a at 0, the epoch, which falls in an earlier year, so
        // the result is true.
        Calendar c2=Calendar.getInstance();
        c2.setTime(new Date(a));
        // Compares year, then day of year, hour and minute in turn; a time in the current minute
        // counts as not passed: at 10:30:45, 10:30:00 the same day gives z3 of 0 and false, while
        // 10:29:59 gives true.
        if(c2.get(Calendar.YEAR)==now.get(Calendar.YEAR)){
            int z1=c2.get(Calendar.DAY_OF_YEAR)-now.get(Calendar.DAY_OF_YEAR);
            int z2=c2.get(Calendar.HOUR_OF_DAY)-now.get(Calendar.HOUR_OF_DAY);
            int z3=c2.get(Calendar.MINUTE)-now.get(Calendar.MINUTE);
            if(z1==0){
                if(z2==0){
                    if(z3>=0){
                        return false;
                    }
                }else if(z2>0){
                    return false;
                }
            }else if(z1>0){
                return false;
            }
        } else if(c2.get(Calendar.YEAR)>now.get(Calendar.YEAR)){
            return false;
        }
        return true;
    }

}
