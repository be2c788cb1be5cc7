/*
 * Holds the reply to a collect or like request; all four fields start as empty strings, so a reply
 * that omits one still gives "" rather than null, and data.equals("1") does not throw.
 */
package com.evnorix.model;

/**
 * Result of a collect or like action: data "1" collected, "3" uncollected, "2" liked, "4" unliked.
 */
public class CollectM {
    private String code = "";
    private String info = "";
    private String msg = "";
    private String data = "";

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
