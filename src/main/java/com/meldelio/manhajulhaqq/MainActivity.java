/*
 * Puts a VidListFrag into the content area, which then runs the whole list screen.
 */
package com.meldelio.manhajulhaqq;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher activity: shows the video list.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the old fragment itself, so adding one again
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VidListFrag()).commit();
        }
    }
}
