/*
 * Shows one campground's details. onCreate posts the id extra to api/campground_by_id, reads
 * payload.Campground and fills the screen's TextViews. Phone, email and website values are
 * underlined, and empty optional fields get a placeholder text instead. The coordinates and name
 * are kept in fields for open_campground_map. dial_number, send_email and open_website read back
 * the tapped view's text and do nothing when it holds the placeholder. Any failure while loading
 * shows a dialog whose Ok button closes the screen.
 */
package com.syvilor.pa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.syvilor.pa.util.Configuration;
import com.syvilor.pa.util.JsonReader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CampgroundActivity extends Activity {

    /**
     * Set from the fetched record in onCreate and read later by open_campground_map; they stay 0
     * and null if loading failed before reaching them.
     */
    float lat, lng;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campground);

        // The id extra is the single POST field; a missing extra puts null into the map.
        String id = getIntent().getStringExtra("id");
        Map<Object, Object> post = new HashMap<Object, Object>();
        post.put("id", id);

        try {
            // The reply is returned directly to onCreate, so the views are filled only after it
            // has been read and parsed.
            JSONObject campgroundJsonObject = JsonReader.readJsonFromUrl(Configuration.prefix + "api/campground_by_id", post);
            JSONObject payload = campgroundJsonObject.getJSONObject("payload");
            JSONObject campground = payload.getJSONObject("Campground");

            // Coordinates arrive as strings and are parsed to float; a non-numeric value throws
            // NumberFormatException and ends in the dialog below.
            lat = Float.parseFloat(campground.getString("lat"));
            lng = Float.parseFloat(campground.getString("lon"));
            name = campground.getString("name");

            TextView vc_name = (TextView) findViewById(R.id.vc_name);
            TextView vc_address1 = (TextView) findViewById(R.id.vc_address1);
            TextView vc_address2 = (TextView) findViewById(R.id.vc_address2);
            TextView vc_reg_rate = (TextView) findViewById(R.id.vc_reg_rate);
            TextView vc_pa_rate = (TextView) findViewById(R.id.vc_pa_rate);
            TextView vc_phone = (TextView) findViewById(R.id.vc_phone);
            TextView vc_alt_phone = (TextView) findViewById(R.id.vc_alt_phone);
            TextView vc_tf_phone = (TextView) findViewById(R.id.vc_free_phone);
            TextView vc_fax = (TextView) findViewById(R.id.vc_fax);
            TextView vc_email = (TextView) findViewById(R.id.vc_email);
            TextView vc_website = (TextView) findViewById(R.id.vc_website);
            TextView vc_gps = (TextView) findViewById(R.id.vc_gps);
            TextView vc_highlights = (TextView) findViewById(R.id.vc_highlights);
            TextView vc_tents = (TextView) findViewById(R.id.vc_tents);
            TextView vc_notes = (TextView) findViewById(R.id.vc_notes);
            TextView vc_directions = (TextView) findViewById(R.id.vc_directions);
            TextView vc_rentals = (TextView) findViewById(R.id.vc_rentals);

            vc_name.setText(campground.getString("name"));
            vc_address1.setText(campground.getString("address1"));
            // Joins four fields into the second address line, e.g. city Springfield, state OR, zip
            // 97477 and country USA give "Springfield, OR 97477 USA".
            vc_address2.setText(campground.getString("city") + ", " + campground.getString("state") + " " + campground.getString("zip") + " " + campground.getString("country"));
            vc_reg_rate.setText(campground.getString("regRate"));
            vc_pa_rate.setText(campground.getString("paRate"));

            // The UnderlineSpan covers the whole string, from 0 to its length; unlike the optional
            // fields below, the local and alternate numbers get no placeholder when empty.
            SpannableString phone_content = new SpannableString(campground.getString("localPhone"));
            phone_content.setSpan(new UnderlineSpan(), 0, phone_content.length(), 0);
            vc_phone.setText(phone_content);

            SpannableString alt_phone_content = new SpannableString(campground.getString("altPhone"));
            alt_phone_content.setSpan(new UnderlineSpan(), 0, alt_phone_content.length(), 0);
            vc_alt_phone.setText(alt_phone_content);

            // An empty string shows the placeholder text, and the tap handlers compare against
            // that same text to skip entries with no value.
            if (campground.getString("tollFree").equals("")) {
                vc_tf_phone.setText("No information available");
            } else {
                SpannableString tf_phone_content = new SpannableString(campground.getString("tollFree"));
                tf_phone_content.setSpan(new UnderlineSpan(), 0, tf_phone_content.length(), 0);
                vc_tf_phone.setText(tf_phone_content);
            }

            if (campground.getString("fax").equals("")) {
                vc_fax.setText("No information available");
            } else {
                vc_fax.setText(campground.getString("fax"));
            }


            if (campground.getString("email").equals("")) {
                vc_email.setText("No information available");
            } else {
                SpannableString email_content = new SpannableString(campground.getString("email"));
                email_content.setSpan(new UnderlineSpan(), 0, email_content.length(), 0);
                vc_email.setText(email_content);
            }

            if (campground.getString("website").equals("")) {
                vc_website.setText("No information available");
            } else {
                SpannableString website_content = new SpannableString(campground.getString("website"));
                website_content.setSpan(new UnderlineSpan(), 0, website_content.length(), 0);
                vc_website.setText(website_content);
            }

            // Shows the raw lat and lon strings rather than the parsed floats, so the server's own
            // digits are kept.
            vc_gps.setText(campground.getString("lat") + ", " + campground.getString("lon"));

            if (campground.getString("highlights").equals("")) {
                vc_highlights.setText("No information available");
            } else {
                vc_highlights.setText(campground.getString("highlights"));
            }

            if (campground.getString("tents").equals("")) {
                vc_tents.setText("No information available");
            } else {
                vc_tents.setText(campground.getString("tents"));
            }

            if (campground.getString("notes").equals("")) {
                vc_notes.setText("No information available");
            } else {
                vc_notes.setText(campground.getString("notes"));
            }

            if (campground.getString("directions").equals("")) {
                vc_directions.setText("No information available");
            } else {
                vc_directions.setText(campground.getString("directions"));
            }

            if (campground.getString("rentals").equals("")) {
                vc_rentals.setText("No information available");
            } else {
                vc_rentals.setText(campground.getString("rentals"));
            }
        } catch (Exception e) {
            // Any exception in the block leads here, whether from the request or a missing key,
            // and every cause gives the same message; Ok finishes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("No internet connection found.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }


    }

    /**
     * Builds a geo URI with a labelled query and zoom 10, e.g. lat 44.5, lng -110.2 and name Pine
     * Lake give geo:44.5,-110.2?q=44.5%2C-110.2(Pine%20Lake)&z=10, because Uri.encode escapes the
     * comma and space but leaves the parentheses.
     */
    public void open_campground_map(View view) {
        String latitude = lat + "";
        String longitude = lng + "";
        String label = name;
        String uriBegin = "geo:" +latitude + "," + longitude;
        String query = latitude + "," + longitude + "(" + label + ")";
        String encodedQuery = Uri.encode(query);
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=10";
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }


    /**
     * Casts the tapped view to TextView and opens the dialer with its text after the "tel: "
     * prefix; the placeholder check keeps the dialer from opening on that text.
     */
    public void dial_number(View view) {
        TextView text = (TextView) view;
        if(!text.getText().equals("No information available")) {
            Intent phone_intent = new Intent(Intent.ACTION_DIAL);
            phone_intent.setData(Uri.parse("tel: " + text.getText().toString()));
            startActivity(phone_intent);
        }
    }

    /**
     * The address is appended unencoded as the to parameter of a mailto URI and passed to
     * ACTION_VIEW.
     */
    public void send_email(View view) {
        TextView text = (TextView) view;
        if(!text.getText().equals("No information available")) {
            Intent email_intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse("mailto:?to="+text.getText());
            email_intent.setData(data);
            startActivity(email_intent);
        }

    }

    public void open_website(View view) {
        TextView v = (TextView) view;
        if(!v.getText().equals("No information available")) {
            SpannedString toOpen = (SpannedString) v.getText();
            String uri = toOpen.toString();
            if (!uri.startsWith("http://") && !uri.startsWith("https://")) uri = "http://" + uri;

            Uri u = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, u);
            startActivity(intent);
        }
    }

}
