/*
 * Shows the sections of a technical specification, each as an HTML asset in a fragment. On a
 * layout without a frag_menu view (the phone path), onCreate builds a drawer: an expandable list
 * of section headings whose chosen child becomes an asset name passed to a new HtmlFragment. The
 * isPhone flag set in onCreate picks the path and guards every later use of drawer and ad members,
 * because only the phone path creates them. Two interstitial ads take their unit IDs from a
 * Firebase root listener and appear on some child clicks. Menu items and Back lead through
 * confirmation dialogs to appExit.
 */
package ralrivel.isots16949;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tordara.adapter.ListAdapterExpandable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends the framework Activity, so fragments go through getFragmentManager and the bar through
 * getActionBar rather than their support-library forms.
 */
public class ScreenActivity extends Activity {

    // Membuat dan mengisi array group list
    private ArrayList<String>
            headersLeftArrayList;
    // Membuat dan mengisi array child list
    private HashMap<String, ArrayList<String>>
            childLeftArrayList;

    /**
     * The drawer fields below are only assigned on the phone path and stay null otherwise, which
     * is why each use of them sits behind isPhone.
     */
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private ListAdapterExpandable adapter;
    /**
     * True when the layout lacks a frag_menu view; set once in onCreate and read by the menu,
     * lifecycle and back handlers to skip drawer and ad code on the other layout.
     */
    private boolean isPhone;
    /**
     * Each ad object is replaced whenever a database value arrives, so code must read these fields
     * at use time rather than keep an earlier reference.
     */
    private InterstitialAd intAd, intAdExit;
    private AdRequest intRequest, intRequestExit;
    /**
     * Kept so that a reload can detach the previous listener and onDestroy can detach the current
     * ones.
     */
    private ValueEventListener intAdListener, intAdExitListener;
    /**
     * Count of child selections, raised in selectLeftChildItem and tested in the child click
     * listener to decide when an ad is shown.
     */
    private int num;
    /**
     * App name plus versionName, built in onCreate; shown in the about dialog and used as the
     * feedback mail subject.
     */
    String version;
    /**
     * Root reference shared by both ad loaders; each one reassigns it before adding its listener.
     */
    private DatabaseReference databaseReference;

