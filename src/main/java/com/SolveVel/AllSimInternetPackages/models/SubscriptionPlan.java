/*
 * Keeps six strings for one plan, set in the constructor in the order title, detail, charges,
 * volume, validity, code, with no setters afterwards. The getters return each field as stored, and
 * because nothing is validated, a null or empty argument is returned unchanged by the matching
 * getter.
 */
package com.SolveVel.AllSimInternetPackages.models;

public class SubscriptionPlan {

    private String title;
    private String detail;
    private String charges;
    private String volume;
    private String validity;
    private String code;

    public SubscriptionPlan(String title, String detail, String charges, String volume, String validity, String code) {
        this.title = title;
        this.detail = detail;
        this.charges = charges;
        this.volume = volume;
        this.validity = validity;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getCharges() {
        return charges;
    }

    public String getVolume() {
        return volume;
    }

    public String getValidity() {
        return validity;
    }

    public String getCode() {
        return code;
    }
}
