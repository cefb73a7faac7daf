/*
 * Shows a splash screen with two view animations and a logo loaded by Glide, then after a fixed
 * delay opens one of two home screens and closes itself. onCreate starts the animations and queues
 * a delayed message on SplashTimer, whose handler calls startHomePageActivity. That method reads
 * the stored web-service version from the USER_INFORMATION preferences and picks MainActivity or
 * NovaMainActivity. The activityStarted flag makes the hand-off happen at most once.
 */
package com.qualato.central;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.qualato.central.Util.ValidaVersaoWS;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the home screen opens: 4000 ms is four seconds after onCreate.
     */
    private static final int TIMER_INTERVAL = 4000;
    private static SplashTimer timer;
    private String tema;
    /**
     * Set by startHomePageActivity so that any later call returns without starting another screen.
     */
    private boolean activityStarted;
    private boolean exitAds = false;
    private boolean mWasGetContentIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tema = getResources().getString(R.string.temaISuper);

        mWasGetContentIntent = getIntent().getAction().equals(Intent.ACTION_GET_CONTENT);

        setContentView(R.layout.activity_splash);

        StartAnimations();
        timer = new SplashTimer();
        // SplashTimer never reads the message's what value of 1, so any delivered message triggers
        // the hand-off.
        timer.sendEmptyMessageDelayed(1, TIMER_INTERVAL);
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!activityStarted) {
            timer = new SplashTimer();
            timer.sendEmptyMessageDelayed(1, TIMER_INTERVAL);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Asks for a 32-bit RGBA pixel format for the window surface once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    private void startHomePageActivity() {
        if (activityStarted) {
            // The next screen must only be started once
            return;
        }

        activityStarted = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("USER_INFORMATION",
                        Context.MODE_PRIVATE);

                String versaoWS =preferences.getString("ws_version",
                        null);

                ValidaVersaoWS v = new ValidaVersaoWS(versaoWS);

                // The threshold string is passed unchanged to ValidaVersaoWS. A false result opens
                // MainActivity and a true result opens NovaMainActivity.
                if (!v.validarVersaoWSMostrarNovosMenus("35000000")) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));

                }else {
                    startActivity(new Intent(SplashActivity.this, NovaMainActivity.class));
                }

                // Finishing removes the splash from the back stack, so Back on the home screen
                // does not return here.
                finish();
            }
        });
    }

    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // reset rewinds the freshly loaded animation before it is started on the layout.
        anim.reset();
        LinearLayout l = (LinearLayout) findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        anim.reset();
        ImageView iv = (ImageView) findViewById(R.id.logo);

        // Glide loads the logo from the value of the logoISuper string. The view is made visible
        // before the fade-in runs on it.
        Glide.with(this)
                .load(getString(R.string.logoISuper))
                .into(iv);
        iv.setVisibility(View.VISIBLE);
        iv.clearAnimation();
        iv.startAnimation(anim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as unhandled without calling super, so the default back handling of
        // onKeyDown is not started while the splash is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    final class SplashTimer extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The work is posted back onto the same handler. Clearing the static timer drops that
            // reference before the next screen is launched.
            post(new Runnable() {
                public void run() {
                    timer = null;
                    startHomePageActivity();

                }
            });
        }
    }

}
