/*
 * An activity that only displays the activity_other_people_info layout and holds no logic.
 */
package com.am.doubo.ui.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.am.doubo.R;

public class TaInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_people_info);
    }
}
