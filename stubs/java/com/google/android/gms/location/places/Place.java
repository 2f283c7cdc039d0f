/*
 * Stand-in for com.google.android.gms.location.places.Place (Play services places library): the
 * library is not served here and its place picker no longer exists upstream. The app's own
 * PlacesPickerRequest activity supplies the place; this class carries what
 * AddMandiNameForMandiBoardMember reads from it.
 */
package com.google.android.gms.location.places;

import android.net.Uri;

/** A picked place: its address and coordinates. */
public class Place {

    private final String address;
    private final String latitude;
    private final String longitude;

    public Place(String address, String latitude, String longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public CharSequence getAddress() {
        return address;
    }

    /** The picker reports no separate name, so this is the address's first part (up to a comma). */
    public CharSequence getName() {
        int comma = address.indexOf(',');
        return comma < 0 ? address : address.substring(0, comma);
    }

    /** The picker reports no website; null, as the library returns when a place has none. */
    public Uri getWebsiteUri() {
        return null;
    }

    /**
     * The coordinates in the text form of the library's LatLng, "lat/lng: (lat,lng)", which is
     * the only way the app uses them (it cuts lat and lng out of that text).
     */
    public String getLatLng() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
