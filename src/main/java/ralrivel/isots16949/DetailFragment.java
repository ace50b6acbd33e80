/*
 * Shows a page from the app's bundled HTML assets in a WebView and places an AdMob banner in a
 * separate layout. On start, it listens to the root of the Firebase Realtime Database; each change
 * reads the app id and banner unit id from it (or, if the read is cancelled, uses the DeveloperKey
 * constants), then initializes Mobile Ads and builds a new banner. The banner is detached on pause
 * and reattached on resume, and the listener is removed on stop. ShowDetail needs webView, which
 * is only set in onStart.
 */
package ralrivel.isots16949;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tordara.library.DeveloperKey;

import java.util.Map;

public class DetailFragment extends Fragment {
    static final String HTML_ASSET_URL = "file:///android_asset/html/";
    /**
     * The latest banner and its container; both stay null until the first database callback, which
     * is why onPause and onResume check layout first.
     */
    private AdView adView;
    private LinearLayout layout;
    private DatabaseReference databaseReference;
    private ValueEventListener adsListener;
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Root reference, so the whole database arrives as one snapshot.
        databaseReference = FirebaseDatabase.getInstance().getReference();

        // Ad ids come from the database, with built-in fallbacks when the read fails. The
        // listener is removed in onStop.
        adsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A snapshot of a node with children yields a Map of child keys to values;
                // MOBILE_ADS and ADS_BANNER are read from it as strings.
                Map<String, Object> valueMaps = (Map<String, Object>) dataSnapshot.getValue();
                // APP_UPLOAD is true in DeveloperKey, so every data change builds a fresh banner.
                if (DeveloperKey.APP_UPLOAD) {
                    MobileAds.initialize(getActivity().getApplicationContext(), valueMaps.get("MOBILE_ADS").toString());
                    setAdMobBanner(valueMaps.get("ADS_BANNER").toString());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (DeveloperKey.APP_UPLOAD) {
                    MobileAds.initialize(getActivity().getApplicationContext(), DeveloperKey.Mobile_ADS);
                    setAdMobBanner(DeveloperKey.ADS_BANNER);
                }
            }
        });

        // getView is available here because onCreateView has already returned the inflated layout.
        webView = getView().findViewById(R.id.htmlView);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public void ShowDetail(String name) {
        webView.loadUrl(HTML_ASSET_URL + name);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    private boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        } else return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts back the banner that onPause took away, unless a newer one was built meanwhile.
        if (layout != null && adView.getParent() == null) {
            layout.addView(adView);
        }
    }

    @Override
    public void onPause() {
        if (layout != null) {
            // Detaches the banner while paused; onResume adds it back.
            layout.removeView(adView);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops banner rebuilds while the fragment is stopped; the next onStart registers a new
        // listener.
        databaseReference.removeEventListener(adsListener);
        super.onStop();
    }

    /**
     * Builds a BANNER-size AdView inside adsLayout, in place of the one before, each time it is
     * called.
     */
    private void setAdMobBanner(String unitId) {
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unitId);
        layout = getView().findViewById(R.id.adsLayout);
        // Clears the earlier banner so the container holds only the new one.
        layout.removeAllViews();
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        // With no network, no ad request is made for this banner.
        if (isInternetConnected()) {
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                // Shows the container once an ad arrives; load failures are ignored.
                layout.setVisibility(View.VISIBLE);
            }
        });
    }

}
