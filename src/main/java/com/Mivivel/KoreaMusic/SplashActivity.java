/*
 * Shows the splash layout and records whether the notification opened it. After 1.5 seconds it
 * starts MainActivity and finishes itself.
 */
package com.Mivivel.KoreaMusic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.Mivivel.KoreaMusic.utils.Constants;

/**
 * Launcher screen. PlayerService's notification opens it with the "isnoti" extra, which is kept in
 * Constants.isFromNoti so MainActivity rebuilds the player UI from the running queue.
 */
public class SplashActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A plain launch has no extra, so it sets the flag back to false and an earlier
        // notification launch does not carry over.
        Constants.isFromNoti = getIntent().getBooleanExtra("isnoti", false);
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }, 1500);
    }
}
