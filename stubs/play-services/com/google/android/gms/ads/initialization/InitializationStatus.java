// Stand-in for Google Play services (no registry serves it here): only what the app calls.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