    /**
     * Child lists for each drawer group, filled in setLeftDrawer and stored as values in
     * childLeftArrayList.
     */
    ArrayList<String> IntroductionArrayList, ScopeArrayList, NormativeArrayList, TermsArrayList,
            QualityArrayList, ManagementArrayList, ResourceArrayList, ProductArrayList, MeasurementArrayList, AnnexArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);

        // Defaults that stay in place if the package lookup below throws, giving "App Name 0.0".
        String apk_version = "0.0", app_name="App Name";
        try {
            app_name = getResources().getString(R.string.app_name);
            apk_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("about", e.getMessage());
        }
        version = app_name + " " + apk_version;
        num = 0;
        // The presence of frag_menu in the inflated layout is the only test for the mode; every
        // isPhone check elsewhere depends on this result.
        if (findViewById(R.id.frag_menu) != null) {
            isPhone = false;
            if (savedInstanceState != null) {
                return;
            }
        } else {
            isPhone = true;

            // Memaksa orientasi layar tetap portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Load iklan
            setAdMob();

            // mDrawerTitle keeps the starting title, while setTitle later changes only mTitle.
            mTitle = mDrawerTitle = getTitle();
            mDrawerLayout = findViewById(R.id.drawer_layout);
            mDrawerList = findViewById(R.id.left_drawer);

            // Set shadow untuk drawer
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                    GravityCompat.START);

            // The adapter is set before the listeners are attached; setLeftDrawer also fills the
            // header and child lists used for positions.
            mDrawerList.setAdapter(setLeftDrawer());

            // num rises only in selectLeftChildItem, after this check, so ads appear when num is
            // 0, 4, 8 and so on: on the first click and on every fourth click after it. Even child
            // positions show the exit ad and odd ones the interstitial. Example: a first click on
            // child 2 sees num 0, 0 % 4 is 0 and 2 is even, so showExitAd runs, then num becomes
            // 1.
            mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent,
                                            View v, int groupPosition,
                                            int childPosition, long id) {
                    // Memotong jumlah iklan, agar iklan tidak terlalu banyak
                    if (num % 4 == 0) {
                        // Menampilkan iklan
                        if (childPosition % 2 == 0)
                            showExitAd();
                        else
                            showInterstitialAd();
                    }

                    selectLeftChildItem(groupPosition, childPosition);
                    // Returning false leaves the click unconsumed, so the list still runs its
                    // default handling.
                    return false;
                }
            });

            mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent,
                                            View v, int groupPosition, long id) {
                    selectGroupItem(groupPosition);
                    // Returning false lets the list expand or collapse the group as usual, since
                    // selectGroupItem does nothing.
                    return false;
                }
            });

            mDrawerList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                }
            });

            mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                }
            });

            // Mengatur ActionBar
            getActionBar().setDisplayHomeAsUpEnabled(true);
            // Home-as-up shows the drawer indicator, whose taps reach onOptionsItemSelected and
            // are handled there by mDrawerToggle.
            getActionBar().setHomeButtonEnabled(true);

            // Membuat ActionBar toggle
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                    R.drawable.ic_drawer, R.string.drawer_open,
                    R.string.drawer_close) {

                @Override
                public void onDrawerClosed(View view) {
                    // Redrawing the menu makes onPrepareOptionsMenu check the drawer state again
                    // and show or hide action_close.
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Same refresh on opening, so action_close is hidden while the drawer is open.
                    invalidateOptionsMenu();
                }
            };

            // Set DrawerListener
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }
    }

    /**
     * Builds the drawer data: headers in display order, where each index is the groupPosition that
     * selectLeftChildItem switches on, and a map from each exact header string to its child list,
     * whose order gives childPosition. A header has to match its map key character for character.
     * Adding or reordering entries here needs the matching case in selectLeftChildItem. The
     * adapter is kept in the field and also returned.
     */
    private ListAdapterExpandable setLeftDrawer() {
        // Membuat dan mengisi array group list
        headersLeftArrayList = new ArrayList<String>();
        // Membuat dan mengisi array child list
        childLeftArrayList = new HashMap<String, ArrayList<String>>();

        // Membuat group header
        headersLeftArrayList.add("0 Introduction");
        headersLeftArrayList.add("1 Scope");
        headersLeftArrayList.add("2 Normative reference");
        headersLeftArrayList.add("3 Terms and definitions");
        headersLeftArrayList.add("4 Quality management system");
        headersLeftArrayList.add("5 Management responsibility");
        headersLeftArrayList.add("6 Resource management");
        headersLeftArrayList.add("7 Product realization");
        headersLeftArrayList.add("8 Measurement, analysis and improvement");
        // Index 9; its children are handled by case 9 in selectLeftChildItem.
        headersLeftArrayList.add("Annex A - Control Plan");

        IntroductionArrayList = new ArrayList<String>();
        IntroductionArrayList.add("0.1 General");
        IntroductionArrayList.add("0.2 Process approach");
        IntroductionArrayList.add("0.3 Relationship with ISO 9004");
        IntroductionArrayList.add("0.4 Compatibility with other management systems");
        IntroductionArrayList.add("0.5 Goal of this Technical Specification");
        childLeftArrayList.put("0 Introduction", IntroductionArrayList);

        ScopeArrayList = new ArrayList<String>();
        ScopeArrayList.add("1.1 General");
        ScopeArrayList.add("1.2 Application");
        childLeftArrayList.put("1 Scope", ScopeArrayList);

        NormativeArrayList = new ArrayList<String>();
        // This group has a single child with the same text as its header, mapped to 02.html.
        NormativeArrayList.add("2 Normative reference");
        childLeftArrayList.put("2 Normative reference", NormativeArrayList);

        TermsArrayList = new ArrayList<String>();
        TermsArrayList.add("3.1 Terms and definitions for the automotive industry");
        childLeftArrayList.put("3 Terms and definitions", TermsArrayList);

        QualityArrayList = new ArrayList<String>();
        QualityArrayList.add("4.1 General requirements");
        QualityArrayList.add("4.2 Documentation requirements");
        childLeftArrayList.put("4 Quality management system", QualityArrayList);

        ManagementArrayList = new ArrayList<String>();
        ManagementArrayList.add("5.1 Management commitment");
        ManagementArrayList.add("5.2 Customer focus");
        ManagementArrayList.add("5.3 Quality policy");
        ManagementArrayList.add("5.4 Planning");
        ManagementArrayList.add("5.5 Responsibility, authority and communication");
        ManagementArrayList.add("5.6 Management review");
        childLeftArrayList.put("5 Management responsibility", ManagementArrayList);

        ResourceArrayList = new ArrayList<String>();
        ResourceArrayList.add("6.1 Provision of resources");
        ResourceArrayList.add("6.2 Human resources");
        ResourceArrayList.add("6.3 Infrastructure");
        ResourceArrayList.add("6.4 Work environment");
        childLeftArrayList.put("6 Resource management", ResourceArrayList);

        ProductArrayList = new ArrayList<String>();
        ProductArrayList.add("7.1 Planning of product realization");
        ProductArrayList.add("7.2 Customer-related processes");
        ProductArrayList.add("7.3 Design and development");
        ProductArrayList.add("7.4 Purchasing");
        ProductArrayList.add("7.5 Production and service provision");
        ProductArrayList.add("7.6 Control of monitoring and measuring equipment");
        childLeftArrayList.put("7 Product realization", ProductArrayList);

        MeasurementArrayList = new ArrayList<String>();
        MeasurementArrayList.add("8.1 General");
        MeasurementArrayList.add("8.2 Monitoring and measurement");
        MeasurementArrayList.add("8.3 Control of nonconforming product");
        MeasurementArrayList.add("8.4 Analysis of data");
        MeasurementArrayList.add("8.5 Improvement");
        childLeftArrayList.put("8 Measurement, analysis and improvement", MeasurementArrayList);

        AnnexArrayList = new ArrayList<String>();
        AnnexArrayList.add("A.1 Phases of the control plan");
        AnnexArrayList.add("A.2 Elements of the control plan");
        childLeftArrayList.put("Annex A - Control Plan", AnnexArrayList);

        adapter = new ListAdapterExpandable(this, headersLeftArrayList,
                childLeftArrayList);

        return adapter;
    }

    /**
     * Group clicks end here with no effect; expansion is left to the list's default handling.
     */
    private void selectGroupItem(int groupPosition) {
    }

    /**
     * Maps a group and child pair to an asset file name, puts it in a Bundle under "HTML" for a
     * new HtmlFragment, and swaps that fragment into content_frame. Example: group 5, child 3
     * ("5.4 Planning") sets html to "05_4.html". A pair with no matching case leaves html empty,
     * and a fragment is still shown. The click listener ignores the returned fragment.
     */
    private Fragment selectLeftChildItem(int groupPosition, int childPosition) {
        // This increment runs after the listener's ad check, which is why the every-fourth-click
        // pattern starts with the first click.
        num = num + 1;
        Bundle b = new Bundle();
        String html = "";
        // In each case the if chain sets html only for a listed childPosition; the numbering
        // follows the child order in setLeftDrawer.
        switch (groupPosition) {
            case 0:
                if (childPosition == 0) {
                    html = "intro_1.html";
                }
                if (childPosition == 1) {
                    html = "intro_2.html";
                }
                if (childPosition == 2) {
                    html = "intro_3.html";
                }
                if (childPosition == 3) {
                    html = "intro_4.html";
                }
                if (childPosition == 4) {
                    html = "intro_5.html";
                }
                break;
            case 1:
                if (childPosition == 0) {
                    html = "01_1.html";
                }
                if (childPosition == 1) {
                    html = "01_2.html";
                }
                break;
            case 2:
                if (childPosition == 0) {
                    html = "02.html";
                }
                break;
            case 3:
                if (childPosition == 0) {
                    html = "03.html";
                }
                break;
            case 4:
                if (childPosition == 0) {
                    html = "04_1.html";
                }
                if (childPosition == 1) {
                    html = "04_2.html";
                }
                break;
            case 5:
                if (childPosition == 0) {
                    html = "05_1.html";
                }
                if (childPosition == 1) {
                    html = "05_2.html";
                }
                if (childPosition == 2) {
                    html = "05_3.html";
                }
                if (childPosition == 3) {
                    html = "05_4.html";
                }
                if (childPosition == 4) {
                    html = "05_5.html";
                }
                if (childPosition == 5) {
                    html = "05_6.html";
                }
                break;
            case 6:
                if (childPosition == 0) {
                    html = "06_1.html";
                }
                if (childPosition == 1) {
                    html = "06_2.html";
                }
                if (childPosition == 2) {
                    html = "06_3.html";
                }
                if (childPosition == 3) {
                    html = "06_4.html";
                }
                break;
            case 7:
                if (childPosition == 0) {
                    html = "07_1.html";
                }
                if (childPosition == 1) {
                    html = "07_2.html";
                }
                if (childPosition == 2) {
                    html = "07_3.html";
                }
                if (childPosition == 3) {
                    html = "07_4.html";
                }
                if (childPosition == 4) {
                    html = "07_5.html";
                }
                if (childPosition == 5) {
                    html = "07_6.html";
                }
                break;
            case 8:
                if (childPosition == 0) {
                    html = "08_1.html";
                }
                if (childPosition == 1) {
                    html = "08_2.html";
                }
                if (childPosition == 2) {
                    html = "08_3.html";
                }
                if (childPosition == 3) {
                    html = "08_4.html";
                }
                if (childPosition == 4) {
                    html = "08_5.html";
                }
                break;
            case 9:
                if (childPosition == 0) {
                    html = "a1.html";
                }
                if (childPosition == 1) {
                    html = "a2.html";
                }
                break;
            default:
                break;
        }

        Fragment fragment = new HtmlFragment();
        b.putString("HTML", html);
        fragment.setArguments(b);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        // Each section is pushed on the back stack, so Back returns to the previous section before
        // onBackPressed ever shows its exit prompt.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        // Tutup drawer
        mDrawerLayout.closeDrawer(mDrawerList);
        return fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the items from R.menu.main, including action_exit, action_about, action_email and
        // action_close, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /*
     * Sebelum Menu dipasang, apakah drawer sedang terbuka, jika ya maka
     * menyembunyikan aksi close
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the phone path has a drawer; on the other layout action_close keeps its default
        // visibility.
        if (isPhone) {
            boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
            menu.findItem(R.id.action_close).setVisible(!drawerOpen);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isPhone) {
            // The toggle claims taps on the home and drawer icon first; any other item falls
            // through to the switch.
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }

        switch (item.getItemId()) {
            // action_exit and action_close run the same flow: a Yes/No dialog where Yes calls
            // appExit and No only dismisses.
            case R.id.action_exit:
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.btn_star_big_on)
                        .setTitle("Exit!")
                        .setMessage("Are you sure you want to close?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        appExit();
                                    }
                                }).setNegativeButton("No", null).show();
                return true;

            case R.id.action_about:
                about();
                return true;

            case R.id.action_email:
                // Opens a mail app with a mailto URI and the version string as subject, so
                // feedback carries the app name and build.
                Intent emailIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mailto:" + "feedback@mail.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, version);
                startActivity(emailIntent);

                return true;

            case R.id.action_close:
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.btn_star_big_on)
                        .setTitle("Exit!")
                        .setMessage("Are you sure you want to close?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        appExit();
                                    }
                                }).setNegativeButton("No", null).show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps mTitle in step with the title the action bar shows.
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only the phone path creates mDrawerToggle. Syncing after onRestoreInstanceState makes
        // the indicator match a drawer that was restored open or closed.
        if (isPhone) {
            // Sinkronisasi status toggle panel setelah onRestoreInstanceState
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPhone) {
            // Meneruskan perubahan config ke toggle panel
            mDrawerToggle.onConfigurationChanged(newConfig);
            // Swaps the drawer background to match orientation; any orientation value other than
            // these two leaves it unchanged.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mDrawerLayout.setBackgroundResource(R.drawable.bg_land);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mDrawerLayout.setBackgroundResource(R.drawable.bg);
            }
        }
    }

    /**
     * Builds the about dialog from activity_about: the version goes in tv_app and the text of
     * assets/about.txt in tvAbout, or tvAbout is hidden when getAbout returns its "Null" default.
     */
    private void about() {
        AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(ScreenActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_about,
                findViewById(R.id.layout_dialog));

        TextView tv_app = layout.findViewById(R.id.tv_app);
        TextView tv_about = layout.findViewById(R.id.tvAbout);

        tv_app.setText(version);

        // getAbout reads the asset again on each call, so this path reads the file twice. A file
        // whose whole text is exactly Null is hidden as well.
        if (getAbout().equals("Null")) {
            tv_about.setVisibility(View.GONE);
        } else {
            tv_about.setText(getAbout());
        }

        alertDialogbuilder.setIcon(android.R.drawable.btn_star_big_on);
        alertDialogbuilder.setTitle("About");
        alertDialogbuilder.setView(layout);
        alertDialogbuilder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogbuilder.create();
        alertDialogbuilder.show();
    }

    @Override
    protected void onDestroy() {
        // The root's listeners would otherwise outlive the activity.
        if (isPhone) {
            // Only setAdMob registers these listeners, and it runs only on the phone path, which
            // the guard above mirrors.
            databaseReference.removeEventListener(intAdListener);
            databaseReference.removeEventListener(intAdExitListener);
        }
        super.onDestroy();
    }

    /**
     * finish ends this activity; every confirmation dialog's Yes button leads here.
     */
    public void appExit() {
        finish();
    }

    /**
     * Reads assets/about.txt into a buffer sized by available(), with a single read call, and
     * decodes it with the platform default charset. Any IOException, such as a missing asset, is
     * swallowed, and the "Null" text is returned, which about() treats as no text.
     */
    public String getAbout() {
        String about_app = "Null";
        try {
            InputStream abouts = getAssets().open("about.txt");
            int size = abouts.available();
            byte[] buffer = new byte[size];
            abouts.read(buffer);
            abouts.close();
            about_app = new String(buffer);
        } catch (IOException e) {
        }
        return about_app;
    }

    @SuppressWarnings("unused")
    private boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports that it is connected; a null active
        // network counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * On the phone path an empty content_frame means no section fragment is showing, so Back asks
     * to close the app; otherwise the default handling pops the fragment back stack. On the other
     * layout Back always asks.
     */
    @Override
    public void onBackPressed() {
        if (isPhone) {
            FrameLayout content_frame = findViewById(R.id.content_frame);
            // Example: open two sections, then press Back twice to pop both entries; the third
            // Back finds no child views and shows the dialog.
            if (content_frame.getChildCount() == 0) {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.btn_star_big_on)
                        .setTitle("Exit!")
                        .setMessage("Do you want to close application?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        appExit();
                                    }
                                }
                        )
                        .setNegativeButton("No", null).show();
            } else {
                super.onBackPressed();
            }
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.btn_star_big_on)
                    .setTitle("Exit!")
                    .setMessage("Do you want to close application?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    appExit();
                                }
                            }).setNegativeButton("No", null).show();
        }
    }

    /*
     * Memuat Iklan
     */
    private void setAdMob() {
        // Starts both ads; each loader registers its own root listener, so their unit IDs arrive
        // and their loads run separately.
        loadInterstitialAd();
        loadExitAd();
    }

    /*
     * Memuat Iklan dari layanan google
     */
    private void loadInterstitialAd() {
        // One request is built per call and reused by whichever callback loads the ad.
        intRequest = new AdRequest.Builder().build();
        intAd = new InterstitialAd(this);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        // The ad unit ID has to be set before loadAd, so loading waits for the database callback.
        // The ID comes from the "ADS_SCREEN" key at the database root. If the read is cancelled,
        // the fixed ID below is used instead. It replaces the previous load's listener, and since
        // an ad object takes its unit ID once, each value loads a new one.
        if (intAdListener != null) {
            databaseReference.removeEventListener(intAdListener);
        }
        intAdListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue on the root returns a map of its children; the text of the ADS_SCREEN
                // child becomes the unit ID.
                Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                intAd = new InterstitialAd(ScreenActivity.this);
                intAd.setAdUnitId(map.get("ADS_SCREEN").toString());
                intAd.loadAd(intRequest);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This fallback configures the object made at the top of the method, because no
                // onDataChange has replaced it yet.
                intAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                intAd.loadAd(intRequest);
            }
        });
    }

    /**
     * Same flow as loadInterstitialAd for the exit ad. It reads the ADS_EXIT key and uses its own
     * listener field, request and fallback ID, so the two ads reload independently.
     */
    private void loadExitAd(){
        intRequestExit = new AdRequest.Builder().build();
        intAdExit = new InterstitialAd(this);
        // Both loaders assign the same root reference to the shared field, which lets onDestroy
        // detach both listeners through it.
        databaseReference = FirebaseDatabase.getInstance().getReference();
        if (intAdExitListener != null) {
            databaseReference.removeEventListener(intAdExitListener);
        }
        intAdExitListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                intAdExit = new InterstitialAd(ScreenActivity.this);
                intAdExit.setAdUnitId(map.get("ADS_EXIT").toString());
                intAdExit.loadAd(intRequestExit);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                intAdExit.setAdUnitId("ca-app-pub-YYYYYYYYYYYYYYYY/YYYYYYYYYY");
                intAdExit.loadAd(intRequestExit);
            }
        });
    }

    /**
     * Shows the interstitial when it is ready and then sets a listener that reloads it on close.
     * When it isn't ready it reloads right away, so a tap before loading finishes shows nothing
     * but starts a fresh database read and load.
     */
    private void showInterstitialAd() {
        if (intAd.isLoaded()) {
            intAd.show();
            intAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Loading again here prepares the next ad once this one is dismissed, by going
                    // through the database listener once more.
                    loadInterstitialAd();
                }
            });
        } else {
            // Ad belum termuat
            loadInterstitialAd();
        }
    }

    /**
     * Mirror of showInterstitialAd for the exit ad, reloading through loadExitAd both after a
     * close and when the ad isn't ready.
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
        } else {
            // Ad belum termuat
            loadExitAd();
        }
    }
}
