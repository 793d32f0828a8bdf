/*
 * Screen for choosing the app language with three buttons. A tap writes that button's label into
 * the single row of the "lang" table, then reads the row back. If the stored value is not the "0"
 * seed, the screen opens MapsActivity with the value passed as the "lang" extra and closes itself.
 * Only the click handlers call Check_language, so the saved choice is not checked when the screen
 * first opens.
 */
package j.weather.srilanka.srilankanweather;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class select_language extends AppCompatActivity {
    Button engbtn;
    Button tamilbtn;
    Button sinhalabtn;
    Cursor cursor;
    private db_settings db_settings;
    private SQLiteDatabase sqLiteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        // Constructing the helper creates and seeds the table if it does not exist yet, so the
        // later update and select always find the row.
        db_settings = new db_settings(this);
        sqLiteDatabase = db_settings.getReadableDatabase();

        engbtn = findViewById(R.id.button);
        tamilbtn = findViewById(R.id.button2);
        sinhalabtn = findViewById(R.id.button3);
        engbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's visible text is the value saved and later handed to MapsActivity,
                // so changing a label changes the stored language value.
                save_language(engbtn.getText().toString());
                Check_language();
            }
        });
        tamilbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_language(tamilbtn.getText().toString());
                Check_language();
            }
        });
        sinhalabtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_language(sinhalabtn.getText().toString());
                Check_language();
            }
        });
    }
    private void save_language(String lang_val){
        // sqlEscapeString quotes the label and doubles any inner quotes. With no WHERE clause,
        // every row is updated, and the seeded table has one row.
        db_settings.qry_db("update lang set lang = "+DatabaseUtils.sqlEscapeString(lang_val));
    }
    private void Check_language(){

        cursor = db_settings.get_data("select lang from lang");

            // only the first row holds the chosen language; "0" means none chosen yet
            if(cursor.moveToNext()){
                if(!cursor.getString(0).equals("0")){

                    Intent intent = new Intent( select_language.this, MapsActivity.class);
                    // MapsActivity receives the stored label under the key "lang".
                    intent.putExtra("lang",cursor.getString(0));
                    startActivity(intent);

                    // Finishing removes this screen, so pressing Back from the map does not return
                    // here.
                    select_language.this.finish();
                }
            }


    }

}
