package com.evnorix.bean;

/**
 * Reply to the application for an Open University student account; only the code and info are read.
 */
public class ApplayGKAccountBean {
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
