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

/**
 * Lists the campgrounds of the "city" and "state" intent extras. Tapping one opens
 * CampgroundActivity with its id.
 */
public class CampgroundsActivity extends Activity {

    static ArrayList<HashMap<String, ?>> data = new ArrayList<HashMap<String, ?>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campgrounds);

        Map<Object, Object> post = new HashMap<Object, Object>();
        post.put("city", getIntent().getStringExtra("city"));
        post.put("state", getIntent().getStringExtra("state"));

        try {
            JSONObject campgroundsJsonObject = JsonReader.readJsonFromUrl(Configuration.prefix+"api/campgrounds_by_city", post);
            JSONArray campgroundArray = campgroundsJsonObject.getJSONArray("payload");

            data = new ArrayList<HashMap<String, ?>>();

            for (int i = 0; i < campgroundArray.length(); i++) {
                JSONObject temp = campgroundArray.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", temp.getJSONObject("Campground").get("id"));
                map.put("name", temp.getJSONObject("Campground").get("name"));
                data.add(map);
            }
        } catch (Exception e) {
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

        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.lv_row, new String[] {
                "name" }, new int[] { R.id.text });

        final ListView campgrounds = (ListView) findViewById(R.id.campgrounds);
        campgrounds.setAdapter(adapter);

        final Intent intent = new Intent(this, CampgroundActivity.class);

        campgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> campground = (HashMap<String, Object>) campgrounds.getItemAtPosition(position);
                intent.putExtra("id", campground.get("id").toString());

                Context context = getApplicationContext();
                CharSequence text = "Loading, please wait";

                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(context, text, duration);
                toast.show();

                // startActivity runs 100 ms after the toast is shown.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startActivity(intent);
                    }
                }, 100L);
            }
        });
    }

}
