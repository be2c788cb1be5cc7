/*
 * Holds a code, an info string and a DataBean that combines three tag strings, a certificate count
 * and a nested UserInfoBean with the account's personal and identity fields. No field has a
 * starting value, so data, userInfo and every string are null until set. A reader must check each
 * level; getData().getUserInfo().getIdCard() throws a NullPointerException if either object is
 * missing. The beans only store values, and nothing here validates or converts them.
 */
package com.evnorix.bean;

/**
 * Account details with identity and record flags.
 */
public class MyAccountMessBean {
    private String code;
    private String info;
    private DataBean data;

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
         * The three tags are strings whose allowed values are not fixed in this class. Compare
         * them as text with the constant first, so a null tag yields false instead of an
         * exception.
         */
        private String edutionTag;
        private String workTag;
        private String trainTag;
        /**
         * A count held as a string, so arithmetic or a numeric comparison needs parsing, which
         * fails on null or non-numeric text.
         */
        private String certificatesCount;
        /**
         * Null until set, and independent of the tag and count fields beside it.
         */
        private UserInfoBean userInfo;

        public String getEdutionTag() {
            return edutionTag;
        }

        public void setEdutionTag(String edutionTag) {
            this.edutionTag = edutionTag;
        }

        public String getWorkTag() {
            return workTag;
        }

        public void setWorkTag(String workTag) {
            this.workTag = workTag;
        }

        public String getTrainTag() {
            return trainTag;
        }

        public void setTrainTag(String trainTag) {
            this.trainTag = trainTag;
        }

        public String getCertificatesCount() {
            return certificatesCount;
        }

        public void setCertificatesCount(String certificatesCount) {
            this.certificatesCount = certificatesCount;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Gathers profile, contact, identity-document and location fields into one object; each is
         * a plain string with no format check.
         */
        public static class UserInfoBean {
            private String userName;
            private String nickName;
            /**
             * Stored as given, with no format check on mobile or email.
             */
            private String mobile;
            private String sex;
            private String email;
            private String idCard;
            /**
             * The three image fields cardNoImg, cardNoImg2 and cardLiveImg are separate strings,
             * and any of them may be null on its own.
             */
            private String cardNoImg;
            private String cardNoImg2;
            private String cardLiveImg;
            /**
             * nationality and nation are distinct fields, each set on its own.
             */
            private String nationality;
            private String nation;
            private String learnCenter;
            /**
             * cityString and address are separate fields, so a full location needs both read.
             */
            private String cityString;
            private String address;
            /**
             * licenseStatus and schoolRegister are strings whose sets of values are not defined in
             * this class.
             */
            private String licenseStatus;
            private String schoolRegister;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getCardNoImg() {
                return cardNoImg;
            }

            public void setCardNoImg(String cardNoImg) {
                this.cardNoImg = cardNoImg;
            }

            public String getCardNoImg2() {
                return cardNoImg2;
            }

            public void setCardNoImg2(String cardNoImg2) {
                this.cardNoImg2 = cardNoImg2;
            }

            public String getCardLiveImg() {
                return cardLiveImg;
            }

            public void setCardLiveImg(String cardLiveImg) {
                this.cardLiveImg = cardLiveImg;
            }

            public String getNationality() {
                return nationality;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public String getNation() {
                return nation;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public String getLearnCenter() {
                return learnCenter;
            }

            public void setLearnCenter(String learnCenter) {
                this.learnCenter = learnCenter;
            }

            public String getCityString() {
                return cityString;
            }

            public void setCityString(String cityString) {
                this.cityString = cityString;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLicenseStatus() {
                return licenseStatus;
            }

            public void setLicenseStatus(String licenseStatus) {
                this.licenseStatus = licenseStatus;
            }

            public String getSchoolRegister() {
                return schoolRegister;
            }

            public void setSchoolRegister(String schoolRegister) {
                this.schoolRegister = schoolRegister;
            }
        }
    }
}
