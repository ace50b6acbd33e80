/*
 * Runs ScreenActivity with the large qualifier, where clauses are picked from a list beside a
 * detail pane and there is no drawer. A tap loads the clause's page into the detail fragment's
 * htmlView.
 */
package ralrivel.isots16949;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class TwoPaneTest {

    @After
    public void clear() {
        App.clearDatabase();
    }

    @Test
    public void clauseLoadsIntoTheDetailPaneAndBackAsks() {
        ScreenActivity activity = App.start();
        assertNull(activity.findViewById(R.id.drawer_layout));
        // App.tap expands group 7 first, since a child has a flat position only while its group is
        // expanded.
        App.tap(activity.findViewById(R.id.expandableListView), 7, 3);
        WebView page = activity.findViewById(R.id.frag_detail).findViewById(R.id.htmlView);
        assertEquals("file:///android_asset/html/07_4.html", shadowOf(page).getLastLoadedUrl());

        // The reset means the dialog read below can only come from the back press, which asks to
        // close rather than finishing.
        ShadowAlertDialog.reset();
        activity.onBackPressed();
        assertEquals("Do you want to close application?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clauseLoadsWithoutAdsWhenStartedOffline() {
        // Clearing the active network before start makes the activity start offline; the page
        // still loads and no ad dialog appears.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        ScreenActivity activity = App.start();
        App.tap(activity.findViewById(R.id.expandableListView), 0, 0);
        WebView page = activity.findViewById(R.id.frag_detail).findViewById(R.id.htmlView);
        assertEquals("file:///android_asset/html/intro_1.html", shadowOf(page).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
