/*
 * Holds one contact's name, mobile number and image URL, which the list adapter reads through the
 * getters.
 */
package com.belnoro.donor.model;

public class Contact_model {
    String name, mobile, imgUrl;

    public Contact_model(String name, String mobile, String imgUrl) {
        this.name = name;
        this.mobile = mobile;
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImageUrl() {
        return imgUrl;
    }
}
