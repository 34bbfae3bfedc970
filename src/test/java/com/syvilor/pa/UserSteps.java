package com.syvilor.pa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilor.pa.util.Configuration;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.api.CampClubApi;

/** What the tests share: the API stand-in behind Configuration.prefix, and a user's taps and reads. */
public abstract class UserSteps {

    static String api;

    @Before
    public void pointAtApi() throws IOException {
        if (api == null) {
            api = CampClubApi.start(0);
        }
        Configuration.prefix = api;
    }

    /** What a device does for an app that targets SDK 11 or later: no network on the main thread. */
    @Before
    public void refuseNetworkOnTheMainThread() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (Looper.getMainLooper().isCurrentThread()) {
                    throw new NetworkOnMainThreadException();
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** Opens a screen with string extras given as name, value pairs, as the screen before it does. */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** What the screen started, after the 100 ms that the lists wait before they start it. */
    static Intent started(Activity from) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(from).getNextStartedActivity();
    }

    static Intent press(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return started(screen);
    }

    static List<String> rows(Activity screen, int list) {
        ListView view = (ListView) screen.findViewById(list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            rows.add(((TextView) view.getAdapter().getView(i, null, view)).getText().toString());
        }
        return rows;
    }

    static Intent tap(Activity screen, int list, String row) {
        ListView view = (ListView) screen.findViewById(list);
        int position = rows(screen, list).indexOf(row);
        view.performItemClick(null, position, position);
        return started(screen);
    }

    /** The text views under a view, in the order they show. */
    static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<TextView>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
