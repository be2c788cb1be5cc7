/*
 * Holds the reply to an exam registration, with the id of the order that must then be paid.
 */
package com.evnorix.bean;

/**
 * Reply to an exam registration: the order to pay.
 */
public class AddSubjectBean {
    private String code = "";
    private String info = "";
    /**
     * Every field starts non-null, as empty strings or an empty DataBean. getData().getOrderId()
     * therefore returns an empty string instead of throwing when the reply has no data, unless a
     * setter stores null.
     */
    private DataBean data = new DataBean();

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderId = "";

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
