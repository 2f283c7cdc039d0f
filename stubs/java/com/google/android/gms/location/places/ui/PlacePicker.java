/*
 * Stand-in for com.google.android.gms.location.places.ui.PlacePicker (Play services places
 * library): the library is not served here and its place picker no longer exists upstream. It
 * reads the result of the app's own PlacesPickerRequest activity instead.
 */
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

/** Reads a picked place out of a picker result Intent. */
public class PlacePicker {

    private PlacePicker() {
    }

    /**
     * Builds the Place from the result extras of PlacesPickerRequest: "Address", "Lat" and "Lon"
     * (all strings). The context is unused; it is part of the library's signature.
     */
    public static Place getPlace(Intent data, Context context) {
        return new Place(data.getStringExtra("Address"), data.getStringExtra("Lat"),
                data.getStringExtra("Lon"));
    }
}
