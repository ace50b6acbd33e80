package ralrivel.isots16949;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app as its launcher does, and taps clauses as a user does. */
final class App {
    private App() {
    }

    static ScreenActivity start() {
        return launch().get();
    }

    /** The started activity's controller, to take it through its later lifecycle. */
    static ActivityController<ScreenActivity> launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ralrivel.isots16949");
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class, launch).setup();
        idle();
        return controller;
    }

    static void tap(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        long packed = ExpandableListView.getPackedPositionForChild(group, child);
        list.performItemClick(null, list.getFlatListPosition(packed), 0);
        idle();
    }

    /** Robolectric draws no frames: run the drawer's slide to its end by hand. */
    static void settle(View drawerLayout) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The database root is one for the process: empty it, and drop its listeners, after a test. */
    static void clearDatabase() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }
}
