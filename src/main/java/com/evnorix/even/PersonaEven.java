package com.evnorix.even;

/**
 * Asks the profile page to reload (even "getData").
 */
public class PersonaEven {
    private String even;

    public PersonaEven(String even) {
        this.even = even;
    }

    public String getEven() {
        return even;
    }

    public void setEven(String even) {
        this.even = even;
    }
}
