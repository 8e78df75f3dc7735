/*
 * Each test launches the app, opens the first category through openList and taps recipe cells,
 * then waits on the main looper for the next started activity or an alert. The network outcome is
 * set up from outside: ContentHost.start() for a server that answers, no server for no connection,
 * and a plain ServerSocket on loopback port 443 that listens but never answers for the timeout.
 * The host is stopped after each test so the port is free for the next.
 */
package com.solverex.chocolatecakerecipe;

import static com.solverex.chocolatecakerecipe.BrowseTest.await;
import static com.solverex.chocolatecakerecipe.BrowseTest.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solverex.chocolatecakerecipe.myactivities.MainActivity;
import com.solverex.chocolatecakerecipe.myactivities.RecipeDetailActivity;
import com.solverex.chocolatecakerecipe.myactivities.RecipeListActivity;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Opening a recipe: the download from the content host's stand-in, the detail screen, the error
 * dialogs and the cancel on leaving the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private HttpsServer host;

    @After
    public void stopHost() {
        if (host != null) {
            host.stop(0);
        }
    }

    @Test
    public void tappingARecipeDownloadsAndShowsIt() throws Exception {
        host = ContentHost.start();
        Activity list = openList().get();
        // Child 1 is the second recipe of the first category, with id 2 as the extras below show.
        View cell = grid(list).getChildAt(1);
        cell.performClick();
        // The cell's progress bar shows during the download and is hidden once it ends.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.progressBar).getVisibility());

        Intent next = await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(View.GONE, cell.findViewById(R.id.progressBar).getVisibility());
        assertEquals(RecipeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry the tapped id, a favorite flag of false and the downloaded recipe as a
        // JSON string.
        assertEquals(2, next.getIntExtra(Constants.KEY_ID, 0));
        assertFalse(next.getBooleanExtra(Constants.KEY_ISFAVORITE, true));
        assertEquals("Flourless Chocolate Cake", new JSONObject(next.getStringExtra(Constants.KEY_SELECTED_RECIPE_STRING)).getString("name"));

        // Replaying the intent shows that the detail views' transition names end in the same id as
        // the tapped cell.
        Activity detail = Robolectric.buildActivity(RecipeDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.title_text_view);
        assertEquals("Flourless Chocolate Cake", title.getText().toString());
        assertEquals("titleTransition2", title.getTransitionName());
        assertEquals("iconTransition2", detail.findViewById(R.id.imageview).getTransitionName());
        assertEquals("servingsTransition2", detail.findViewById(R.id.servingsTextView).getTransitionName());
    }

    @Test
    public void twoTapsEachEndOnTheirOwnRow() throws Exception {
        host = ContentHost.start();
        Activity list = openList().get();
        // Both cells are tapped before either download ends; each must clear its own progress bar
        // and keep its own transition names, ending in 1 and 2.
        View first = grid(list).getChildAt(0);
        View second = grid(list).getChildAt(1);
        first.performClick();
        second.performClick();
        await(() -> shadowOf(list).getNextStartedActivity());
        // One started activity per tap; each call takes the next from the queue.
        await(() -> shadowOf(list).getNextStartedActivity());

        assertEquals(View.GONE, first.findViewById(R.id.progressBar).getVisibility());
        assertEquals("iconTransition1", first.findViewById(R.id.imageview).getTransitionName());
        assertEquals("iconTransition2", second.findViewById(R.id.imageview).getTransitionName());
    }

    @Test
    public void noConnectionShowsADialogWhoseButtonDownloadsAgain() throws Exception {
        // No server runs yet, so the download fails for want of a connection.
        Activity list = openList().get();
        grid(list).getChildAt(0).performClick();
        AlertDialog dialog = await(DownloadTest::alert);
        assertEquals("No internet connection.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Starting the server before tapping Try again lets the retry succeed, and it fetches the
        // same recipe, id 1.
        host = ContentHost.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(1, next.getIntExtra(Constants.KEY_ID, 0));
    }

    @Test
    public void aHostThatNeverAnswersShowsTheTimeoutDialog() throws Exception {
        // Connections to this socket are never accepted, so the request waits until it times out
        // and the timeout alert appears.
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getLoopbackAddress())) {
            Activity list = openList().get();
            grid(list).getChildAt(0).performClick();
            AlertDialog dialog = await(DownloadTest::alert);
            assertEquals("The server is taking too long to answer.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void anHttpErrorShowsNoDialog() throws Exception {
        host = ContentHost.start();
        Activity list = openList().get();
        // The first recipe gets the id 99 before its tap; the test then expects the HTTP error to
        // end the download silently: progress bar hidden, no alert, no new activity.
        MyApplication.getInstance().recipeManager.getCurrentCategory().recipes.get(0).id = 99;
        View cell = grid(list).getChildAt(0);
        cell.performClick();
        // The hidden progress bar marks the end of the download, error or not, so it is the wait
        // condition here.
        await(() -> cell.findViewById(R.id.progressBar).getVisibility() == View.GONE ? true : null);
        assertNull(alert());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void leavingTheListCancelsThePendingDownload() throws Exception {
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getLoopbackAddress())) {
            ActivityController<RecipeListActivity> controller = openList();
            grid(controller.get()).getChildAt(0).performClick();
            // Pausing and stopping runs RecipeListActivity.onStop, which passes the stop on to the
            // adapter.
            controller.pause().stop();

            // A download that is not cancelled ends in the timeout dialog after 7.5 s.
            BrowseTest.settle(9000);
            // No alert after that time shows the request was cancelled rather than left to time
            // out.
            assertNull(alert());
        }
    }

    /** The error alert shown last, if any. */
    private static AlertDialog alert() {
        // The latest dialog may be the progress dialog or none at all; only an AlertDialog counts.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** Launches the app and opens the first category's list. */
    static ActivityController<RecipeListActivity> openList() {
        MainActivity main = BrowseTest.launch();
        // The first category's recipes have ids 1 and 2, in that order in its grid.
        grid(main).getChildAt(0).performClick();
        Intent next = await(() -> shadowOf(main).getNextStartedActivity());
        // setup runs the activity up to resumed and visible; the returned controller lets a test
        // pause and stop it later.
        return Robolectric.buildActivity(RecipeListActivity.class, next).setup();
    }
}
