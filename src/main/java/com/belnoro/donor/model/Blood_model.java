/*
 * Holds one blood group with a total. Both are strings and stay fixed once the object is built.
 */
package com.belnoro.donor.model;

public class Blood_model {
    private String bloodGroup, total;

    public Blood_model( String bloodGroup, String total) {

        this.bloodGroup = bloodGroup;
        this.total = total;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getTotal() {
        return total;
    }
}
