/*
 * Carries the display data for one challenge post as strings set by the constructor. Afterward
 * only lid and likes can change, through their setters.
 */
package com.belnoro.donor.model;

public class Challenge_model {
    String name, place, message, date, imgUrl, postUrl, cid, lid, likes;

    /**
     * Arguments are stored exactly in the order given. Likes stays a string, so any arithmetic on
     * it needs parsing first.
     */
    public Challenge_model(String name, String place, String message, String date, String imgUrl, String postUrl, String cid, String lid, String likes) {
        this.name = name;
        this.place = place;
        this.message = message;
        this.date = date;
        this.imgUrl = imgUrl;
        this.postUrl = postUrl;
        this.cid = cid;
        this.lid = lid;
        this.likes = likes;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the imgUrl field under a getter named for an image URL.
     */
    public String getImageUrl() {
        return imgUrl;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getCid() {
        return cid;
    }

    public String getLid() {
        return lid;
    }

    /**
     * Changing lid does not touch likes, so callers update each one separately.
     */
    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }
}
