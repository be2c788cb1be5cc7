/*
 * Holds one reply with two lists. certificateType holds the types offered when registering a
 * certificate, and userctList holds the certificates the user already has. Both inner classes pair
 * an id with a certificateName; held certificates add an award time and a certificate number.
 * Every field starts as an empty string or empty list, so a reply missing a part reads as empty,
 * not null.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Certificate types the user can register, and the certificates the user holds.
 */
public class CertificateLIstBean {
    private String code = "";
    private String info = "";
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
        private List<CertificateTypeBean> certificateType = new ArrayList<>();
        /**
         * The two lists are independent: nothing here links an entry of userctList to an entry of
         * certificateType.
         */
        private List<UserctListBean> userctList = new ArrayList<>();

        public List<CertificateTypeBean> getCertificateType() {
            return certificateType;
        }

        public void setCertificateType(List<CertificateTypeBean> certificateType) {
            this.certificateType = certificateType;
        }

        public List<UserctListBean> getUserctList() {
            return userctList;
        }

        public void setUserctList(List<UserctListBean> userctList) {
            this.userctList = userctList;
        }

        /**
         * One certificate type offered in the picker.
         */
        public static class CertificateTypeBean {
            private String id = "";
            private String certificateName = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCertificateName() {
                return certificateName;
            }

            public void setCertificateName(String certificateName) {
                this.certificateName = certificateName;
            }
        }

        /**
         * One certificate the user has registered.
         */
        public static class UserctListBean {
            /**
             * A separate class from CertificateTypeBean even though the first two fields match. A
             * held certificate cannot be used where a type is expected without copying its id and
             * name.
             */
            private String id = "";
            private String certificateName = "";
            /**
             * awardTime and certificateNum are plain text; no date format or number pattern is
             * checked here.
             */
            private String awardTime = "";
            private String certificateNum = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCertificateName() {
                return certificateName;
            }

            public void setCertificateName(String certificateName) {
                this.certificateName = certificateName;
            }

            public String getAwardTime() {
                return awardTime;
            }

            public void setAwardTime(String awardTime) {
                this.awardTime = awardTime;
            }

            public String getCertificateNum() {
                return certificateNum;
            }

            public void setCertificateNum(String certificateNum) {
                this.certificateNum = certificateNum;
            }
        }
    }
}
