/*
 * Offers a fixed list of three countries and shows each one's name. Tapping a row shows a loading
 * toast and opens StatesActivity with that row's abbr value as the country extra. No request is
 * made, and the rows are rebuilt on every onCreate.
 */
package com.syvilor.pa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class CountriesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);

        ArrayList<HashMap<String, ?>> data = new ArrayList<HashMap<String, ?>>();

        // abbr is the value sent on and name is the one displayed; for the United States they
        // differ (USA), while for Canada and Mexico they match.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("abbr", "USA");
        map.put("name", "United States");
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("abbr", "Canada");
        map.put("name", "Canada");
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("abbr", "Mexico");
        map.put("name", "Mexico");
        data.add(map);


        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.lv_row, new String[] {
                "name" }, new int[] { R.id.text });

        final ListView countries = (ListView) findViewById(R.id.countries);
        countries.setAdapter(adapter);

        // Shared by all taps; each tap overwrites the country extra before the delayed start.
        final Intent intent = new Intent(this, StatesActivity.class);

        countries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> country = (HashMap<String, Object>) countries.getItemAtPosition(position);
                intent.putExtra("country", country.get("abbr").toString());

                Context context = getApplicationContext();
                CharSequence text = "Loading, please wait";

                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(context, text, duration);
                toast.show();

                // Posted to the main thread 100 ms later, so the toast is shown before the next
                // screen opens.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startActivity(intent);
                    }
                }, 100L);
            }
        });

    }

}
