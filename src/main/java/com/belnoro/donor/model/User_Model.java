/*
 * Holds a user's profile as strings plus a Bitmap image, all set once in the constructor and read
 * through getters.
 */
package com.belnoro.donor.model;

import android.graphics.Bitmap;

public class User_Model {

    /**
     * No argument is checked, so a null bitmap or null string is stored as given.
     */
    public User_Model(String name, String mobile, String email, String bloodGroup, String dob, String organization, String place, Bitmap bitmap)
    {
        Name=name;
        Mobile=mobile;
        Email=email;
        BloodGroup=bloodGroup;
        DOB=dob;
        Organization=organization;
        Place=place;
        this.bitmap = bitmap;
    }


    public String getName()
    {
        return Name;
    }
    public String getMobile()
    {
        return Mobile;
    }
    public String getEmail()
    {
        return Email;
    }
    public String getBloodGroup()
    {
        return BloodGroup;
    }
    public String getDOB()
    {
        return DOB;
    }
    public String getOrganization()
    {
        return Organization;
    }
    public String getPlace()
    {
        return Place;
    }
    public Bitmap getImage()
    {
        return bitmap;
    }

    /**
     * These fields are package-private, so classes in this package can reassign them directly
     * without going through the constructor.
     */
    Bitmap bitmap;
    String Name,Mobile,Email,BloodGroup,DOB,Organization,Place;
}
