/*
 * Lists the states of a country and opens the cities screen for the state the user taps. onCreate
 * posts the intent's "country" extra to the states-by-country endpoint and turns each payload
 * element's State object into a row holding "abb" and "name". A SimpleAdapter shows only the
 * names. A tap passes the row's abbreviation to CitiesActivity as the "state" extra. If loading
 * fails, a dialog reports it, and its Ok button finishes the activity.
 */
package com.syvilor.pa;

import android.app.Activity;
import android.app.AlertDialog;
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

public class StatesActivity extends Activity {

	/**
	 * Static, so it outlives each activity instance. It is replaced only when a response is
	 * parsed, so after an early failure the list still shows the rows from the last successful
	 * load, or none the first time.
	 */
	static ArrayList<HashMap<String, ?>> data = new ArrayList<HashMap<String, ?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_states);

		Intent intent = getIntent();
		String country = intent.getStringExtra("country");

		JSONObject json = null;
		Map<Object, Object> post = new HashMap<Object, Object>();
		post.put("country", country);
		
		try {
			json = JsonReader.readJsonFromUrl(Configuration.prefix
					+ "api/states_by_country", post);
			
			JSONArray payload = json.getJSONArray("payload");
			// A failure partway through the loop leaves only the rows added so far.
			data = new ArrayList<HashMap<String, ?>>();
			for (int i = 0; i < payload.length(); i++) {
				json = payload.getJSONObject(i);
				HashMap<String, Object> row = new HashMap<String, Object>();
				row.put("abb", json.getJSONObject("State").get("abb"));
				row.put("name", json.getJSONObject("State").get("name"));
				data.add(row);
			}
		} catch (Exception e) {
			// Setup the alert builder
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("No internet connection found.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									StatesActivity.this.finish();
								}
							});
			
			AlertDialog alert = builder.create();
			alert.show();
		}
		// The "name" key is bound to the R.id.text view in each lv_row item; "abb" is kept in the
		// row but not displayed.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.lv_row, new String[] { "name" }, new int[] { R.id.text });

		final ListView states = (ListView) findViewById(R.id.states);
		states.setAdapter(adapter);

		final Intent cities_intent = new Intent(this, CitiesActivity.class);

		states.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> state = (HashMap<String, Object>)states.getItemAtPosition(position);
				// Passes the abbreviation, not the display name, as the state key for the next
				// screen.
				cities_intent.putExtra("state", state.get("abb").toString());

				Toast toast = Toast.makeText(getApplicationContext(),
						"Loading, please wait", Toast.LENGTH_SHORT);
				toast.show();

				// A 100 ms delay.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs after a short delay so the toast can appear.
						startActivity(cities_intent);
					}
				}, 100);
			}
		});
	}
}
