/*
 * Shows a menu with a single App Update Log entry and opens InfoAULActivity when that entry is
 * tapped. The rows live in a static list rebuilt on each onCreate. The click handler matches the
 * tapped row by its option label, not by its position.
 */
package com.syvilor.pa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreinformationActivity extends Activity {
    /**
     * Reassigned in onCreate, so each new instance starts with one row instead of adding to the
     * previous list.
     */
    static ArrayList<HashMap<String, ?>> data = new ArrayList<HashMap<String, ?>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreinformation);

        final ListView more_information = (ListView) findViewById(R.id.more_information);

        data = new ArrayList<HashMap<String, ?>>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("option", "App Update Log");
        data.add(map);


        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.lv_row, new String[] {
                "option" }, new int[] { R.id.text });

        more_information.setAdapter(adapter);

        final Intent info_aul = new Intent(this, InfoAULActivity.class);

        more_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> option = (HashMap<String, Object>) more_information.getItemAtPosition(position);

                // Matching on the label means a new row does nothing until a branch with its exact
                // text is added here.
                if(option.get("option").toString().equals("App Update Log")) {
                    startActivity(info_aul);
                }

            }
        });

    }

}
