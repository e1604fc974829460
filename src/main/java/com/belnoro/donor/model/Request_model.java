/*
 * Holds one blood request as strings fixed at construction. It pairs the requested blood group
 * with a second group kept in uBloodGroup.
 */
package com.belnoro.donor.model;

public class Request_model {
    String name, mobile, bloodGroup, imgUrl, date, id, uid, uBloodGroup, place;

    /**
     * The parameter list ends with place and then uBloodGroup, the reverse of the field list. Both
     * are strings, so swapped arguments still compile.
     */
    public Request_model(String name, String mobile, String bloodGroup, String imgUrl, String date, String id, String uid, String place, String uBloodGroup) {
        this.name = name;
        this.mobile = mobile;
        this.bloodGroup = bloodGroup;
        this.imgUrl = imgUrl;
        this.date = date;
        this.id = id;
        this.uid = uid;
        this.uBloodGroup = uBloodGroup;
        this.place = place;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getPlace() {
        return place;
    }

    /**
     * Returns the group passed as the constructor's last argument.
     */
    public String getUBloodGroup() {
        return uBloodGroup;
    }
}
