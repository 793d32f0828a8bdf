/*
 * Checks that clicking button3 on select_language stores "සිංහල" in the lang table, starts
 * MapsActivity with the same value in its "lang" extra, and finishes the language screen.
 */
package j.weather.srilanka.srilankanweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class select_languageTest {

    @Test
    public void choosingALanguageStoresItAndOpensTheWeatherScreen() {
        select_language activity = Robolectric.setupActivity(select_language.class);

        activity.findViewById(R.id.button3).performClick();

        // A new db_settings on the same context reads the database the activity wrote to.
        Cursor cursor = new db_settings(activity).get_data("select lang from lang");
        // At least one row must exist; only the first row is checked.
        assertTrue(cursor.moveToNext());
        assertEquals("සිංහල", cursor.getString(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("සිංහල", started.getStringExtra("lang"));
        assertTrue(activity.isFinishing());
    }
}
