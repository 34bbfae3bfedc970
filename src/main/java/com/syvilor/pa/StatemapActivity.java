/*
 * Shows the campgrounds of one state as markers on a map and opens a campground's details when its
 * marker's info window is tapped. The state comes from the launching intent's "state" extra, which
 * is re-read in both onCreate and onResume. setUpMapIfNeeded calls dropPoints only on the call
 * that first obtains a non-null map. dropPoints posts the state to the campgrounds-by-state
 * endpoint and adds a marker for each result. It stores each marker's campground id in points,
 * where the info-window listener looks it up.
 */
package com.syvilor.pa;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syvilor.pa.util.Configuration;
import com.syvilor.pa.util.JsonReader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatemapActivity extends FragmentActivity {
	/**
	 * Links each marker added by dropPoints to its campground id so a tap can be resolved to a
	 * campground.
	 */
	Map<Marker, String> points = new HashMap<Marker, String>();

	GoogleMap mMap;

	/**
	 * The value sent as the "state" parameter. StatesActivity supplies a state abbreviation in
	 * this extra when it opens the cities screen.
	 */
	String state;

	AlertDialog alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before setUpMapIfNeeded, because a failure inside dropPoints shows this
		// dialog.
		alert = new AlertDialog.Builder(this).create();
		setContentView(R.layout.activity_statemap);

		Intent intent = getIntent();
		state = intent.getStringExtra("state");

		setUpMapIfNeeded();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// Re-reading has no effect on the markers once mMap is set, because setUpMapIfNeeded then
		// does nothing.
		state = intent.getStringExtra("state");
		setUpMapIfNeeded();
	}

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				dropPoints();
			}
		}
	}

	private void dropPoints() {
		JSONObject json = null;
		LatLng lastPosition = null;
		Map<Object, Object> post = new HashMap<Object, Object>();
		post.put("state", state);

		try {
			// Any exception here, whether from the request, a missing key, a non-string field or
			// an unparsable coordinate, jumps to the catch. Markers placed before the failure
			// remain.
			json = JsonReader.readJsonFromUrl(Configuration.prefix
					+ "api/campgrounds_by_state", post);

			JSONArray payload = json.getJSONArray("payload");
			for (int i = 0; i < payload.length(); i++) {
				json = payload.getJSONObject(i);
				// Coordinates arrive as strings. After the loop lastPosition holds the last
				// campground, which the camera centers on.
				lastPosition = new LatLng(Float.parseFloat((String) json
						.getJSONObject("Campground").get("lat")),
						Float.parseFloat((String) json.getJSONObject(
								"Campground").get("lon")));
				// The info-window subtitle, built as city, comma and state, for example "Boise,
				// ID".
				String address = json.getJSONObject("Campground").get(
						"city")
						+ ", "
						+ json.getJSONObject("Campground").get(
								"state");
				Marker m = mMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(Float.parseFloat((String) json
										.getJSONObject("Campground").get("lat")),
										Float.parseFloat((String) json
												.getJSONObject("Campground")
												.get("lon"))))
						.title((String) json.getJSONObject("Campground").get(
								"name")).snippet(address));

				// The id must be a string, or the cast throws and loading stops here.
				points.put(
						m,
						(String) json.getJSONObject("Campground").get("id"));
			}
		} catch (Exception e) {
			alert.setMessage(e.toString());
			alert.show();
		}
		// No campground was loaded, so there is nothing to center on.
		if (lastPosition != null) {
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPosition, 5));
		}

		// Shared by all taps; each tap overwrites "id" before starting the activity.
		final Intent intent = new Intent(this, CampgroundActivity.class);

		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				// Null if the marker was not recorded by dropPoints.
				String id = points.get(marker);
				intent.putExtra("id", id);
				startActivity(intent);

			}
		});

	}
}
