/*
 * Robolectric tests that drive MapsActivity through its language, location, search and permission
 * paths. One local WeatherService runs for the whole class, and the JVM's HTTP proxy properties
 * point at its port, so HTTP requests made through the JDK's URL connections reach it. Each test
 * stores a language in db_settings and may grant location permissions before building the
 * activity. It then fakes the Geocoder result, GPS fixes or permission answers through shadows.
 * Tests that wait on network results poll with waitFor, which runs what background work posts to
 * the main looper, before checking texts, icons, toasts, dialogs and location listeners.
 */
package j.weather.srilanka.srilankanweather;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.apixu.WeatherService;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private static WeatherService service;

    @BeforeClass
    public static void startWeatherService() throws Exception {
        service = new WeatherService();
        // These properties are JVM-wide and apply only to http URLs, not https; they must be set
        // before the app opens its first connection.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
    }

    @AfterClass
    public static void stopWeatherService() {
        // A delay of zero stops the server without waiting for exchanges still in progress.
        service.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the activity only created, not started, so a caller can still set the Geocoder
     * shadow before onStart and onResume run. When permitted is false nothing is granted, so
     * location permission checks report denied.
     */
    private static ActivityController<MapsActivity> created(String language, boolean permitted) {
        db_settings settings = new db_settings(app());
        // An update changes only rows that already exist in the lang table, so the stored language
        // replaces the current one.
        settings.qry_db("update lang set lang = '" + language + "'");
        settings.close();
        if (permitted) {
            shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        }
        return Robolectric.buildActivity(MapsActivity.class).create();
    }

    /** Starts the created activity with the Geocoder naming the given city for any location. */
    private static MapsActivity shown(ActivityController<MapsActivity> controller, String city) {
        // setFromLocation makes every getFromLocation call on this geocoder return this one
        // address, whatever coordinates are passed. That is why the city name, not the GPS fix,
        // decides which city the test expects.
        Address address = new Address(Locale.ROOT);
        address.setLocality(city);
        shadowOf(controller.get().geocoder).setFromLocation(Collections.singletonList(address));
        return controller.start().resume().visible().get();
    }

    /**
     * The same fix is reused by every test; only the Geocoder result set in shown changes which
     * place is expected.
     */
    private static Location gpsFix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(7.3);
        location.setLongitude(80.63);
        return location;
    }

    private static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Lets the app's background requests finish and runs what they post to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time so background threads and the local server can
        // progress, then advances the paused main looper by 50 ms to run what they posted. The
        // loop ends early once done holds; after 200 rounds, about 10 seconds, the final assertion
        // fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void openingTheWeatherScreenAsksForLocationAndSaysSearching() {
        // Sinhala is stored, so the expected searching toast is in Sinhala.
        ActivityController<MapsActivity> controller = created("සිංහල", true).start().resume().visible();

        assertEquals("සොයනවා", ShadowToast.getTextOfLatestToast());
        // Only the first requested permission is checked; any others in the same request are not.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        controller.pause().stop().destroy();
        // Full teardown must unregister listeners from every provider, not only GPS.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void grantingThePermissionInTheDialogStartsTheLocationUpdates() {
        MapsActivity activity = created("English", false).start().resume().visible().get();
        // With nothing granted, resuming registers no location listener.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

        // The grant is made on the shadow first, so any permission check the activity makes during
        // the callback also passes. The result arrays passed next do not change what the package
        // manager reports.
        shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(200, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void showsTheWeatherOfTheCurrentLocation() throws Exception {
        // The last known location is set before create, so weather appears without any simulated
        // fix.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, gpsFix());
        MapsActivity activity = shown(created("தமிழ்", true), "Kandy");

        waitFor(() -> text(activity.temp_c).length() > 0);
        assertTrue(text(activity.loc_info).startsWith("Kandy : "));
        assertEquals("24.5°C", text(activity.temp_c));
        assertEquals("உணரும் வெப்ப நிலை :26.1°C", text(activity.feeling));
        assertEquals("காற்றின் ஈரப்பதம் :83%", text(activity.humadity));
        assertEquals("காற்றின் வேகம் :6.8kph", text(activity.wind));
        assertEquals("Patchy rain possible", text(activity.condition));
        // The service sets is_day from the city's local hour, 6 up to but not including 18.
        // Reading the suffix back from loc_info keeps the test valid at any time of day. For
        // example, in daytime the expected drawable is "d176".
        String icon = (text(activity.loc_info).endsWith("பகல் நேரம்") ? "d" : "n") + "176";
        // getIdentifier returns 0 when no such drawable exists.
        int iconId = activity.getResources().getIdentifier(icon, "drawable", activity.getPackageName());
        assertEquals(iconId, shadowOf(activity.weathericon.getDrawable()).getCreatedFromResId());
        ListAdapter days = activity.list.getAdapter();
        assertEquals(7, days.getCount());
        Set<String> names = new HashSet<>();
        // The names go into a set because the first day depends on today's date. A repeated name
        // would shrink the set and fail the comparison with the seven weekdays.
        for (int i = 0; i < days.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row.
            View row = days.getView(i, null, activity.list);
            names.add(text(row.findViewById(R.id.textView7)));
            ImageView rowIcon = row.findViewById(R.id.imageView2);
            assertEquals(iconId, shadowOf(rowIcon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(new HashSet<>(Arrays.asList("திங்கட்கிழமை", "செவ்வாய்க்கிழமை", "புதன்கிழமை", "வியாழக்கிழமை",
                "வெள்ளிக்கிழமை", "சனிக்கிழமை", "ஞாயிறுக்கிழமை")), names);
    }

    @Test
    public void aGpsFixShowsTheWeatherThereAndStopsTheUpdates() throws Exception {
        // No last known location is set here, so nothing loads until the fix simulated next.
        MapsActivity activity = shown(created("English", true), "Galle");

        shadowOf(locationManager()).simulateLocation(gpsFix());

        waitFor(() -> text(activity.loc_info).startsWith("Galle : "));
        assertEquals("Feeling Like :32.4°C", text(activity.feeling));
        assertEquals("Humadity Level :84%", text(activity.humadity));
        assertEquals("Wind speed :14.4kph", text(activity.wind));
        // One successful fix must remove every location listener.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aPlaceTheGeocoderCannotNameKeepsWaitingForTheNextFix() throws Exception {
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, gpsFix());
        ActivityController<MapsActivity> controller = created("English", true);
        // An empty Geocoder result is set before start, so the last known fix is already handled
        // with no place name.
        shadowOf(controller.get().geocoder).setFromLocation(Collections.emptyList());
        MapsActivity activity = controller.start().resume().visible().get();

        shadowOf(locationManager()).simulateLocation(gpsFix());
        // idle runs only what is already posted on the main looper, without advancing real time.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", text(activity.loc_info));
        // With no name found, the single GPS listener stays registered for the next fix.
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void searchListsOnlySriLankanCitiesAndShowsThePickedOne() throws Exception {
        MapsActivity activity = created("English", true).start().resume().visible().get();

        // The local service's search matches any cities.csv row whose name contains the text,
        // ignoring case. The single expected suggestion also depends on what that file holds.
        activity.search.setText("kand");

        waitFor(() -> activity.search.isPopupShowing());
        assertEquals(1, activity.search.getAdapter().getCount());
        assertEquals("Kandy, Central, Sri Lanka", activity.search.getAdapter().getItem(0));
        // Selecting the row and completing acts like a user tapping the suggestion, which leads to
        // the forecast request.
        activity.search.setListSelection(0);
        activity.search.performCompletion();
        waitFor(() -> text(activity.loc_info).startsWith("Kandy : "));
        assertEquals("24.5°C", text(activity.temp_c));
    }

    @Test
    public void aCityTheServiceDoesNotKnowHidesTheWeather() throws Exception {
        // "Atlantis" matches no cities.csv row, so the forecast request gets status 400 with error
        // code 1006.
        MapsActivity activity = shown(created("English", true), "Atlantis");

        shadowOf(locationManager()).simulateLocation(gpsFix());

        // Waits for one toast, then checks that the other was also shown at some point during the
        // test.
        waitFor(() -> ShadowToast.showedToast("Search your nearest city"));
        assertTrue(ShadowToast.showedToast("No weather info found"));
        for (View view : Arrays.asList(activity.loc_info, activity.temp_c, activity.feeling, activity.humadity,
                activity.wind, activity.condition, activity.weathericon)) {
            assertEquals(View.GONE, view.getVisibility());
        }
    }

    @Test
    public void withoutLocationPermissionAPickedCityShowsInTheStoredLanguage() throws Exception {
        // Without permission, searching still works, and the labels follow the stored Sinhala
        // language.
        MapsActivity activity = created("සිංහල", false).start().resume().visible().get();

        activity.search.setText("gall");

        waitFor(() -> activity.search.isPopupShowing());
        activity.search.setListSelection(0);
        activity.search.performCompletion();
        waitFor(() -> text(activity.loc_info).startsWith("Galle : "));
        assertEquals("හැඟීම :32.4°C", text(activity.feeling));
    }

    @Test
    public void turningGpsOffAsksToEnableIt() {
        MapsActivity activity = created("English", true).start().resume().visible().get();

        // Disabling the provider notifies the registered listener; idle then runs what the
        // activity posts in response.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The expected text ends in a space and must match exactly.
        assertEquals("Please enable GPS ", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aDeniedPermissionIsToldAndAskedAgainWhereAndroidWantsARationale() {
        MapsActivity activity = created("English", false).start().resume().visible().get();
        String[] fine = {ACCESS_FINE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        activity.onRequestPermissionsResult(200, fine, denied);
        assertEquals("Permission Denied, You Cannot Access", ShadowToast.getTextOfLatestToast());
        // Robolectric clears its shadow state between tests, so no dialog from another test is
        // seen here.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once a rationale is wanted, a denial leads to the explanation dialog instead of stopping
        // at the toast.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(200, fine, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow access to both the permissions", shadowOf(dialog).getMessage());
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // A different request object shows that clicking the positive button asked again, rather
        // than leaving the earlier request as the latest.
        assertNotSame(first, again);
        assertArrayEquals(fine, again.requestedPermissions);
    }
}
