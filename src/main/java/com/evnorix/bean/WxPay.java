/*
 * Holds the reply to a WeChat Pay order request: a code and info text, and in object the values a
 * client hands to the WeChat payment SDK to open its payment screen. It is data only; nothing here
 * builds, checks or signs these values.
 */
package com.evnorix.bean;

/**
 * 微信支付下单结果：object 中是调起微信支付所需的签名参数。
 */
public class WxPay {
    private String code;
    private String info;
    /**
     * Starts as an empty ObjectBean, so getObject() is non-null unless set to null, though the
     * bean's fields are all null until filled.
     */
    private ObjectBean object = new ObjectBean();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * A String, not a number, so it is passed on as the server wrote it, with no conversion or
         * clock check here.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
