package com.evnorix.even;

/**
 * Asks the watch-history page to reload (even "jilu").
 */
public class JiLuEven {
    private String even;

    public JiLuEven(String even) {
        this.even = even;
    }

    public String getEven() {
        return even;
    }

    public void setEven(String even) {
        this.even = even;
    }
}
