package j.weather.srilanka.srilankanweather;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ActivityController<MapsActivity> created(String language, boolean permitted) {
        new db_settings(app()).qry_db("update lang set lang = '" + language + "'");
        if (permitted) {
            shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        }
        return Robolectric.buildActivity(MapsActivity.class).create();
    }

    @Test
    public void openingTheWeatherScreenAsksForLocationAndSaysSearching() {
        MapsActivity activity = created("සිංහල", true).start().resume().visible().get();

        assertEquals("සොයනවා", ShadowToast.getTextOfLatestToast());
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }
}
