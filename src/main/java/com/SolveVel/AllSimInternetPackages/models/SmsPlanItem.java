/*
 * Holds one plan as six strings fixed at construction and exposed only through getters.
 * SmsFragment builds the instances and forwards each field as an intent extra. Values are not
 * checked or trimmed, so a volume such as " 50 MB" keeps its leading space.
 */
package com.SolveVel.AllSimInternetPackages.models;

public class SmsPlanItem {

    private String title;
    private String detail;
    private String charges;
    private String volume;
    private String validity;
    private String code;

    public SmsPlanItem(String title, String detail, String charges, String volume, String validity, String code) {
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
