package ralrivel.isots16949;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own shadow turns Activity.onBackPressed into finish(); this one lets the
 * platform's method run, which pops the fragment back stack first, as on a phone.
 */
@Implements(Activity.class)
public class PlatformBackShadow extends ShadowActivity {
    @Implementation
    @Override
    protected void onBackPressed() {
        reflector(ActivityReflector.class, realActivity).onBackPressed();
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onBackPressed();
    }
}
