// Stand-in for Google Play services (no registry serves it here): only what the app calls.
package com.google.android.gms.maps;

public class GoogleMap {
    public static final int MAP_TYPE_SATELLITE = 2;
    private final UiSettings uiSettings = new UiSettings();

    /**
     * Ignores its argument, as do the other setters here; the real map acts on each.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void animateCamera(CameraUpdate update) {
    }
}
