package com.syvilor.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.syvilor.pa.util.Configuration;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends UserSteps {

    @Test
    public void menuButtonsOpenCountriesJoinAndMoreInformation() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(CountriesActivity.class.getName(), press(main, R.id.search).getComponent().getClassName());
        assertEquals(JoinnowActivity.class.getName(), press(main, R.id.join).getComponent().getClassName());
        assertEquals(MoreinformationActivity.class.getName(), press(main, R.id.more_info).getComponent().getClassName());
    }

    @Test
    public void nearbySendsTheLastKnownFixGpsFirstOrNoExtrasWithoutOne() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);

        Intent noFix = press(main, R.id.nearby);
        assertEquals(RadiusmapActivity.class.getName(), noFix.getComponent().getClassName());
        assertFalse(noFix.hasExtra("lat") || noFix.hasExtra("lon"));

        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(43.65, -79.38));
        Intent network = press(main, R.id.nearby);
        assertEquals(43.65, network.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(-79.38, network.getDoubleExtra("lon", 0), 1e-9);

        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.2859, -76.6502));
        Intent gps = press(main, R.id.nearby);
        assertEquals(40.2859, gps.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(-76.6502, gps.getDoubleExtra("lon", 0), 1e-9);
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void countriesOpenStatesWithTheCountrysCode() {
        CountriesActivity countries = open(CountriesActivity.class);
        assertEquals(Arrays.asList("United States", "Canada", "Mexico"), rows(countries, R.id.countries));

        Intent usa = tap(countries, R.id.countries, "United States");
        assertEquals(StatesActivity.class.getName(), usa.getComponent().getClassName());
        assertEquals("USA", usa.getStringExtra("country"));
        assertEquals("Canada", tap(countries, R.id.countries, "Canada").getStringExtra("country"));
    }

    @Test
    public void joinOpensTheJoinPageInTheBrowser() {
        Activity join = open(JoinnowActivity.class);
        ((ViewGroup) join.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent page = shadowOf(join).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.campclub.example/joins", page.getDataString());
    }

    @Test
    public void moreInformationOpensTheUpdateLog() {
        MoreinformationActivity more = open(MoreinformationActivity.class);
        assertEquals(Arrays.asList("App Update Log"), rows(more, R.id.more_information));
        Intent log = tap(more, R.id.more_information, "App Update Log");
        assertEquals(InfoAULActivity.class.getName(), log.getComponent().getClassName());

        InfoAULActivity info = open(InfoAULActivity.class);
        assertEquals(info.getString(R.string.info_aul),
                texts(info.findViewById(android.R.id.content)).get(0).getText().toString());
    }

    @Test
    public void configurationKeepsTheLastValueAndReadsAMissingFileAsEmpty() throws Exception {
        Configuration configuration = new Configuration(Robolectric.setupActivity(MainActivity.class));
        assertEquals("", configuration.get_configuration("missing_file"));
        configuration.set_configuration("id_file", "first");
        configuration.set_configuration("id_file", "42");
        assertEquals("42", configuration.get_configuration("id_file"));
    }
}
