/*
 * Holds the detail of one order under code, info and data, with every order attribute stored as a
 * String in DataBean. data is created eagerly, but the fields inside it and the outer code and
 * info stay null until set. Values that read as numbers, such as the amount and the countdown, are
 * kept as text and need parsing before use.
 */
package com.evnorix.bean;

/**
 * Detail of one order.
 */
public class OrderDetail {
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

    /**
     * An order. orderStatus is OS_UNPAID, OS_FINISH or OS_CLOSE; countDown is the milliseconds left before an unpaid order closes.
     */
    public static class DataBean {
        /**
         * id and orderNo are separate fields, and nothing here links or derives one from the
         * other.
         */
        private String id;
        private String orderNo;
        private String orderBody;
        private String applyType;
        /**
         * orderEntity holds a value and orderEntityText its display form, and nothing here keeps
         * the pair in step.
         */
        private String orderEntity;
        private String orderEntityText;
        private String targetId;
        /**
         * payType and payTypeText form the same kind of value and display pair.
         */
        private String payType;
        private String payTypeText;
        private String orderImage;
        /**
         * The amount is text, so parse it before any arithmetic and handle null.
         */
        private String orderAmount;
        /**
         * Compare it with equals against the status names, because it is a String.
         */
        private String orderStatus;
        /**
         * Parse it as a long, for example Long.parseLong("90000") is 90,000 ms, which is 90
         * seconds; it is null until set, so check before parsing.
         */
        private String countDown;
        /**
         * Held as a String flag, so test it with equals rather than as a boolean.
         */
        private String isInvoice;
        /**
         * payDate and closeDate are plain strings, and nothing here checks that they match
         * orderStatus.
         */
        private String payDate;
        private String closeDate;
        private String createTime;
        /**
         * Also a String flag, so a caller deciding whether to offer deletion must compare text.
         */
        private String allowDel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderBody() {
            return orderBody;
        }

        public void setOrderBody(String orderBody) {
            this.orderBody = orderBody;
        }

        public String getApplyType() {
            return applyType;
        }

        public void setApplyType(String applyType) {
            this.applyType = applyType;
        }

        public String getOrderEntity() {
            return orderEntity;
        }

        public void setOrderEntity(String orderEntity) {
            this.orderEntity = orderEntity;
        }

        public String getOrderEntityText() {
            return orderEntityText;
        }

        public void setOrderEntityText(String orderEntityText) {
            this.orderEntityText = orderEntityText;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayTypeText() {
            return payTypeText;
        }

        public void setPayTypeText(String payTypeText) {
            this.payTypeText = payTypeText;
        }

        public String getOrderImage() {
            return orderImage;
        }

        public void setOrderImage(String orderImage) {
            this.orderImage = orderImage;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getCountDown() {
            return countDown;
        }

        public void setCountDown(String countDown) {
            this.countDown = countDown;
        }

        public String getIsInvoice() {
            return isInvoice;
        }

        public void setIsInvoice(String isInvoice) {
            this.isInvoice = isInvoice;
        }

        public String getPayDate() {
            return payDate;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public String getCloseDate() {
            return closeDate;
        }

        public void setCloseDate(String closeDate) {
            this.closeDate = closeDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAllowDel() {
            return allowDel;
        }

        public void setAllowDel(String allowDel) {
            this.allowDel = allowDel;
        }
    }
}
