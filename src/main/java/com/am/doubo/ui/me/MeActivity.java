/*
 * Only inflates activity_me as its content view; no fields, listeners or saved state are handled.
 */
package com.am.doubo.ui.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.am.doubo.R;

public class MeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
    }
}
