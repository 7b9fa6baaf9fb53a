package com.bravano.vvportal.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.touchv.aV2Goa2.R;

/**
 * The launcher: shows the splash while the app starts.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }
}
