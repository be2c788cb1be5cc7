/*
 * Holds a list of orders under code, info and data, where each row carries summary fields for one
 * order. data and its rows list are created eagerly, while every String field stays null until
 * set. For a single order, the rows share the field names that OrderDetail.DataBean uses, but not
 * its full set of fields.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of the user's orders.
 */
public class OrderList {
    private String code;
    private String info;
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
        /**
         * Starts empty, so getData().getRows() is safe on a fresh instance, and it is returned by
         * reference so edits change the bean.
         */
        private List<RowsBean> rows = new ArrayList<>();

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One order of the list.
         */
        public static class RowsBean {
            /**
             * Named orderId here but id in OrderDetail.DataBean, so copying between the two types
             * must map the name.
             */
            private String orderId;
            /**
             * orderEntity and targetId are kept together with no link checked here.
             */
            private String orderEntity;
            private String targetId;
            private String applyType;
            private String payType;
            /**
             * A String, so compare it with equals against the same status values that OrderDetail
             * documents.
             */
            private String orderStatus;
            /**
             * courseTitle and courseImage are display text, and OrderDetail uses orderBody and
             * orderImage in their place.
             */
            private String courseTitle;
            private String courseImage;
            /**
             * Text, so parse it before any arithmetic and handle null.
             */
            private String orderAmount;
            /**
             * A String flag, tested with equals.
             */
            private String isInvoice;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderEntity() {
                return orderEntity;
            }

            public void setOrderEntity(String orderEntity) {
                this.orderEntity = orderEntity;
            }

            public String getTargetId() {
                return targetId;
            }

            public void setTargetId(String targetId) {
                this.targetId = targetId;
            }

            public String getApplyType() {
                return applyType;
            }

            public void setApplyType(String applyType) {
                this.applyType = applyType;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getCourseTitle() {
                return courseTitle;
            }

            public void setCourseTitle(String courseTitle) {
                this.courseTitle = courseTitle;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public String getOrderAmount() {
                return orderAmount;
            }

            public void setOrderAmount(String orderAmount) {
                this.orderAmount = orderAmount;
            }

            public String getIsInvoice() {
                return isInvoice;
            }

            public void setIsInvoice(String isInvoice) {
                this.isInvoice = isInvoice;
            }
        }
    }
}
