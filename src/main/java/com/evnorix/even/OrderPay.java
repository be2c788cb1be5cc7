package com.evnorix.even;

/**
 * EventBus message about an order; even is the message text ("freshen" asks for a reload).
 */
public class OrderPay {
    private String even = "";

    public OrderPay(String even) {
        this.even = even;
    }

    public String getEven() {
        return even;
    }

    public void setEven(String even) {
        this.even = even;
    }
}
