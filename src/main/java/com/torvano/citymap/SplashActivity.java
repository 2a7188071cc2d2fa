/*
 * Shows activity_splash, which is passed through the constructor, then grows the logo to 1.4 times
 * its size over 1300 ms with an overshoot. SplashEndAction runs when the animation ends.
 */
package com.torvano.citymap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import app.navigation.SplashEndAction;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class SplashActivity extends AppCompatActivity {
    /**
     * Maps view ids to views and is created lazily on first lookup.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int logoId = R.id.logoIV;
        // views are looked up once and cached by id
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View logoView = (View)this.viewCache.get(logoId);
        if(logoView == null) {
            logoView = this.findViewById(logoId);
            this.viewCache.put(logoId, logoView);
        }

        logoView.animate().scaleX(1.4f).scaleY(1.4F).setDuration(1300).setInterpolator(new OvershootInterpolator()).withEndAction(new SplashEndAction(this)).start();
    }

    public static final void navigateToMain(SplashActivity activity) {
        if(activity == null) {
            throw null;
        }

        activity.startActivity(new Intent(activity, MainActivity.class));
        // The splash is finished after MainActivity starts, so pressing back from the main screen
        // does not return here.
        activity.finish();
    }

    public SplashActivity() {
        super(R.layout.activity_splash);

    }
}
