/* Stand-in for Google Maps' MarkerOptions (stubs/maps): what a new marker shows. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String title;
    private String snippet;

    /** The stand-in's list shows no positions, so the point is not kept. */
    public MarkerOptions position(LatLng latLng) {
        return this;
    }

    public MarkerOptions title(String text) {
        title = text;
        return this;
    }

    public MarkerOptions snippet(String text) {
        snippet = text;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
