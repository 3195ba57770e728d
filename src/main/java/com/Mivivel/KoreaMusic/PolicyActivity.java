/*
 * Inflates the privacy policy layout once on creation; the screen keeps no state and starts
 * nothing else.
 */
package com.Mivivel.KoreaMusic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy, opened from the drawer's policy item.
 */
public class PolicyActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }
}
