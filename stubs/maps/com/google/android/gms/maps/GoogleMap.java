/*
 * Stand-in for Google Maps' GoogleMap (stubs/maps): it keeps the markers and the camera and lists
 * them in its fragment's view. Tapping a marker's row is tapping its info window.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraUpdate camera;
    private OnInfoWindowClickListener infoWindowClickListener;
    private LinearLayout list;

    /**
     * Unlike Google Maps, no position is kept, and the whole list is rebuilt on every add.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getTitle(), options.getSnippet());
        markers.add(marker);
        render();
        return marker;
    }

    /**
     * The new camera just replaces the centre row's text; nothing animates or moves.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    void showIn(LinearLayout view) {
        list = view;
        render();
    }

    private void render() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        if (camera != null) {
            addRow(String.format(Locale.US, "Centre: %.4f, %.4f (zoom %.0f)",
                    camera.target.latitude, camera.target.longitude, camera.zoom));
        }
        for (final Marker marker : markers) {
            addRow(marker.getTitle() + "\n" + marker.getSnippet()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
        }
    }

    private TextView addRow(String text) {
        TextView row = new TextView(list.getContext());
        row.setPadding(24, 16, 24, 16);
        row.setText(text);
        list.addView(row);
        return row;
    }
}
