/*
 * Ties each screen's subscription to resume and pause, so Otto delivers events only to the screen
 * in front.
 */
package com.callevex.android.ecomotori.ui;

import android.support.v7.app.AppCompatActivity;

import com.callevex.android.ecomotori.EcoBus;

/**
 * Base of every screen: the screen listens on EcoBus while it is resumed.
 */
public class EcoActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        EcoBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        // Unregistering comes before super.onPause, mirroring registration after super.onResume,
        // so events stop before the pause proceeds.
        EcoBus.getInstance().unregister(this);
        super.onPause();
    }
}
