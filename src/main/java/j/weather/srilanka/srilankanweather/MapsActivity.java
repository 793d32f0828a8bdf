/*
 * Shows a satellite map centred on the device, turns the device's coordinates into a locality with
 * the geocoder, and fetches current conditions plus a multi-day forecast for that place over HTTP,
 * filling text views, an icon and a list adapter. Location arrives by two paths: the last known
 * fix when the map becomes ready, and GPS updates to MyLocListener, which unregisters itself once
 * a locality is found. A successful weather parse also stops those updates. The search box queries
 * a city-search endpoint as the user types and keeps only names containing "Sri Lanka". Picking
 * one fetches weather for the text before its first comma. Every user-visible label switches on
 * app_language, read from a settings table in onCreate, so that read must happen before any task
 * result or label lookup runs.
 */
package j.weather.srilanka.srilankanweather;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Assigned in onMapReady; onLocationChanged animates this map's camera on each accepted fix.
     */
    private GoogleMap mMap;
    /**
     * Coordinates are kept as strings, "-1" until a fix arrives, and are parsed back to double
     * before each geocoder call.
     */
    String latitude = "-1";
    String longtitudes = "-1";
    Geocoder geocoder;
    AutoCompleteTextView search;
    MyLocListener myLocListener;
    LocationManager myLocManager;
    /**
     * Replaced by the geocoder's locality for the latest fix and then sent as the q value of the
     * forecast request.
     */
    String my_current_city = "kandy";
    private static final int PERMISSION_REQUEST_CODE = 200;
    TextView loc_info, temp_c, feeling, humadity, wind, condition;
    ImageView weathericon;
    ListView list;
    data_provider_addcard data_provider;
    /**
     * Get_c_Weather builds its request as this base, then the place name, then "&days=7".
     */
    String getURL = "http://api.apixu.com/v1/forecast.json?key=YOUR_APIXU_KEY&q=";
    /**
     * The search task appends the raw typed text directly after this base.
     */
    String searchURL = "http://api.apixu.com/v1/search.json?key=YOUR_APIXU_KEY&q=";
    /**
     * Base for the language task, whose caller supplies the text that follows "q=".
     */
    String langreq = "https://translated-mymemory---translation-memory.p.rapidapi.com/api/get?mt=1&onlyprivate=0&de=a%40b.c&langpair=en%7Cta&q=";
    layout_conector_addcart layout_conector;
    private GoogleApiClient googleApiClient;
    /**
     * Filled from the lang table by Check_language; compared against two literal values, and any
     * other value falls through to the English strings.
     */
    String app_language;
    private db_settings db_settings;
    private SQLiteDatabase sqLiteDatabase;
    Cursor cursor;
    private AdView mAdView;

    /**
     * Order matters here: the settings database is opened before Check_language reads it, views
     * are bound before any network task can return, and the location manager and listener exist
     * before the permission check that may start updates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        db_settings=new db_settings(this);
        // Check_language queries through db_settings, and this readable handle is opened first,
        // before that query runs.
        sqLiteDatabase=db_settings.getReadableDatabase();
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        // Must run before getMapAsync and any AsyncTask, because their callbacks write into the
        // views bound here.
        load_variables();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back later on the main thread, so the map is not usable until then.
        mapFragment.getMapAsync(this);
        // From API 23 location access needs a runtime grant; the answer comes back in
        // onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermission();
        }
        geocoder = new Geocoder(this, Locale.getDefault());

        myLocListener = new MyLocListener();
        myLocManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Check_language();
        // When neither location permission is granted yet, onCreate stops here. GPS updates then
        // start from onRequestPermissionsResult once the user grants access, and the searching
        // toast is not shown.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for GPS fixes at least 3000 ms apart with a 0 m minimum distance, so every fix goes
        // through geocoding until the listener removes itself.
        myLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, myLocListener);
        // Chooses the searching toast by app_language; any value other than the two compared ones
        // gets the English text.
        if (app_language.equals("தமிழ்")) {
            Toast.makeText(this.getApplicationContext(), "\u0ba4\u0bc7\u0b9f\u0bbf\u0b95\u0bcd\u0b95\u0bc6\u0bbe\u0ba3\u0bcd\u0b9f\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bbf\u0bb1\u0ba4\u0bc1", Toast.LENGTH_SHORT).show();
        } else if (app_language.equals("සිංහල")) {
            Toast.makeText(this.getApplicationContext(), "සොයනවා", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.getApplicationContext(), "Searching", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reads only the first row's lang column into app_language. If the table has no rows,
     * app_language keeps whatever value it already had. The cursor is kept in a field.
     */
    private void Check_language() {
        cursor=db_settings.get_data("select lang from lang");
        if (cursor.moveToNext()){
            app_language=cursor.getString(0);
        }
    }

    /**
     * Binds the weather views, wires the autocomplete search box to the two network tasks, and
     * attaches the empty forecast adapter to the list.
     */
    private void load_variables() {
        loc_info = findViewById(R.id.textView8);
        temp_c = findViewById(R.id.textView);
        feeling = findViewById(R.id.textView3);
        humadity = findViewById(R.id.textView5);
        wind = findViewById(R.id.textView4);
        condition = findViewById(R.id.textView2);
        weathericon = findViewById(R.id.imageView);
        list = findViewById(R.id.list);
        search = findViewById(R.id.editText);
        // The dropdown is offered only after at least 3 characters are typed.
        search.setThreshold(3);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit starts its own search task. Several can be in flight at
                // once, and each replaces the dropdown adapter when it finishes.
                if (!search.getText().toString().equals("")){
                    new search().execute(searchURL,search.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Handles the selection 100 ms later on the UI thread. At that point the field
                // still holds text, so the empty check lets a normal selection through.
                search.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                if (!search.getText().toString().equals("")){
                    String ss=parent.getItemAtPosition(position).toString();
                    // For example, "Kandy, Central, Sri Lanka" splits so that "Kandy" becomes the
                    // name appended to getURL.
                    String[] separated = ss.split(",");
                    new Get_c_Weather().execute(getURL,separated[0]);
                    // Clearing the field fires onTextChanged again, but the empty-text check there
                    // stops another search from starting.
                    search.setText("");
                    search.clearFocus();
                }


                    }
                }, 100);
            }
        });
        // One adapter is shared for the forecast rows; sevendays clears and refills it on each
        // successful weather result.
        layout_conector = new layout_conector_addcart(MapsActivity.this,R.layout.weathertumb);
        list.setAdapter(layout_conector);
    }

    /**
     * Centres the map on the last known location and starts a weather fetch for its locality.
     * Without a location permission it returns before setMyLocationEnabled, which needs one. If no
     * last fix exists, it leaves the work to the GPS listener.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        // The built-in my-location button is hidden; the camera is moved only by this code and the
        // listener.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // getBestProvider is called with enabledOnly false, so it may name a provider that is
        // switched off. In that case the last fix can be null, and the method returns without
        // moving the camera.
        Location location = locationManager.getLastKnownLocation(locationManager
                .getBestProvider(criteria, false));
        if (location == null) {
            return;
        }
        // Zoom level 13 is used both here and in onLocationChanged.
        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                location.getLongitude()), 13);

        latitude = location.getLatitude() + "";
        longtitudes = location.getLongitude() + "";
        mMap.animateCamera(center);
        try {
            // Asks for at most one address for the current coordinates.
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longtitudes), 1);
            if (addresses != null && !addresses.isEmpty()) {
                my_current_city = addresses.get(0).getLocality();
                new Get_c_Weather().execute(getURL,my_current_city);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //gps loc
    private class MyLocListener extends Service implements LocationListener {
        /**
         * These Service callbacks return fixed values. Here the object is only built with new and
         * passed to the location manager as a LocationListener.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Repeats the onMapReady steps for each new fix. Updates are removed only after the
         * geocoder returns at least one address, so an empty result or an IOException leaves the
         * listener active, and the next fix tries again.
         */
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                        location.getLongitude()), 13);

                latitude = location.getLatitude() + "";
                longtitudes = location.getLongitude() + "";
                mMap.animateCamera(center);
                try {
                    List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longtitudes), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        my_current_city = addresses.get(0).getLocality();
                        new Get_c_Weather().execute(getURL,my_current_city);
                        myLocManager.removeUpdates(myLocListener);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }

        /**
         * Switching the provider off sends the user to the location settings screen.
         */
        @Override
        public void onProviderDisabled(String provider) {
            new Go().Setting(MapsActivity.this);
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        /**
         * Only OUT_OF_SERVICE opens settings; other status values are ignored.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (status == LocationProvider.OUT_OF_SERVICE) {
                new Go().Setting(MapsActivity.this);
            }
        }

        @Override
        public void onDestroy() {

        }
    }
    /**
     * Shows the enable-GPS toast on the activity and opens the system location settings.
     */
    public class Go {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when c is not an Activity context.
         */
        public void Setting(Context c) {
            Toast.makeText(MapsActivity.this, "Please enable GPS ", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
        }
    }
    /**
     * Runs with arguments (base URL, place name). It returns either the raw JSON body or the
     * sentinel "fail", and renders the result on the UI thread.
     */
    public class Get_c_Weather extends AsyncTask<String, Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Catches only MalformedURLException and IOException, turning both into "fail". Each line
         * of the body is re-terminated with a newline before it is returned.
         */
        @Override
        protected String doInBackground(String... arg0) {
            String weatherURL = arg0[0];
            String name = arg0[1];
            try {
                // For example, getURL with "Kandy" gives the base, then "Kandy", then "&days=7".
                URL url = new URL(weatherURL+name+"&days=7");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setReadTimeout(10000 /* milliseconds */);
                urlConnection.setConnectTimeout(15000 /* milliseconds */);
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                //Receive
                BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                String testString = sb.toString();
                System.out.println("JSON: " + testString);
                return testString;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "fail";
        }
        /**
         * The "fail" branch and the "error" branch each hide the weather views and show two toasts
         * in the chosen language. Anything else is parsed as a forecast object.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result.equals("fail")){
                gone();
                if (app_language.equals("தமிழ்")) {
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "வானிலை தகவல் எதுவும் கிடைக்கவில்லை", Toast.LENGTH_SHORT).show();
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "உங்கள் அருகிலுள்ள நகரத்தைத் தேடுங்கள்", Toast.LENGTH_SHORT).show();
                }else if (app_language.equals("සිංහල")){
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "කාලගුණ තොරතුරු හමු නොවීය", Toast.LENGTH_SHORT).show();
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "ඔබේ ළඟම නගරය සොයන්න", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "No weather info found", Toast.LENGTH_SHORT).show();
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "Search your nearest city", Toast.LENGTH_SHORT).show();
                }
            }else{
                try {
                    // Any occurrence of the substring "error" in the body is treated as an API
                    // error response.
                    if (result.contains("error")) {
                        gone();
                        if (app_language.equals("தமிழ்")) {
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "வானிலை தகவல் எதுவும் கிடைக்கவில்லை", Toast.LENGTH_SHORT).show();
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "உங்கள் அருகிலுள்ள நகரத்தைத் தேடுங்கள்", Toast.LENGTH_SHORT).show();
                        }else if (app_language.equals("සිංහල")){
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "කාලගුණ තොරතුරු හමු නොවීය", Toast.LENGTH_SHORT).show();
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "ඔබේ ළඟම නගරය සොයන්න", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "No weather info found", Toast.LENGTH_SHORT).show();
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "Search your nearest city", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Stops GPS tracking as soon as a response is accepted, whether the place
                        // came from the geocoder or from the search dropdown.
                        myLocManager.removeUpdates(myLocListener);
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject location_json=jsonObject.getJSONObject("location");
                        JSONObject current_json=jsonObject.getJSONObject("current");
                        JSONObject forecast_json=jsonObject.getJSONObject("forecast");
                        // Produces text such as "Kandy : <localtime> Day"; dayopt turns the is_day
                        // flag into the localized day or night word.
                        loc_info.setText(location_json.getString("name")+" : "+location_json.getString("localtime")+" "+dayopt(current_json.getInt("is_day")));
                        temp_c.setText(current_json.getString("temp_c")+"°C");
                        if (app_language.equals("தமிழ்")) {
                            feeling.setText("உணரும் வெப்ப நிலை :"+current_json.getString("feelslike_c")+"°C");
                            humadity.setText("காற்றின் ஈரப்பதம் :"+current_json.getString("humidity")+"%");
                            wind.setText("காற்றின் வேகம் :"+current_json.getString("wind_kph")+"kph");

                        }else if (app_language.equals("සිංහල")){
                            feeling.setText("හැඟීම :"+current_json.getString("feelslike_c")+"°C");
                            humadity.setText("ආර්ද්‍රතාවය :"+current_json.getString("humidity")+"%");
                            wind.setText("සුළං වේගය :"+current_json.getString("wind_kph")+"kph");
                        } else {
                            feeling.setText("Feeling Like :"+current_json.getString("feelslike_c")+"°C");
                            humadity.setText("Humadity Level :"+current_json.getString("humidity")+"%");
                            wind.setText("Wind speed :"+current_json.getString("wind_kph")+"kph");
                        }
                        JSONObject current_condition=current_json.getJSONObject("condition");
                        condition.setText(current_condition.getString("text"));
                        String img = current_condition.getString("icon");
                        // The icon path keeps only its last segment without ".png". For example,
                        // "a/b/113.png" becomes "113", which maps to drawable "d113" by day or
                        // "n113" by night.
                        String[] parts = img.split("/");
                        String cutted = parts[parts.length - 1];
                        String condition_icon= cutted.replace(".png", "");
                        if (current_json.getInt("is_day")==1){
                            //day
                            int idd=getResources().getIdentifier("d"+condition_icon.trim(),"drawable",MapsActivity.this.getPackageName());
                            weathericon.setImageResource(idd);
                        }else{
                            //night
                            int idd=getResources().getIdentifier("n"+condition_icon.trim(),"drawable",MapsActivity.this.getPackageName());
                            weathericon.setImageResource(idd);
                        }

                        JSONArray forecast_days= forecast_json.getJSONArray("forecastday");
                        // The current is_day value chooses the day or night icon set for every
                        // forecast row.
                        sevendays(forecast_days,current_json.getInt("is_day"));
                        // The views are revealed only after every field above is filled. If an
                        // exception occurs first, the views keep their earlier visibility.
                        visi();
                    }
                }catch (Exception e) {
                    Log.e("App", "yourDataTask", e);
                }
            }
        }
    }
    /**
     * Runs with arguments (base URL, typed text) and fills the autocomplete dropdown from the JSON
     * array it receives.
     */
    public class search extends AsyncTask<String, Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Same fetch pattern as Get_c_Weather, without the days parameter. Any
         * MalformedURLException or IOException turns into "fail".
         */
        @Override
        protected String doInBackground(String... arg0) {
            String baseURL = arg0[0];
            String name = arg0[1];
            try {
                URL url = new URL(baseURL+name);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setReadTimeout(10000 /* milliseconds */);
                urlConnection.setConnectTimeout(15000 /* milliseconds */);
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                //Receive
                BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                String testString = sb.toString();
                System.out.println("JSON: " + testString);
                return testString;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "fail";
        }
        /**
         * A failed or "error" search also hides the weather views and shows the same not-found
         * toasts as a failed forecast.
         */
        @Override
        protected void onPostExecute(String result) {
            ArrayList<String> cities = new ArrayList<String>();
            if (result.equals("fail")){
                gone();
                if (app_language.equals("தமிழ்")) {
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "வானிலை தகவல் எதுவும் கிடைக்கவில்லை", Toast.LENGTH_SHORT).show();
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "உங்கள் அருகிலுள்ள நகரத்தைத் தேடுங்கள்", Toast.LENGTH_SHORT).show();
                }else if (app_language.equals("සිංහල")){
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "කාලගුණ තොරතුරු හමු නොවීය", Toast.LENGTH_SHORT).show();
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "ඔබේ ළඟම නගරය සොයන්න", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "No weather info found", Toast.LENGTH_SHORT).show();
                    Toast.makeText(MapsActivity.this.getApplicationContext(), "Search your nearest city", Toast.LENGTH_SHORT).show();
                }
            }else{
                try {
                    if (result.contains("error")) {
                        gone();
                        if (app_language.equals("தமிழ்")) {
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "வானிலை தகவல் எதுவும் கிடைக்கவில்லை", Toast.LENGTH_SHORT).show();
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "உங்கள் அருகிலுள்ள நகரத்தைத் தேடுங்கள்", Toast.LENGTH_SHORT).show();
                        }else if (app_language.equals("සිංහල")){
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "කාලගුණ තොරතුරු හමු නොවීය", Toast.LENGTH_SHORT).show();
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "ඔබේ ළඟම නගරය සොයන්න", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "No weather info found", Toast.LENGTH_SHORT).show();
                            Toast.makeText(MapsActivity.this.getApplicationContext(), "Search your nearest city", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        JSONArray jsonArray = new JSONArray(result);
                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject city_json = jsonArray.getJSONObject(x);
                            String name=city_json.optString("name");
                            // Only names containing "Sri Lanka" are kept, so a query matching
                            // nothing there yields an empty list.
                            if (name.contains("Sri Lanka")){
                                cities.add(name);
                            }
                        }
                        // A new adapter is created for each response and replaces the previous
                        // one, and the dropdown is shown even when cities is empty.
                        ArrayAdapter city_adapter = new ArrayAdapter(MapsActivity.this, android.R.layout.select_dialog_item, cities);
                        search.setAdapter(city_adapter);
                        city_adapter.notifyDataSetChanged();
                        search.showDropDown();
                    }
                }catch (Exception e) {
                    Log.e("App", "yourDataTask", e);
                }
            }
        }
    }
    /**
     * Sends the request with the host and key headers, and returns the body or "fail" just as the
     * other two tasks do.
     */
    public class language extends AsyncTask<String, Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            String baseURL = arg0[0];
            String name = arg0[1];
            try {
                URL url = new URL(baseURL+name);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("x-rapidapi-host", "translated-mymemory---translation-memory.p.rapidapi.com");
                urlConnection.setRequestProperty("x-rapidapi-key", "YOUR_RAPIDAPI_KEY");
                urlConnection.setReadTimeout(10000 /* milliseconds */);
                urlConnection.setConnectTimeout(15000 /* milliseconds */);
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                //Receive
                BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                String testString = sb.toString();
                System.out.println("JSON: " + testString);
                return testString;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "fail";
        }
        /**
         * Both "fail" and "error" results leave the screen unchanged.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result.equals("fail")){

            }else{
                try {
                    if (result.contains("error")) {

                    }else{
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject location_json=jsonObject.getJSONObject("location");
                        JSONObject current_json=jsonObject.getJSONObject("current");

                        JSONObject forecast_json=jsonObject.getJSONObject("forecast");
                    }
                }catch (Exception e) {
                    Log.e("App", "yourDataTask", e);
                }
            }
        }
    }
    /**
     * Rebuilds the forecast list with one row per entry in forecastday. Each row holds a localized
     * weekday name and an icon id. A JSONException or ParseException skips only that day; the loop
     * goes on with the next entry.
     */
    private void sevendays(JSONArray forecast_days, int isday) {
        layout_conector.clear();
        layout_conector.notifyDataSetChanged();
        int count=forecast_days.length();
        for (int x=0;x< count;x++){
            try {
                JSONObject jsonObject = forecast_days.getJSONObject(x);
                JSONObject day = jsonObject.getJSONObject("day");
                String date = jsonObject.getString("date");
                String inputPattern = "yyyy-MM-dd";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                // Dates are parsed with the pattern "yyyy-MM-dd".
                Date dt = inputFormat.parse(date);
                // "EEEE" formats with the device locale. getdatebylang matches English names, so
                // the translated labels depend on that locale producing them.
                String dayOfTheWeek = (String) DateFormat.format("EEEE", dt);
                JSONObject condition = day.getJSONObject("condition");
                String img = condition.getString("icon");
                String[] parts = img.split("/");
                String cutted = parts[parts.length - 1];
                String condition_icon= cutted.replace(".png", "");
                if (isday==1){
                    int idd=getResources().getIdentifier("d"+condition_icon.trim(),"drawable",MapsActivity.this.getPackageName());
                    // The drawable id is passed as its decimal string, paired with the label from
                    // getdatebylang.
                    data_provider=new data_provider_addcard(getdatebylang(dayOfTheWeek),idd+"");
                }else{
                    int idd=getResources().getIdentifier("n"+condition_icon.trim(),"drawable",MapsActivity.this.getPackageName());
                    data_provider=new data_provider_addcard(getdatebylang(dayOfTheWeek),idd+"");
                }
                layout_conector.add(data_provider);
                list.setAdapter(layout_conector);
                layout_conector.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Maps an English weekday name to the label for app_language. In the two non-English branches
     * an unmatched name returns "". In the English branch result starts as the input and has no
     * default case, so an unmatched name comes back unchanged; for example, "Monday" stays
     * "Monday".
     */
    private String getdatebylang(String dayOfTheWeek) {
        String result=dayOfTheWeek;
        if (app_language.equals("தமிழ்")) {
            switch (dayOfTheWeek) {
                case "Monday":

                    result = "திங்கட்கிழமை";
                    break;
                case "Tuesday":
                    result= "செவ்வாய்க்கிழமை";
                    break;
                case "Wednesday":
                    result = "புதன்கிழமை";
                    break;
                case "Thursday":
                    result= "வியாழக்கிழமை";
                    break;
                case "Friday":
                    result = "வெள்ளிக்கிழமை";
                    break;
                case "Saturday":
                    result = "சனிக்கிழமை";
                    break;
                case "Sunday":
                    result = "ஞாயிறுக்கிழமை";
                    break;
                default:
                    result = "";
                    break;
            }
        }else if (app_language.equals("සිංහල")){
            switch (dayOfTheWeek) {
                case "Monday":

                    result = "සඳුදා";
                    break;
                case "Tuesday":
                    result= "අඟහරුවාදා";
                    break;
                case "Wednesday":
                    result = "බදාදා";
                    break;
                case "Thursday":
                    result= "බ්‍රහස්පතින්දා";
                    break;
                case "Friday":
                    result = "සිකුරාදා";
                    break;
                case "Saturday":
                    result = "සෙනසුරාදා";
                    break;
                case "Sunday":
                    result = "ඉරිදා";
                    break;
                default:
                    result = "";
                    break;
            }
        } else {
            switch (dayOfTheWeek) {
                case "Monday":

                    result = "Monday";
                    break;
                case "Tuesday":
                    result= "Tuesday";
                    break;
                case "Wednesday":
                    result = "Wednesday";
                    break;
                case "Thursday":
                    result= "Thursday";
                    break;
                case "Friday":
                    result = "Friday";
                    break;
                case "Saturday":
                    result = "Saturday";
                    break;
                case "Sunday":
                    result = "Sunday";
                    break;
            }
        }

        return result;
    }
    /**
     * Makes the seven current-weather views visible again; the forecast list is not touched.
     */
    private void visi() {
        loc_info.setVisibility(View.VISIBLE);
        temp_c.setVisibility(View.VISIBLE);
        feeling.setVisibility(View.VISIBLE);
        wind.setVisibility(View.VISIBLE);
        humadity.setVisibility(View.VISIBLE);
        condition.setVisibility(View.VISIBLE);
        weathericon.setVisibility(View.VISIBLE);
         }

    /**
     * Hides the same seven views. The forecast list keeps its earlier rows.
     */
    private void gone() {
        loc_info.setVisibility(View.GONE);
        temp_c.setVisibility(View.GONE);
        feeling.setVisibility(View.GONE);
        wind.setVisibility(View.GONE);
        humadity.setVisibility(View.GONE);
        condition.setVisibility(View.GONE);
        weathericon.setVisibility(View.GONE);
    }
    /**
     * Converts a bearing in degrees into one of 16 compass points. Angles between -180 and 0 are
     * first shifted up by 360. For -30, the shifted value is 330; (330 + 11.25) % 360 = 341.25,
     * and 341.25 / 22.5 = 15.17, which floors to 15, giving "NNW". For 350, (350 + 11.25) % 360 =
     * 1.25, which floors to index 0, giving "N".
     */
    private String direction(double angle){
    // Normalize angle between -180 and 360 if needed
    if (angle < 0 && angle > -180) {
        // For example, -30 becomes 330.
        angle = 360 + angle;
    } if (angle > 360 || angle < -180) {
    // Values above 360 or below -180 return "Unknown".
    return  "Unknown";
    }
    // Create array with all different directions
    String[] directions = {
            "N",
            "NNE",
            "NE",
            "ENE",
            "E",
            "ESE",
            "SE",
            "SSE",
            "S",
            "SSW",
            "SW",
            "WSW",
            "W",
            "WNW",
            "NW",
            "NNW",
            "N"
    };

    // Get overlap of angle by 11.25 since we have:
    // 11.25 * 2 = 22.5
    // Which gives the perfect 16 sections
    double fixedAngle = Math.floor( ( (angle + 11.25) % 360 ) / 22.5);
    // Return the value from the array
    return directions[(int)fixedAngle];
}
    /**
     * An is_day of 1 gives the day label; every other value gives the night label, in app_language
     * or English.
     */
    private String dayopt(int is_day) {
        if (is_day==1){
            //Day
            if (app_language.equals("தமிழ்")) {
                return "பகல் நேரம்";
            }else if (app_language.equals("සිංහල")) {
                return "දිවා කාලය";
            }
            return "Day";
        }else{
            //Night
            if (app_language.equals("தமிழ்")) {
                return "இரவு நேரம்";
            }else if (app_language.equals("සිංහල")) {
                return "රාත්‍රී කාලය";
            }
            return "Night";
        }

    }
    /**
     * Checks only grantResults[0], which is the fine-location request made by requestPermission.
     * On a grant it starts the GPS updates that onCreate skipped. On a denial it shows a toast
     * and, when the system says a rationale should be shown, a dialog whose OK button asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!locationAccepted) {
                        Toast.makeText(MapsActivity.this, "Permission Denied, You Cannot Access", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= 23) {
                                                    requestPermissions(new String[]{ACCESS_FINE_LOCATION},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }

                    } else {
                        // This is where GPS updates begin on a first launch, since onCreate
                        // returned before its own request.
                        myLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, myLocListener);
                    }
                }
                break;
        }
    }
    /**
     * Removes the listener so the location manager stops calling back into the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myLocManager.removeUpdates(myLocListener);
    }
    /**
     * OK runs the given listener; Cancel has no listener and only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MapsActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    /**
     * Requests only fine location, so the single grant result checked in
     * onRequestPermissionsResult refers to it.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION},
                PERMISSION_REQUEST_CODE);
    }

}
