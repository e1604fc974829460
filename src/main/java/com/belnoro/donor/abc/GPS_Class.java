/*
 * Finds the name of the city the device was last seen in. It takes the last known GPS fix, falls
 * back to the network one, and asks Geocoder for the locality of the first address. It returns
 * null when there is no fix or no address, or when the lookup throws an IOException.
 */
package com.belnoro.donor.abc;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPS_Class {
	Context context;

	public GPS_Class(Context context) {
		this.context = context;
	}

	public String getMyCurrentLocation() {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			return null;
		}
		try {
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				return addresses.get(0).getLocality();
			}
		} catch (IOException e) {
		}
		return null;
	}
}
