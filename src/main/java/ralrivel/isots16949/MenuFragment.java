/*
 * Builds a two-level list of section headings, turns each child tap into an HTML file name and
 * hands it to the detail fragment on the same screen. It also mixes interstitial ads into that
 * navigation. onActivityCreated starts ad loading only when a network is connected, fills the list
 * through setLeftDrawer and wires the click listeners. Each child tap reaches selectLeftChildItem,
 * which increments the shared counter num; the click listener reads num before that increment to
 * decide whether an ad is shown. Ad unit ids come from values at the database root, read by
 * listeners that stay registered until onDestroy removes them.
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
import android.widget.ExpandableListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tordara.adapter.ListAdapterExpandable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuFragment extends Fragment {

    /**
     * The ten section lists are created and filled in setLeftDrawer, where each is stored in
     * childLeftArrayList under its heading.
     */
    ArrayList<String> ScopeArrayList;
    ArrayList<String> QualityArrayList;
    ArrayList<String> ManagementArrayList;
    ArrayList<String> AnnexArrayList;
    ArrayList<String> IntroductionArrayList;
    ArrayList<String> MeasurementArrayList;
    ArrayList<String> TermsArrayList;
    ArrayList<String> NormativeArrayList;
    ArrayList<String> ResourceArrayList;
    ArrayList<String> ProductArrayList;
    /**
     * Headings in display order; a heading's index is the groupPosition that selectLeftChildItem
     * switches on, so reordering here must be matched there.
     */
    private ArrayList<String> headersLeftArrayList;
    /**
     * Keyed by heading text, so two identical headings would share one entry and one child list.
     */
    private HashMap<String, ArrayList<String>> childLeftArrayList;
    private ListAdapterExpandable adapter;
    private ExpandableListView mExpandList;
    /**
     * Counts child taps since the view was created; onActivityCreated resets it to 0.
     */
    private int num;

    /**
     * intAd and intAdExit stay null until setAdMob runs, and both are assigned in that same call,
     * so a null check on intAd also covers intAdExit.
     */
    private InterstitialAd intAd;
    private InterstitialAd intAdExit;
    private AdRequest intRequest;
    private AdRequest intRequestExit;
    private ValueEventListener intAdListener;
    private ValueEventListener intAdExitListener;

    /**
     * Reassigned to the root reference on every ad load; onDestroy removes both listeners through
     * whichever reference was stored last.
     */
    private DatabaseReference databaseReference;

    public MenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return (inflater.inflate(R.layout.fragment_menu, container, false));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Connectivity is checked once here; if offline, the ad fields stay null and no ad is
        // shown for this view even after the network returns.
        if (isInternetConnected()) {
            setAdMob();
        }
        // Starting at 0 makes the very first child tap an ad slot, since 0 % 4 == 0.
        num = 0;
        // getView is non-null here because onCreateView has already returned the inflated layout.
        mExpandList = getView().findViewById(R.id.expandableListView);
        mExpandList.setAdapter(setLeftDrawer());

        mExpandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // An ad is shown on every fourth child selection, if ads were loaded at all
                if (num % 4 == 0 && intAd != null) {
                    // The ad kind follows the tapped child's position: children 0, 2, 4 show the
                    // exit ad and 1, 3, 5 the other one. Example: first tap ever, on child 3 of
                    // any group, has num 0 and an odd position, so showInterstitialAd runs.
                    if (childPosition % 2 == 0) {
                        showExitAd();
                    } else {
                        showInterstitialAd();
                    }
                }
                // Runs after the ad check because it increments num; called first, ads would move
                // from taps 1, 5, 9 to taps 4, 8, 12.
                selectLeftChildItem(groupPosition, childPosition);
                // Returning false leaves the click unconsumed, so the list keeps its default
                // handling.
                return false;
            }
        });
        mExpandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                selectGroupItem(groupPosition);
                // Returning false lets the list expand or collapse the group as usual.
                return false;
            }
        });
        mExpandList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        mExpandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
    }

    private boolean isInternetConnected() {
        // Needs an attached activity; it is only called from onActivityCreated, where one exists.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void selectGroupItem(int groupPosition) {
    }

    /**
     * Maps the group index and child index to a file name: groups 1 to 8 use the two-digit group
     * number and the 1-based child number, e.g. group 5 child 2 gives "05_3.html"; groups 2 and 3
     * have a single file with no suffix, group 0 uses the intro_ prefix and group 9 the a prefix.
     */
    private void selectLeftChildItem(int groupPosition, int childPosition) {
        // The activity layout must hold a fragment with id frag_detail; otherwise this is null and
        // the ShowDetail call at the end throws.
        DetailFragment detailFragment = (DetailFragment) getActivity().getFragmentManager().findFragmentById(R.id.frag_detail);
        // Incremented for every child tap, including positions that match no file, so ad timing
        // counts all taps.
        num++;
        // Any group or child index not matched below keeps this initial value, and it is still
        // passed on.
        String url = "";
        // Indices follow the list order from setLeftDrawer: group 7 child 4 is "7.5 Production and
        // service provision", and here it resolves to "07_5.html".
        switch (groupPosition) {
            case 0: {
                if (childPosition == 0) {
                    url = "intro_1.html";
                }
                if (childPosition == 1) {
                    url = "intro_2.html";
                }
                if (childPosition == 2) {
                    url = "intro_3.html";
                }
                if (childPosition == 3) {
                    url = "intro_4.html";
                }
                if (childPosition == 4) {
                    url = "intro_5.html";
                }
                break;
            }
            case 1: {
                if (childPosition == 0) {
                    url = "01_1.html";
                }
                if (childPosition == 1) {
                    url = "01_2.html";
                }
                break;
            }
            case 2: {
                if (childPosition == 0) {
                    url = "02.html";
                }
                break;
            }
            case 3: {
                if (childPosition == 0) {
                    url = "03.html";
                }
                break;
            }
            case 4: {
                if (childPosition == 0) {
                    url = "04_1.html";
                }
                if (childPosition == 1) {
                    url = "04_2.html";
                }
                break;
            }
            case 5: {
                if (childPosition == 0) {
                    url = "05_1.html";
                }
                if (childPosition == 1) {
                    url = "05_2.html";
                }
                if (childPosition == 2) {
                    url = "05_3.html";
                }
                if (childPosition == 3) {
                    url = "05_4.html";
                }
                if (childPosition == 4) {
                    url = "05_5.html";
                }
                if (childPosition == 5) {
                    url = "05_6.html";
                }
                break;
            }
            case 6: {
                if (childPosition == 0) {
                    url = "06_1.html";
                }
                if (childPosition == 1) {
                    url = "06_2.html";
                }
                if (childPosition == 2) {
                    url = "06_3.html";
                }
                if (childPosition == 3) {
                    url = "06_4.html";
                }
                break;
            }
            case 7: {
                if (childPosition == 0) {
                    url = "07_1.html";
                }
                if (childPosition == 1) {
                    url = "07_2.html";
                }
                if (childPosition == 2) {
                    url = "07_3.html";
                }
                if (childPosition == 3) {
                    url = "07_4.html";
                }
                if (childPosition == 4) {
                    url = "07_5.html";
                }
                if (childPosition == 5) {
                    url = "07_6.html";
                }
                break;
            }
            case 8: {
                if (childPosition == 0) {
                    url = "08_1.html";
                }
                if (childPosition == 1) {
                    url = "08_2.html";
                }
                if (childPosition == 2) {
                    url = "08_3.html";
                }
                if (childPosition == 3) {
                    url = "08_4.html";
                }
                if (childPosition == 4) {
                    url = "08_5.html";
                }
                break;
            }
            case 9: {
                if (childPosition == 0) {
                    url = "a1.html";
                }
                if (childPosition == 1) {
                    url = "a2.html";
                }
                break;
            }
        }
        // Only a bare file name is passed; how it is turned into content is up to DetailFragment.
        detailFragment.ShowDetail(url);
    }

    /**
     * Rebuilds the headings and the map from scratch on each call. Each child list is stored under
     * the heading read back by index, so map keys always equal the displayed headings.
     */
    private ListAdapterExpandable setLeftDrawer() {
        headersLeftArrayList = new ArrayList<>();
        childLeftArrayList = new HashMap<>();

        headersLeftArrayList.add("0 Introduction");
        headersLeftArrayList.add("1 Scope");
        headersLeftArrayList.add("2 Normative reference");
        headersLeftArrayList.add("3 Terms and definitions");
        headersLeftArrayList.add("4 Quality management system");
        headersLeftArrayList.add("5 Management responsibility");
        headersLeftArrayList.add("6 Resource management");
        headersLeftArrayList.add("7 Product realization");
        headersLeftArrayList.add("8 Measurement, analysis and improvement");
        headersLeftArrayList.add("Annex A - Control Plan");

        IntroductionArrayList = new ArrayList<>();
        IntroductionArrayList.add("0.1 General");
        IntroductionArrayList.add("0.2 Process approach");
        IntroductionArrayList.add("0.3 Relationship with ISO 9004");
        IntroductionArrayList.add("0.4 Compatibility with other management systems");
        IntroductionArrayList.add("0.5 Goal of this Technical Specification");
        // get(0) ties this list to the first heading; if headings are reordered, each index below
        // must move with them.
        childLeftArrayList.put(headersLeftArrayList.get(0), IntroductionArrayList);

        ScopeArrayList = new ArrayList<>();
        ScopeArrayList.add("1.1 General");
        ScopeArrayList.add("1.2 Application");
        childLeftArrayList.put(headersLeftArrayList.get(1), ScopeArrayList);

        NormativeArrayList = new ArrayList<>();
        NormativeArrayList.add("2 Normative reference");
        childLeftArrayList.put(headersLeftArrayList.get(2), NormativeArrayList);

        TermsArrayList = new ArrayList<>();
        TermsArrayList.add("3.1 Terms and definitions for the automotive industry");
        childLeftArrayList.put(headersLeftArrayList.get(3), TermsArrayList);

        QualityArrayList = new ArrayList<>();
        QualityArrayList.add("4.1 General requirements");
        QualityArrayList.add("4.2 Documentation requirements");
        childLeftArrayList.put(headersLeftArrayList.get(4), QualityArrayList);

        ManagementArrayList = new ArrayList<>();
        ManagementArrayList.add("5.1 Management commitment");
        ManagementArrayList.add("5.2 Customer focus");
        ManagementArrayList.add("5.3 Quality policy");
        ManagementArrayList.add("5.4 Planning");
        ManagementArrayList.add("5.5 Responsibility, authority and communication");
        ManagementArrayList.add("5.6 Management review");
        childLeftArrayList.put(headersLeftArrayList.get(5), ManagementArrayList);

        ResourceArrayList = new ArrayList<>();
        ResourceArrayList.add("6.1 Provision of resources");
        ResourceArrayList.add("6.2 Human resources");
        ResourceArrayList.add("6.3 Infrastructure");
        ResourceArrayList.add("6.4 Work environment");
        childLeftArrayList.put(headersLeftArrayList.get(6), ResourceArrayList);

        ProductArrayList = new ArrayList<>();
        ProductArrayList.add("7.1 Planning of product realization");
        ProductArrayList.add("7.2 Customer-related processes");
        ProductArrayList.add("7.3 Design and development");
        ProductArrayList.add("7.4 Purchasing");
        ProductArrayList.add("7.5 Production and service provision");
        ProductArrayList.add("7.6 Control of monitoring and measuring equipment");
        childLeftArrayList.put(headersLeftArrayList.get(7), ProductArrayList);

        MeasurementArrayList = new ArrayList<>();
        MeasurementArrayList.add("8.1 General");
        MeasurementArrayList.add("8.2 Monitoring and measurement");
        MeasurementArrayList.add("8.3 Control of nonconforming product");
        MeasurementArrayList.add("8.4 Analysis of data");
        MeasurementArrayList.add("8.5 Improvement");
        childLeftArrayList.put(headersLeftArrayList.get(8), MeasurementArrayList);

        AnnexArrayList = new ArrayList<>();
        AnnexArrayList.add("A.1 Phases of the control plan");
        AnnexArrayList.add("A.2 Elements of the control plan");
        childLeftArrayList.put(headersLeftArrayList.get(9), AnnexArrayList);

        // The adapter is kept in a field as well as returned for setAdapter in onActivityCreated.
        adapter = new ListAdapterExpandable(getActivity(), headersLeftArrayList, childLeftArrayList);
        return adapter;
    }

    /**
     * The two loads run independently, each with its own ad object, request and database listener.
     */
    private void setAdMob() {
        loadInterstitialAd();
        loadExitAd();
    }

    private void loadInterstitialAd() {

        // One request per load cycle, shared by the success path and the fallback path.
        intRequest = new AdRequest.Builder().build();
        // A first ad object exists before any data arrives, so onCancelled has one to configure
        // and showInterstitialAd never sees null; isLoaded stays false until a load finishes.
        intAd = new InterstitialAd(getActivity());
        // The whole root is observed, so a change anywhere under it triggers a reload, not just a
        // change to the ad key.
        databaseReference = FirebaseDatabase.getInstance().getReference();
        // A value listener stays registered, so onDataChange runs again and reloads the ad
        // whenever data under the root changes. It replaces the previous load's listener.
        if (intAdListener != null) {
            databaseReference.removeEventListener(intAdListener);
        }
        intAdListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The root must hold an ADS_SCREEN key; if it is absent, get returns null and
                // toString throws inside the callback.
                Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                // An ad object takes its unit id once, so each value loads a new one.
                intAd = new InterstitialAd(getActivity());
                intAd.setAdUnitId(map.get("ADS_SCREEN").toString());
                // Loading is asynchronous; a tap before it finishes finds isLoaded false and
                // starts another load cycle.
                intAd.loadAd(intRequest);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Fallback ad unit when the remote value can't be read
                intAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                // Configures the ad object created at the start of loadInterstitialAd, which has
                // no unit id yet.
                intAd.loadAd(intRequest);
            }
        });
    }

    /**
     * Same cycle as loadInterstitialAd for the exit ad, reading ADS_EXIT with its own request and
     * listener but sharing databaseReference.
     */
    private void loadExitAd() {

        intRequestExit = new AdRequest.Builder().build();
        intAdExit = new InterstitialAd(getActivity());
        databaseReference = FirebaseDatabase.getInstance().getReference();
        if (intAdExitListener != null) {
            databaseReference.removeEventListener(intAdExitListener);
        }
        intAdExitListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                intAdExit = new InterstitialAd(getActivity());
                // The root must hold an ADS_EXIT key, or get returns null and toString throws.
                intAdExit.setAdUnitId(map.get("ADS_EXIT").toString());
                intAdExit.loadAd(intRequestExit);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Fallback ad unit when the remote value can't be read
                intAdExit.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
                intAdExit.loadAd(intRequestExit);
            }
        });
    }

    /**
     * A shown interstitial cannot be shown again, so closing it starts a new load cycle; if
     * nothing is loaded yet, the load restarts right away, replacing the previous database
     * listener.
     */
    private void showInterstitialAd() {
        if (intAd.isLoaded()) {
            intAd.show();
            // The close callback only fires after the ad is dismissed, so attaching it right after
            // show still catches that close.
            intAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                }
            });
        } else
            loadInterstitialAd();
    }

    /**
     * Same show-or-reload logic as showInterstitialAd, applied to the exit ad and its own load
     * cycle.
     */
    private void showExitAd() {
        if (intAdExit.isLoaded()) {
            intAdExit.show();
            intAdExit.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadExitAd();
                }
            });
        } else
            loadExitAd();
    }

    @Override
    public void onDestroy() {
        // The root's listeners would otherwise outlive the fragment; none exist when offline.
        if (intAdListener != null) {
            // A non-null intAdListener means setAdMob ran, which also registered
            // intAdExitListener, so both can be removed under this one check.
            databaseReference.removeEventListener(intAdListener);
            databaseReference.removeEventListener(intAdExitListener);
        }
        super.onDestroy();
    }
}
