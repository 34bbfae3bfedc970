/*
 * Shows the activity_joinnow layout, and open_web hands a fixed https page to whichever app
 * handles ACTION_VIEW for that URI.
 */
package com.syvilor.pa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class JoinnowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joinnow);
    }
    public void open_web(View view) {
        Uri uri = Uri.parse("https://www.campclub.example/joins");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

}
