/*
 * Lists the cities of one state. onCreate posts the state extra to api/cities_by_state and turns
 * each payload entry's Campground city and state into a row map. The city values are bound to the
 * list. Tapping a row shows a loading toast and then opens CampgroundsActivity with that row's
 * city and state as extras. open_state_map opens StatemapActivity for the same state.
 */
package com.syvilor.pa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.syvilor.pa.util.Configuration;
import com.syvilor.pa.util.JsonReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitiesActivity extends Activity {

    String state;
    /**
     * Static, so rows outlive the activity instance; onCreate replaces it only after the request
     * and payload lookup succeed, and rows from an earlier instance remain if those fail.
     */
    static ArrayList<HashMap<String, ?>> data = new ArrayList<HashMap<String, ?>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cities);

        String state_text = getIntent().getStringExtra("state");

        JSONArray cityArray;
        state = state_text;

        Map<Object, Object> post = new HashMap<Object, Object>();
        post.put("state", state_text);

        try {
            JSONObject citiesJsonObject = JsonReader.readJsonFromUrl(Configuration.prefix+"api/cities_by_state", post);
            cityArray = citiesJsonObject.getJSONArray("payload");

            data = new ArrayList<HashMap<String, ?>>();

            // One row per payload element, e.g. {Campground:{city:Moab,state:UT}} yields a row
            // with city=Moab and state=UT; duplicate cities in the reply become duplicate rows.
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject temp = cityArray.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("city", temp.getJSONObject("Campground").get("city"));
                map.put("state", temp.getJSONObject("Campground").get("state"));
                data.add(map);
            }
        } catch (Exception e) {
            // Any network or JSON exception shows this dialog, but the code after it still builds
            // the list from data; Ok finishes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("No internet connection found.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // Only the city key is displayed; state stays in each row map so the click handler can
        // pass it on.
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.lv_row, new String[] {
                "city" }, new int[] { R.id.text });

        final ListView cities = (ListView) findViewById(R.id.cities);
        cities.setAdapter(adapter);

        // The same Intent serves every tap, and putExtra overwrites city and state each time.
        final Intent intent = new Intent(this, CampgroundsActivity.class);

        cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> city = (HashMap<String, Object>) cities.getItemAtPosition(position);
                intent.putExtra("city", city.get("city").toString());
                intent.putExtra("state", city.get("state").toString());

                Context context = getApplicationContext();
                CharSequence text = "Loading, please wait";

                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(context, text, duration);
                toast.show();

                // startActivity is posted to the main thread 100 ms later, after the toast has
                // been shown.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startActivity(intent);
                    }
                }, 100L);
            }
        });
    }
    /**
     * Uses the state kept from the launching extra, even if the city request failed.
     */
    public void open_state_map(View view) {
        Intent intent = new Intent(this, StatemapActivity.class);
        intent.putExtra("state", state);
        startActivity(intent);
    }

}
