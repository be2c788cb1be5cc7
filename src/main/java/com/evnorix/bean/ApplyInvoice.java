/*
 * Holds the reply for the invoice application page, with the amount nested in object.
 */
package com.evnorix.bean;

/**
 * Invoice application page of one order.
 */
public class ApplyInvoice {
    private String code;
    private String info;
    /**
     * object starts as an empty ObjectBean, so getObject() is non-null. The amount inside it
     * starts as null, as do code and info.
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

    /**
     * The amount that can be invoiced.
     */
    public static class ObjectBean {
        /**
         * Kept as a String; any arithmetic needs it parsed first.
         */
        private String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
