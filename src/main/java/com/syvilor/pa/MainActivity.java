package com.syvilor.pa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

/**
 * The app's start: the main menu.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void open_search(View view) {
        startActivity(new Intent(this, CountriesActivity.class));
    }

    /**
     * Opens the nearby map at the last known location, GPS first, then network. Without a fix no
     * extras are sent, and the map reads 0,0.
     */
    public void open_nearby(View view) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        Intent intent = new Intent(this, RadiusmapActivity.class);
        if (location != null) {
            intent.putExtra("lat", location.getLatitude());
            intent.putExtra("lon", location.getLongitude());
        }
        startActivity(intent);
    }

    public void open_join(View view) {
        startActivity(new Intent(this, JoinnowActivity.class));
    }

    public void open_more_info(View view) {
        startActivity(new Intent(this, MoreinformationActivity.class));
    }

}
