/*
 * Keeps the signed-in donor's uid and blood group, a few other strings, and one saved notification
 * in the private "donor_prefs" SharedPreferences file. Every setter writes with commit, so the
 * value is on disk before the call returns. Every string getter returns "" for a key that was
 * never written.
 */
package com.belnoro.donor;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnoro.donor.model.Notification_Model;

public class App_Manager {
	private static final String PREFS = "donor_prefs";
	SharedPreferences prefs;

	public App_Manager(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	private String get(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * Both keys go through one editor and one commit, so the uid and blood group are saved
	 * together.
	 */
	public void setID(String uid, String bloodGroup) {
		prefs.edit().putString("uid", uid).putString("bloodGroup", bloodGroup).commit();
	}

	public String getUID() {
		return get("uid");
	}

	public String getBloodGroup() {
		return get("bloodGroup");
	}

	public void setSID(String sid) {
		put("sid", sid);
	}

	public String getSID() {
		return get("sid");
	}

	public void setLDTime(String LDTime) {
		put("LDTime", LDTime);
	}

	public String getLDTime() {
		return get("LDTime");
	}

	public void setDLDTime(String DLDTime) {
		put("DLDTime", DLDTime);
	}

	public String getDLDTime() {
		return get("DLDTime");
	}

	public void setCityName(String cityName) {
		put("CityName", cityName);
	}

	public String getCityName() {
		return get("CityName");
	}

	public void setObject(Notification_Model model) {
		prefs.edit().putString("N_subject", model.subject).putString("N_message", model.message)
				.putString("N_date", model.date).putBoolean("N_stored", true).commit();
	}

	/**
	 * Returns null until setObject has run once, which tells "nothing saved" apart from empty
	 * fields; a field saved as null comes back null.
	 */
	public Notification_Model getObject() {
		if (!prefs.getBoolean("N_stored", false)) {
			return null;
		}
		Notification_Model model = new Notification_Model();
		model.subject = prefs.getString("N_subject", null);
		model.message = prefs.getString("N_message", null);
		model.date = prefs.getString("N_date", null);
		return model;
	}
}
