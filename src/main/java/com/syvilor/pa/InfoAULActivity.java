/*
 * Static screen that only inflates activity_info_aul; it keeps no state and handles no input.
 */
package com.syvilor.pa;

import android.app.Activity;
import android.os.Bundle;

public class InfoAULActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_aul);
    }
}
