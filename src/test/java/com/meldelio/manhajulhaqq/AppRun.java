/*
 * Helpers shared with VidListFragTest. launch and awaitResponse bring the app to a settled state,
 * and screen turns what is visible into one string that the tests compare exactly.
 */
package com.meldelio.manhajulhaqq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: does the Android host's part under Robolectric. It starts the launcher
 * activity, waits until the first page has loaded or failed, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        System.out.println(screen(launch()));
    }

    static Activity launch() throws InterruptedException {
        // setupActivity runs create, start and resume, so the fragment is attached and its first
        // request has begun.
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        awaitResponse(activity);
        return activity;
    }

    /** Runs the main looper until the spinner hides, that is until the response's callback ran. */
    static void awaitResponse(Activity activity) throws InterruptedException {
        View spinner = activity.findViewById(R.id.avloadingIndicatorView);
        // At most 1000 rounds of 10 ms, about ten seconds. On timeout it returns silently and
        // screen reports whatever state was reached.
        for (int i = 0; i < 1000 && spinner.getVisibility() == View.VISIBLE; i++) {
            // The call runs on OkHttp's own thread. The pause gives it time, and idle then runs
            // the callback that ApiClient's executor posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The title, a line per row (title / description), the shown buttons, and the last toast. */
    static String screen(Activity activity) {
        StringBuilder shown = new StringBuilder(activity.getTitle()).append('\n');
        ListView list = activity.findViewById(R.id.listview1);
        // The cast holds only while the ListView wraps its adapter, as it does once header or
        // footer views exist. The wrapped adapter gives the video rows alone.
        ListAdapter videos = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < videos.getCount(); i++) {
            // A null convertView builds each row afresh, whether or not the ListView laid it out.
            View row = videos.getView(i, null, list);
            shown.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(" / ")
                    .append(((TextView) row.findViewById(android.R.id.text2)).getText()).append('\n');
        }
        // The fixed order with a space after each label makes strings like "[Next] [Retry] ". A
        // Retry view that is not a TextView is labelled "Retry".
        for (int id : new int[] {R.id.btnPrevPage, R.id.btnNextPage, R.id.retrylin}) {
            View button = activity.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                shown.append('[').append(button instanceof TextView ? ((TextView) button).getText() : "Retry").append("] ");
            }
        }
        // This is the latest toast of the whole test, so once a toast is shown every later screen
        // ends with it.
        String toast = ShadowToast.getTextOfLatestToast();
        return toast == null ? shown.toString() : shown + "\ntoast: " + toast;
    }
}
