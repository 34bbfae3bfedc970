/*
 * Shows campgrounds near a given point as markers on a map, each opening that campground's details
 * when its info window is tapped. The launching intent supplies the "lat" and "lon" extras;
 * onCreate and onResume copy them and call setUpMapIfNeeded. That call runs dropPoints only once,
 * when mMap is first obtained non-null. dropPoints posts the coordinates to the
 * campgrounds-by-position endpoint, adds one marker per result, and records each marker's
 * campground id in points for the info-window listener.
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

public class RadiusmapActivity extends FragmentActivity {
	/**
	 * Filled by dropPoints and read by the info-window listener to turn a tapped marker back into
	 * its campground id.
	 */
	Map<Marker, String> points = new HashMap<Marker, String>();

	GoogleMap mMap;

	/**
	 * Search center copied from the intent; getDoubleExtra yields 0 when the extra is absent.
	 */
	static Double cur_loc_lat = 0.0;

	static Double cur_loc_lon = 0.0;

	AlertDialog alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before setUpMapIfNeeded runs, because dropPoints reports failures through this
		// dialog.
		alert = new AlertDialog.Builder(this).create();
		setContentView(R.layout.activity_radiusmap);

		Intent intent = getIntent();
		cur_loc_lat = intent.getDoubleExtra("lat", 0);
		cur_loc_lon = intent.getDoubleExtra("lon", 0);

		setUpMapIfNeeded();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// These values only reach the server if the map was not obtained in an earlier call, since
		// setUpMapIfNeeded skips all work once mMap is set.
		cur_loc_lat = intent.getDoubleExtra("lat", 0);
		cur_loc_lon = intent.getDoubleExtra("lon", 0);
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
		post.put("lat", cur_loc_lat);
		post.put("lon", cur_loc_lon);

		try {
			// Each payload element must hold a "Campground" object with string fields lat, lon,
			// city, state, name and id. A missing key, a non-string value or an unparsable number
			// throws, which ends the loop; markers already added stay on the map.
			json = JsonReader.readJsonFromUrl(Configuration.prefix
					+ "api/campgrounds_by_lat_lng", post);

			JSONArray payload = json.getJSONArray("payload");
			for (int i = 0; i < payload.length(); i++) {
				json = payload.getJSONObject(i);
				// Coordinates arrive as strings. After the loop lastPosition holds the last
				// campground in the payload, and the camera centers on it.
				lastPosition = new LatLng(Float.parseFloat((String) json.getJSONObject("Campground").get("lat")),
						Float.parseFloat((String) json.getJSONObject("Campground").get("lon")));
				// For example, city Boise and state ID give the snippet "Boise, ID".
				String address = json.getJSONObject("Campground").get("city") + ", " + json.getJSONObject("Campground").get("state");
				
				Marker m = mMap.addMarker(new MarkerOptions()
				.position(new LatLng(Float.parseFloat((String) json.getJSONObject("Campground").get("lat")),
						Float.parseFloat((String) json.getJSONObject("Campground").get("lon"))))
				.title((String) json.getJSONObject("Campground").get("name")).snippet(address));
				
				points.put(m, (String) json.getJSONObject("Campground").get("id"));
			}
		} catch (Exception e) {
			alert.setMessage(e.toString());
			alert.show();
		}
		// No campground was loaded, so there is nothing to center on.
		if (lastPosition != null) {
			// Zoom level 5 keeps a wide region around that campground in view.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPosition, 5));
		}

		// One intent serves every tap; putExtra replaces the previous "id" each time.
		final Intent intent = new Intent(this, CampgroundActivity.class);

		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				// A marker missing from points yields a null id.
				String id = points.get(marker);
				intent.putExtra("id", id);
				startActivity(intent);

			}
		});

	}
}
