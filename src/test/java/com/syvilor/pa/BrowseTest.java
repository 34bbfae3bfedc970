package com.syvilor.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.syvilor.pa.util.Configuration;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends UserSteps {

    @Test
    public void statesListTheCountrysStatesAndOpenItsCities() {
        StatesActivity states = open(StatesActivity.class, "country", "USA");
        assertEquals(Arrays.asList("Florida", "New York", "Pennsylvania"), rows(states, R.id.states));

        Intent cities = tap(states, R.id.states, "Pennsylvania");
        assertEquals(CitiesActivity.class.getName(), cities.getComponent().getClassName());
        assertEquals("PA", cities.getStringExtra("state"));
    }

    @Test
    public void citiesListTheStatesCitiesAndOpenItsCampgroundsOrTheStateMap() {
        CitiesActivity cities = open(CitiesActivity.class, "state", "PA");
        assertEquals(Arrays.asList("Erie", "Hershey"), rows(cities, R.id.cities));

        Intent campgrounds = tap(cities, R.id.cities, "Hershey");
        assertEquals(CampgroundsActivity.class.getName(), campgrounds.getComponent().getClassName());
        assertEquals("Hershey", campgrounds.getStringExtra("city"));
        assertEquals("PA", campgrounds.getStringExtra("state"));

        Intent map = press(cities, R.id.state_map);
        assertEquals(StatemapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("PA", map.getStringExtra("state"));
    }

    @Test
    public void campgroundsOfACityOpenTheTappedCampground() {
        CampgroundsActivity campgrounds = open(CampgroundsActivity.class, "city", "Hershey", "state", "PA");
        assertEquals(Arrays.asList("Maple Grove", "Pine Camp"), rows(campgrounds, R.id.campgrounds));

        Intent campground = tap(campgrounds, R.id.campgrounds, "Pine Camp");
        assertEquals(CampgroundActivity.class.getName(), campground.getComponent().getClassName());
        assertEquals("101", campground.getStringExtra("id"));
    }

    @Test
    public void campgroundDetailsShowEachFieldOrThePlaceholder() {
        CampgroundActivity pine = open(CampgroundActivity.class, "id", "101");
        assertEquals("Pine Camp", text(pine, R.id.vc_name));
        assertEquals("100 Forest Rd", text(pine, R.id.vc_address1));
        assertEquals("Hershey, PA 17033 USA", text(pine, R.id.vc_address2));
        assertEquals("$40.00", text(pine, R.id.vc_reg_rate));
        assertEquals("$20.00", text(pine, R.id.vc_pa_rate));
        assertEquals("717-555-0101", text(pine, R.id.vc_phone));
        assertEquals("717-555-0102", text(pine, R.id.vc_alt_phone));
        assertEquals("800-555-0103", text(pine, R.id.vc_free_phone));
        assertEquals("717-555-0104", text(pine, R.id.vc_fax));
        assertEquals("info@pinecamp.example", text(pine, R.id.vc_email));
        assertEquals("www.pinecamp.example", text(pine, R.id.vc_website));
        assertEquals("40.2859, -76.6502", text(pine, R.id.vc_gps));
        assertEquals("Pool and playground", text(pine, R.id.vc_highlights));
        assertEquals("Shaded tent sites by the creek", text(pine, R.id.vc_tents));
        assertEquals("Quiet hours 10 pm to 7 am", text(pine, R.id.vc_notes));
        assertEquals("I-81 exit 80, then 5 miles south", text(pine, R.id.vc_directions));
        assertEquals("Two cabins", text(pine, R.id.vc_rentals));

        CampgroundActivity bare = open(CampgroundActivity.class, "id", "103");
        for (int id : new int[] { R.id.vc_free_phone, R.id.vc_fax, R.id.vc_email, R.id.vc_website,
                R.id.vc_highlights, R.id.vc_tents, R.id.vc_notes, R.id.vc_directions, R.id.vc_rentals }) {
            assertEquals("No information available", text(bare, id));
        }
    }

    @Test
    public void campgroundActionsDialMailBrowseAndMapButNotFromThePlaceholder() {
        CampgroundActivity pine = open(CampgroundActivity.class, "id", "101");
        Intent dial = press(pine, R.id.vc_alt_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel: 717-555-0102", dial.getDataString());
        assertEquals("mailto:?to=info@pinecamp.example", press(pine, R.id.vc_email).getDataString());
        assertEquals("http://www.pinecamp.example", press(pine, R.id.vc_website).getDataString());
        assertEquals("geo:40.2859,-76.6502?q=40.2859%2C-76.6502(Pine%20Camp)&z=10",
                press(pine, R.id.campground_map_button).getDataString());
        assertEquals("https://maplegrove.example",
                press(open(CampgroundActivity.class, "id", "102"), R.id.vc_website).getDataString());

        CampgroundActivity bare = open(CampgroundActivity.class, "id", "103");
        assertNull(press(bare, R.id.vc_free_phone));
        assertNull(press(bare, R.id.vc_email));
        assertNull(press(bare, R.id.vc_website));
    }

    @Test
    public void aFailedFetchShowsTheAlertAndOkClosesTheScreen() throws Exception {
        CampgroundActivity unknown = open(CampgroundActivity.class, "id", "999");
        assertAlertClosesTheScreen(unknown);

        try (ServerSocket closed = new ServerSocket(0)) {
            Configuration.prefix = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        assertAlertClosesTheScreen(open(StatesActivity.class, "country", "USA"));
        assertAlertClosesTheScreen(open(CitiesActivity.class, "state", "PA"));
        assertAlertClosesTheScreen(open(CampgroundsActivity.class, "city", "Hershey", "state", "PA"));
    }

    private static void assertAlertClosesTheScreen(Activity screen) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection found.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
