/*
 * Checks which ad unit ids ScreenActivity shows, using the single in-memory database root that
 * every test shares. write replaces the whole root, and a registered listener hears it only when
 * the main looper is idled, so tests that write after start call App.idle before tapping. An
 * interstitial appears as an alert dialog whose message is its unit id. closeAd reads that id,
 * dismisses the dialog and resets the dialog record, so each later check starts with no dialog.
 */
package ralrivel.isots16949;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Emptying the root cancels and drops every listener, so the next test starts with a refused
     * read.
     */
    @After
    public void clear() {
        App.clearDatabase();
    }

    @Test
    public void firstAndFifthClauseShowTheScreenAdOfTheDatabase() {
        // Written before start, so the activity's first read succeeds.
        write("screen-1", "exit-1");
        ScreenActivity activity = App.start();
        ExpandableListView drawer = activity.findViewById(R.id.left_drawer);
        App.tap(drawer, 0, 1);
        assertEquals("screen-1", closeAd());

        for (int tap = 2; tap <= 4; tap++) {
            App.tap(drawer, 0, 1);
            // Null holds here because closeAd reset the dialog record after the first ad.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        App.tap(drawer, 0, 1);
        assertEquals("screen-1", closeAd());
    }

    @Test
    public void evenClauseShowsTheExitAdAndAWriteReloads() {
        write("screen-1", "exit-1");
        ScreenActivity activity = App.start();
        // The first write keeps the activity's listener registered; on an empty root it would be
        // dropped, and this write would go unheard.
        write("screen-2", "exit-2");
        App.idle();
        App.tap(activity.findViewById(R.id.left_drawer), 1, 0);
        assertEquals("exit-2", closeAd());
    }

    @Test
    public void refusedReadUsesTheFixedIds() {
        // Nothing is written, so the read is refused and neither id asserted here can come from
        // the database.
        App.tap(App.start().findViewById(R.id.left_drawer), 0, 1);
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", closeAd());
        App.tap(App.start().findViewById(R.id.left_drawer), 0, 0);
        assertEquals("ca-app-pub-YYYYYYYYYYYYYYYY/YYYYYYYYYY", closeAd());
    }

    @Test
    public void twoPaneShowsTheBannerAndTheMenuAds() {
        write("screen-1", "exit-1");
        // The large qualifier selects the two-pane layout, where the banner's text is "Ad " plus
        // its unit id.
        RuntimeEnvironment.setQualifiers("large");
        ScreenActivity activity = App.start();
        LinearLayout ads = activity.findViewById(R.id.adsLayout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals("Ad banner-1", ((TextView) ads.getChildAt(0)).getText());

        write("screen-2", "exit-2");
        App.idle();
        App.tap(activity.findViewById(R.id.expandableListView), 0, 0);
        assertEquals("exit-2", closeAd());
    }

    @Test
    public void twoPaneStopsHearingTheDatabaseOnceDestroyed() {
        write("screen-1", "exit-1");
        RuntimeEnvironment.setQualifiers("large");
        // The controller runs pause, stop and destroy in lifecycle order before the write and the
        // idle below deliver.
        App.launch().pause().stop().destroy();
        // A listener left on the root would now build a banner for a fragment with no activity.
        write("screen-2", "exit-2");
        App.idle();
    }

    @Test
    public void twoPaneBannerFallsBackToTheDeveloperKey() {
        RuntimeEnvironment.setQualifiers("large");
        LinearLayout ads = App.start().findViewById(R.id.adsLayout);
        assertEquals("Ad YOUR_ADS_BANNER_UNIT_ID", ((TextView) ads.getChildAt(0)).getText());
    }

    private static void write(String screen, String exit) {
        Map<String, Object> root = new HashMap<>();
        root.put("MOBILE_ADS", "app-1");
        root.put("ADS_BANNER", "banner-1");
        root.put("ADS_SCREEN", screen);
        root.put("ADS_EXIT", exit);
        FirebaseDatabase.getInstance().getReference().setValue(root);
    }

    /** The interstitial's unit id; closing it lets the next one load. */
    private static String closeAd() {
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        String unitId = shadowOf(ad).getMessage().toString();
        ad.dismiss();
        App.idle();
        assertFalse(ad.isShowing());
        ShadowAlertDialog.reset();
        return unitId;
    }
}
