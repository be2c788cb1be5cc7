/*
 * Holds a list of invoices under code and info. Unlike most sibling beans, data is the list itself
 * rather than a DataBean wrapping one. It starts empty, so a fresh instance gives an empty list
 * from getData().
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of the user's invoices.
 */
public class MyInvoice {
    private String code;
    private String info;
    /**
     * The list is stored and returned by reference, and setData places the caller's list here
     * without copying it.
     */
    private List<DataBean> data = new ArrayList<>();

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One invoice; einvoice "1" means electronic (sent by email), else paper (sent by courier).
     */
    public static class DataBean {
        private String id;
        /**
         * Because this is a String, test it with "1".equals(einvoice); comparing it with == or as
         * an int would not match the value set.
         */
        private String einvoice;
        /**
         * Only one of the delivery groups applies to a given invoice, either email alone or
         * expressNo with expressCompany, depending on einvoice; nothing here checks which group is
         * filled.
         */
        private String email;
        private String expressNo;
        private String expressCompany;
        private String createTime;
        private String invoiceBody;
        /**
         * The amount is text, so parse it before any arithmetic and handle null, since nothing
         * sets a default.
         */
        private String invoiceAmount;
        /**
         * typeName and invoiceBody are display strings held as given.
         */
        private String typeName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEinvoice() {
            return einvoice;
        }

        public void setEinvoice(String einvoice) {
            this.einvoice = einvoice;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public void setExpressNo(String expressNo) {
            this.expressNo = expressNo;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getInvoiceBody() {
            return invoiceBody;
        }

        public void setInvoiceBody(String invoiceBody) {
            this.invoiceBody = invoiceBody;
        }

        public String getInvoiceAmount() {
            return invoiceAmount;
        }

        public void setInvoiceAmount(String invoiceAmount) {
            this.invoiceAmount = invoiceAmount;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
