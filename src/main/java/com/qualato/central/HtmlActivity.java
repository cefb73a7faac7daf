/*
 * Shows the HTML string from the "html" extra full-screen in a WebView with pinch zoom. A
 * broadcast receiver for BROADCAST_FILTER is registered on each resume and unregistered on
 * destroy, and the close handler acts as the back button.
 */
package com.qualato.central;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class HtmlActivity extends BaseActivity {
    public static final String BROADCAST_FILTER = "ManageConection_broadcast_receiver_intent_filter";

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        getSupportActionBar().hide();

        Intent it = getIntent();
        String html = it.getStringExtra("html");

        WebView webhtml = findViewById(R.id.webHtml);
        // Loads with an empty base URL and an empty history URL. The page is laid out at its
        // viewport width and zoomed out to fit, with pinch zoom but no on-screen zoom buttons.
        webhtml.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        webhtml.getSettings().setUseWideViewPort(true);
        webhtml.getSettings().setLoadWithOverviewMode(true);
        webhtml.getSettings().setSupportZoom(true);


        webhtml.getSettings().setBuiltInZoomControls(true);
        webhtml.getSettings().setDisplayZoomControls(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 33 and later, registration takes an export flag, which here marks the receiver as
        // exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver,
                    new IntentFilter(BROADCAST_FILTER), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(BROADCAST_FILTER));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Same as pressing back.
     */
    public void close(View v) {
        onBackPressed();
    }
}
