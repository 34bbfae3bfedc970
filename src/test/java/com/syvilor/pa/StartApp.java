package com.syvilor.pa;

import android.widget.TextView;

import com.syvilor.pa.util.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.api.CampClubApi;

/**
 * The app's start under Robolectric: `mvn -q test -Dtest=StartApp` serves the API stand-in on a
 * free port, points the app at it, launches MainActivity and prints the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Configuration.prefix = CampClubApi.start(0);
        System.out.println("API stand-in: " + Configuration.prefix);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        System.out.println(main.getTitle());
        for (TextView button : UserSteps.texts(main.findViewById(android.R.id.content))) {
            System.out.println("  [" + button.getText() + "]");
        }
    }
}
