// Stand-in for Google Play services (no registry serves it here): only what the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Ignores both arguments; a real update moves the camera to that point and zoom.
        return new CameraUpdate();
    }
}
