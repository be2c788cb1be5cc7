/*
 * Holds only the code and info strings of a reply, with no data part; both start null.
 */
package com.evnorix.bean;

/**
 * Reply to the phone-change check.
 */
public class UserCentre {
    private String code;
    private String info;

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
}
