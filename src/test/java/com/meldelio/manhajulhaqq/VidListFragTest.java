/*
 * Each test queues responses in the order the app will ask for them, then launches through AppRun
 * and clicks. It checks both the requests the server took and the text from AppRun.screen.
 * MockWebServer answers strictly in queue order, so a request added or dropped by the app shifts
 * every later answer.
 */
package com.meldelio.manhajulhaqq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The app's jobs, run from its launcher activity against a MockWebServer as the API. */
@RunWith(RobolectricTestRunner.class)
public class VidListFragTest {

    /**
     * The exact path of the first-page request. A page request is this plus "&pageToken=" and the
     * token.
     */
    private static final String FIRST = "/youtube/v3/playlistItems?part=id%2Csnippet&maxResults=50"
            + "&playlistId=UUEecJ-pflmF8GIHcftE2T4Q&key=YOUR_API_KEY";

    private final MockWebServer server = new MockWebServer();
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        server.start();
        // Set before launch so getClient, which reads it on each call, aims at this server. It is
        // never cleared, so it keeps pointing at the stopped server until the next setup
        // overwrites it.
        System.setProperty("api.base.url", server.url("/youtube/v3/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void firstPageListsVideosAndShowsNextOnly() throws Exception {
        server.enqueue(page("", ",'nextPageToken':'T2'", "a", "b"));
        activity = AppRun.launch();

        assertEquals(FIRST, server.takeRequest().getPath());
        // "Videos" is the activity title. Previous is hidden because the page has no
        // prevPageToken, and nothing else is shown.
        assertEquals("Videos\nTitle a / About a\nTitle b / About b\n[Next] ", AppRun.screen(activity));
    }

    @Test
    public void nextAndPreviousReplaceThePage() throws Exception {
        server.enqueue(page("", ",'nextPageToken':'T2'", "a", "b"));
        // Has a previous token and no next, so after Next only Previous should show.
        server.enqueue(page(",'prevPageToken':'T1'", "", "c"));
        server.enqueue(page("", ",'nextPageToken':'T2'", "a"));
        activity = AppRun.launch();
        server.takeRequest();

        click(R.id.btnNextPage);
        // Next sends the last page's nextPageToken, here T2.
        assertEquals(FIRST + "&pageToken=T2", server.takeRequest().getPath());
        assertEquals("Videos\nTitle c / About c\n[Previous] ", AppRun.screen(activity));

        click(R.id.btnPrevPage);
        // Previous sends the current page's prevPageToken, here T1, and the answer replaces the
        // rows.
        assertEquals(FIRST + "&pageToken=T1", server.takeRequest().getPath());
        assertEquals("Videos\nTitle a / About a\n[Next] ", AppRun.screen(activity));
    }

    @Test
    public void errorsShowRetryWhichReloadsTheFirstPage() throws Exception {
        server.enqueue(page("", ",'nextPageToken':'T2'", "a"));
        // An HTTP error on Next: the expected screen keeps the old rows and Next and adds Retry,
        // with no toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(page("", ",'nextPageToken':'T2'", "b"));
        activity = AppRun.launch();

        click(R.id.btnNextPage);
        assertEquals("Videos\nTitle a / About a\n[Next] [Retry] ", AppRun.screen(activity));

        click(R.id.retrylin);
        // The requests come back in order: the first page, the failed Next, then the Retry
        // request, which asks for the first page rather than the failed one.
        server.takeRequest();
        server.takeRequest();
        assertEquals(FIRST, server.takeRequest().getPath());
        assertEquals("Videos\nTitle b / About b\n[Next] ", AppRun.screen(activity));

        // With the server down the connection fails. Unlike the 500, the expected screen empties
        // the list, hides Next, and shows Retry and a toast.
        server.shutdown();
        click(R.id.btnNextPage);
        assertEquals("Videos\n[Retry] \ntoast: Couldn't fetch data. Please check your internet "
                + "connection & try again", AppRun.screen(activity));
    }

    @Test
    public void failuresAfterLeavingTheScreenAreDropped() throws Exception {
        server.enqueue(page("", ",'nextPageToken':'T2'", "a"));
        server.enqueue(new MockResponse().setResponseCode(500));
        activity = AppRun.launch();
        click(R.id.btnNextPage);
        server.shutdown();
        // Clicked directly, without AppRun's wait, so the requests are still pending when the
        // fragment goes.
        activity.findViewById(R.id.btnNextPage).performClick();
        activity.findViewById(R.id.retrylin).performClick();
        var fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        fragments.beginTransaction().remove(fragments.findFragmentById(android.R.id.content)).commit();
        fragments.executePendingTransactions();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAVideoPlaysIt() throws Exception {
        server.enqueue(page("", "", "a", "b"));
        activity = AppRun.launch();

        ((ListView) activity.findViewById(R.id.listview1)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("b", intent.getStringExtra("VIDEO_CODE"));
        assertEquals("Title b", intent.getStringExtra("VIDEO_TITLE"));

        // Robolectric only records the started intent, so the player is built from it here.
        Activity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // setContentView placed the WebView as the content area's only child.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Title b", player.getTitle());
        // The shadow records the loadUrl argument without fetching anything.
        assertEquals("https://www.youtube.com/embed/b", shadowOf(web).getLastLoadedUrl());
    }

    /** A playlistItems page of the given videos, with the given page-token members. */
    private static MockResponse page(String prev, String next, String... ids) {
        StringBuilder items = new StringBuilder();
        for (String id : ids) {
            // %1$s reuses the one id, so id "a" gives title "Title a", description "About a" and
            // videoId "a". The single-quoted strings are not strict JSON, yet the assertions
            // expect the app to read them.
            items.append(items.length() == 0 ? "" : ",").append(String.format("{'snippet':{'title':'Title %1$s',"
                    + "'description':'About %1$s','thumbnails':{'default':{'url':'u'}},"
                    + "'resourceId':{'videoId':'%1$s'}}}", id));
        }
        // prev and next are spliced in as given, each starting with a comma. For example, page("",
        // ",'nextPageToken':'T2'", "a") ends in "],'nextPageToken':'T2'}".
        return new MockResponse().setBody("{'items':[" + items + "]" + prev + next + "}");
    }

    private void click(int id) throws Exception {
        // Waits for the spinner to hide, so it suits only clicks that start a request.
        activity.findViewById(id).performClick();
        AppRun.awaitResponse(activity);
    }
}
