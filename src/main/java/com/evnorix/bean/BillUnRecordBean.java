/*
 * Holds a page of orders with no invoice yet in data.rows, and lets the screen record the user's
 * picks in each row's check flag. Only RowsBean is Serializable. The rows can therefore be passed
 * on to another screen, but the outer reply objects cannot.
 */
package com.evnorix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Page of paid orders that have no invoice yet.
 */
public class BillUnRecordBean {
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
         * Starts as an empty list, so an empty page gives an empty list, not null.
         */
        private List<RowsBean> rows = new ArrayList<>();

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * An order not yet invoiced. check is set on the device only (1 chosen, 0 not); the list is handed to ReceiptActivity as a Serializable extra.
         */
        public static class RowsBean implements Serializable {
            private String id;
            private String orderAmount;
            private String createTime;
            /**
             * An int that defaults to 0, so each new row starts unchosen. The flag is part of the
             * object, so a pick travels with its row when the row is serialized.
             */
            private int check;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrderAmount() {
                return orderAmount;
            }

            public void setOrderAmount(String orderAmount) {
                this.orderAmount = orderAmount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getCheck() {
                return check;
            }

            public void setCheck(int check) {
                this.check = check;
            }
        }
    }
}
