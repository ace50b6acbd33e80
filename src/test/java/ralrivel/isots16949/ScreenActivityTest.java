/*
 * Drives the phone layout of ScreenActivity under Robolectric. Each test launches it through the
 * launcher intent, then works the drawer, the options menu and the dialogs as a user would. Taps
 * go through App.tap, which expands the group and clicks the child's flat position. Drawer slides
 * need App.settle because no frames are drawn. Pages are checked through the fragment in
 * content_frame and the URL its WebView last loaded.
 */
package ralrivel.isots16949;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {
    private ScreenActivity activity;
    private ExpandableListView drawer;

    /**
     * Each test gets a fresh activity; App.start idles the main looper, so work posted during
     * startup has already run.
     */
    @Before
    public void start() {
        activity = App.start();
        drawer = activity.findViewById(R.id.left_drawer);
    }

    @After
    public void clear() {
        App.clearDatabase();
    }

    @Test
    public void startsWithDrawerEmptyContentAndAppName() {
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        // No page is shown until a clause is tapped.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.content_frame)).getChildCount());
        assertEquals(10, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        assertEquals(activity.getString(R.string.app_name) + " 1.7.2", activity.version);
    }

    @Test
    public void drawerListsGroupsAndTheirChildrenInOrder() {
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        assertEquals("0 Introduction", adapter.getGroup(0));
        assertEquals("Annex A - Control Plan", adapter.getGroup(9));
        assertEquals(6, adapter.getChildrenCount(5));
        assertEquals("5.3 Quality policy", adapter.getChild(5, 2));
        drawer.expandGroup(9);
        App.idle();
        // The list is measured and laid out by hand, tall enough for the rows of expanded group 9
        // to exist. getChildAt counts visible rows, which match flat positions here because the
        // first visible one is 0.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 480, 2000);
        View row = drawer.getChildAt(drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(9, 1)));
        assertEquals("A.2 Elements of the control plan", ((TextView) row.findViewById(android.R.id.text1)).getText());
    }

    @Test
    public void clauseTapShowsItsPageClosesDrawerAndBackReturns() {
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        layout.openDrawer(drawer);
        App.settle(layout);
        assertTrue(layout.isDrawerOpen(drawer));
        // A clause tap should close the drawer; settle runs the closing slide to its end before
        // the check.
        App.tap(drawer, 5, 2);
        App.settle(layout);
        assertFalse(layout.isDrawerOpen(drawer));
        assertShows("05_3.html");
        App.tap(drawer, 0, 0);
        assertShows("intro_1.html");

        // Two pages were opened, so back returns to the first one instead of closing the activity.
        activity.onBackPressed();
        App.idle();
        assertShows("05_3.html");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void everyClauseNamesABundledPage() throws Exception {
        for (int group = 0; group < 10; group++) {
            // Child counts come from the adapter, so a clause added to any of the 10 groups is
            // checked too.
            for (int child = 0; child < drawer.getExpandableListAdapter().getChildrenCount(group); child++) {
                App.tap(drawer, group, child);
                String page = current().getArguments().getString("HTML");
                assertTrue(group + "/" + child, page.endsWith(".html"));
                // open throws when html/<page> is missing from the assets, which fails the test.
                // The group/child text above only labels the ending check.
                activity.getAssets().open("html/" + page).close();
            }
        }
    }

    @Test
    public void exitCloseAndBackAskFirst() {
        // Close, back and exit each open a Yes/No dialog; No keeps the activity running and Yes
        // finishes it.
        shadowOf(activity).clickMenuItem(R.id.action_close);
        answer("No");
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals("Do you want to close application?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        answer("No");
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.action_exit);
        answer("Yes");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeIconTogglesDrawerAndCloseHidesWhileOpen() {
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        App.settle(layout);
        assertTrue(layout.isDrawerOpen(drawer));
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_close).isVisible());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        App.settle(layout);
        assertFalse(layout.isDrawerOpen(drawer));
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_close).isVisible());
    }

    @Test
    public void aboutShowsVersionAndAboutText() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_about);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.version, ((TextView) dialog.findViewById(R.id.tv_app)).getText());
        TextView about = dialog.findViewById(R.id.tvAbout);
        assertEquals(View.VISIBLE, about.getVisibility());
        try (InputStream in = activity.getAssets().open("about.txt")) {
            // The \\A delimiter makes next() return the whole stream as one token; an empty
            // about.txt would make next() throw.
            assertEquals(new Scanner(in).useDelimiter("\\A").next(), about.getText().toString());
        }
    }

    @Test
    public void feedbackMailCarriesTheVersion() {
        shadowOf(activity).clickMenuItem(R.id.action_email);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // The subject is the same version string the about dialog shows.
        assertEquals(activity.version, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rotationSetsTheBackground() {
        View layout = activity.findViewById(R.id.drawer_layout);
        // A copy, so changing its orientation leaves the activity's own configuration untouched;
        // onConfigurationChanged is called directly, with no real rotation.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(config);
        assertEquals(R.drawable.bg_land, shadowOf(layout.getBackground()).getCreatedFromResId());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(config);
        assertEquals(R.drawable.bg, shadowOf(layout.getBackground()).getCreatedFromResId());
    }

    private void answer(String button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Any label other than Yes maps to the negative button, and the label check catches a
        // mismatch: answer("Maybe") picks the No button and fails there.
        int which = button.equals("Yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
        assertEquals(button, dialog.getButton(which).getText());
        dialog.getButton(which).performClick();
        // Idling runs whatever the click posted before the caller's checks.
        App.idle();
    }

    private Fragment current() {
        // Null when no page has been shown, which fails the HtmlFragment check in assertShows.
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void assertShows(String page) {
        Fragment fragment = current();
        assertTrue(fragment instanceof HtmlFragment);
        // HtmlFragment's view is the WebView itself, so its last URL is the asset html folder plus
        // the page, for example 05_3.html under html/.
        assertEquals("file:///android_asset/html/" + page,
                shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
    }
}
