package com.evnorix.even;

/**
 * Asks the sign-in page to close (even "close") once another screen has signed in.
 */
public class LoginEven {
    private String even;

    public LoginEven(String even) {
        this.even = even;
    }

    public String getEven() {
        return even;
    }

    public void setEven(String even) {
        this.even = even;
    }
}
