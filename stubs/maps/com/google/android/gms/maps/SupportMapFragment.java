/*
 * Stand-in for Google Maps' SupportMapFragment (stubs/maps): no tiles and no Google services. Its
 * view is a plain vertical list, filled by its GoogleMap with the camera's centre and one row per
 * marker.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        map.showIn(list);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(list);
        return scroll;
    }

    /**
     * Always returns the same map, even before onCreateView, whereas Google Maps' getMap gives
     * null until the map is ready.
     */
    public GoogleMap getMap() {
        return map;
    }
}
