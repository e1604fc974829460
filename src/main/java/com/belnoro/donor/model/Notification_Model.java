/*
 * A notification with public subject, message and date fields, all null until assigned.
 */
package com.belnoro.donor.model;

public class Notification_Model {
    public String subject, message, date;

    public Notification_Model() {

    }
}
