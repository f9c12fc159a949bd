/*
 * Builds its only view, a WebView, in code and loads the embed page of the id taken from the
 * intent.
 */
package com.meldelio.manhajulhaqq;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the video named by the extra VIDEO_CODE from its embed page, titled with VIDEO_TITLE.
 */
public class PlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("VIDEO_TITLE"));

        WebView player = new WebView(this);
        // Script is enabled so the embedded player page can run.
        player.getSettings().setJavaScriptEnabled(true);
        setContentView(player);
        // The id is appended unescaped. A missing extra yields the literal "null", so the loaded
        // address ends in "/embed/null".
        player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("VIDEO_CODE"));
    }
}
