package ralrivel.isots16949;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {
    @Test
    public void startsWithDrawer() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ralrivel.isots16949");
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, launch).setup().get();
        ExpandableListView list = activity.findViewById(R.id.left_drawer);
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Automotive QMS Clauses", activity.getActionBar().getTitle());
    }
}
