package com.syvilor.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syvilor.pa.util.Configuration;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends UserSteps {

    /** The rows that the map fragment's view shows. */
    private static List<String> mapRows(Activity map) {
        List<String> rows = new ArrayList<String>();
        for (TextView row : texts(map.findViewById(R.id.map))) {
            rows.add(row.getText().toString());
        }
        return rows;
    }

    @Test
    public void stateMapMarksTheStatesCampgroundsAndOpensTheTappedOne() {
        StatemapActivity map = open(StatemapActivity.class, "state", "PA");
        assertEquals(Arrays.asList("Centre: 40.2859, -76.6502 (zoom 5)", "Lakeshore RV Park\nErie, PA",
                "Maple Grove\nHershey, PA", "Pine Camp\nHershey, PA"), mapRows(map));

        texts(map.findViewById(R.id.map)).get(2).performClick();
        Intent campground = shadowOf(map).getNextStartedActivity();
        assertEquals(CampgroundActivity.class.getName(), campground.getComponent().getClassName());
        assertEquals("102", campground.getStringExtra("id"));
    }

    @Test
    public void nearbyMapMarksTheCampgroundsNearTheFixOrTellsWhyNot() throws Exception {
        Intent hershey = new Intent(RuntimeEnvironment.getApplication(), RadiusmapActivity.class)
                .putExtra("lat", 40.29).putExtra("lon", -76.64);
        RadiusmapActivity near = Robolectric.buildActivity(RadiusmapActivity.class, hershey).setup().get();
        assertEquals(Arrays.asList("Centre: 40.2859, -76.6502 (zoom 5)", "Maple Grove\nHershey, PA",
                "Pine Camp\nHershey, PA"), mapRows(near));
        texts(near.findViewById(R.id.map)).get(2).performClick();
        assertEquals("101", shadowOf(near).getNextStartedActivity().getStringExtra("id"));

        assertEquals(Collections.emptyList(), mapRows(open(RadiusmapActivity.class)));

        try (ServerSocket closed = new ServerSocket(0)) {
            Configuration.prefix = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        open(RadiusmapActivity.class);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("java.net.ConnectException"));
    }
}
