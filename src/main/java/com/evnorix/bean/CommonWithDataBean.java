/*
 * Holds a reply whose payload is one string. code, info and data all start as null, so callers
 * must null-check them before use.
 */
package com.evnorix.bean;

/**
 * Reply whose data is a single string.
 */
public class CommonWithDataBean {
    private String code;
    private String info;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
