/*
 * Hosts the app's seven tool pages in a ViewPager tied to a TabLayout, with a side drawer and
 * banner and interstitial ads. onCreate must run init before initView, setupViewPager and
 * setupTabIcons, because each later step uses views or fragments that init looks up or creates.
 * Selecting a tab hands the title and icon color update to
 * MyAdmobController.showAdsFullBeforeDoAction as the action it is given, while deselecting
 * recolors at once. The reload button, the title text and the drawer are shared between the
 * activity and the pages, which reach them through the public fields and goDeviceTab.
 */
package wellatec.com.wifisignal.activites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import wellatec.com.wifisignal.AnalyticsApplication;
import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.adapters.ViewPagerAdapter;
import wellatec.com.wifisignal.ads.MyAdmobController;
import wellatec.com.wifisignal.ads.utils;
import wellatec.com.wifisignal.fragments.FragmentInfoRouter;
import wellatec.com.wifisignal.fragments.FragmentInfoWifi;
import wellatec.com.wifisignal.fragments.FragmentPingTest;
import wellatec.com.wifisignal.fragments.FragmentRatingChannel;
import wellatec.com.wifisignal.fragments.FragmentShareWifi;
import wellatec.com.wifisignal.fragments.FragmentSpeedTest;
import wellatec.com.wifisignal.fragments.FragmentWhoInWiFi;

public class MainActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Drawable ids are listed in a different order from the tabs; setupTabIcons maps them, so
     * reordering this array changes which icon each tab gets.
     */
    private int[] tabIcons = {
            R.drawable.tab_wifi_streng,
            R.drawable.tab_wifi_info,
            R.drawable.tab_user,
            R.drawable.tab_ping,
            R.drawable.tab_metter,
            R.drawable.tab_wifi_share,
            R.drawable.ic_ratting,

    };

    //Navigation Drawer
    private DrawerLayout mDrawerLayout;
    private NavigationView navigationView;
    private LinearLayout layoutHome, layoutRate, layoutWiFiShare, layoutFeed, layoutShare;
    public FragmentInfoWifi fragmentInfoWifi;
    private ImageView imgNav;
    public FragmentRatingChannel fragmentRatingChannel;
    public ImageView imgReload;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Starts the mobile ads SDK before initView asks MyAdmobController to set up banner and
        // interstitial ads.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        init();
        initView();
        setupViewPager();
        setupTabIcons();
        // Relies on AnalyticsApplication.onCreate having stored the application instance;
        // otherwise getApp returns null here.
        AnalyticsApplication.getApp().sendTrackerScreen(getClass().getSimpleName());
    }

    /**
     * Set by the first back press on the main screen and cleared by a timer three seconds later; a
     * second press while it is true closes the activity.
     */
    protected boolean isExit = false;

    //init
    private void init() {
        navigationView = findViewById(R.id.nav_view);
        // This instance is both the first pager page and the target of the reload button, so the
        // button refreshes the page the user actually sees.
        fragmentInfoWifi = FragmentInfoWifi.newInstance();
        fragmentRatingChannel = FragmentRatingChannel.newInstance();
        imgReload = findViewById(R.id.imgReload);
        txtTitle = findViewById(R.id.txtTitle);
        imgNav = findViewById(R.id.imgNav);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // The drawer's menu entries live inside header view 0 of the NavigationView, not in a menu
        // resource.
        layoutHome = navigationView.getHeaderView(0).findViewById(R.id.layoutHome);
        layoutRate = navigationView.getHeaderView(0).findViewById(R.id.btnRate);
        layoutFeed = navigationView.getHeaderView(0).findViewById(R.id.btnFeed);
        layoutShare = navigationView.getHeaderView(0).findViewById(R.id.btnShareApp);
        layoutWiFiShare = navigationView.getHeaderView(0).findViewById(R.id.layoutWifiShare);
    }

    private void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        imgNav.setOnClickListener(v -> {
            mDrawerLayout.openDrawer(GravityCompat.START);
        });
        //ads
        MyAdmobController.initBannerAds(this);
        // No callback is passed, so loading the interstitial here triggers nothing further in this
        // activity.
        MyAdmobController.initInterstitialAds(this, null);
        imgReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a tab change rebinds it, the button refreshes the Wifi tab shown at start.
                fragmentInfoWifi.refreshFragment();
            }
        });
        //click nav view
        layoutHome.setOnClickListener(v -> onBackPressed());
        layoutRate.setOnClickListener(v -> utils.goToStore(this, "com.ezlt.wifi.signal"));
        layoutFeed.setOnClickListener(v -> utils.Feedback(this, "feedback@mail.example", "Wifi Signal"));
        layoutShare.setOnClickListener(v -> utils.ShareApp(this, "com.ezlt.wifi.signal"));
        layoutWiFiShare.setOnClickListener(v -> {
            // Index 6 is the Share Wifi page, the last one added in setupViewPager.
            viewPager.setCurrentItem(6);
            mDrawerLayout.closeDrawer(GravityCompat.START);
        });
    }

    //setup view pager
    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fragmentInfoWifi, "Wifi");
        adapter.addFragment(FragmentInfoRouter.newInstance(), "Router");
        adapter.addFragment(FragmentWhoInWiFi.newInstance(), "Who In Wifi");
        adapter.addFragment(FragmentRatingChannel.newInstance(), "Rating Channel");
        adapter.addFragment(FragmentPingTest.newInstance(), "Ping Test");
        adapter.addFragment(FragmentSpeedTest.newInstance(), "Speed Test");
        adapter.addFragment(FragmentShareWifi.newInstance(), "Share Wifi");
        viewPager.setAdapter(adapter);
        // With seven pages, a limit of six keeps every page alive on both sides of any current
        // page, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(6);
        // Builds one tab per adapter page using the titles given to addFragment; setupTabIcons
        // depends on these tabs existing.
        tabLayout.setupWithViewPager(viewPager);
    }

    // go to screen device.
    public void goDeviceTab() {
        // Index 2 is the Who In Wifi page.
        viewPager.setCurrentItem(2);
    }

    //setup tab icon
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        // The rating tab at position 3 takes the last icon, ic_ratting, and tabs 4, 5 and 6 take
        // indices 3, 4 and 5, so tab 6 (Share Wifi) shows tab_wifi_share.
        tabLayout.getTabAt(3).setIcon(tabIcons[6]);
        tabLayout.getTabAt(4).setIcon(tabIcons[3]);
        tabLayout.getTabAt(5).setIcon(tabIcons[4]);
        tabLayout.getTabAt(6).setIcon(tabIcons[5]);

        int tabIconColor = ContextCompat.getColor(this, R.color.SelectedTabs);
        int tabIconColorUnselected = ContextCompat.getColor(this, R.color.unSelectedTabs);
        // Tab 0 starts in the selected color because the pager opens on page 0 and no selection
        // event fires for it.
        tabLayout.getTabAt(0).getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(tabIconColorUnselected, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(tabIconColorUnselected, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(3).getIcon().setColorFilter(tabIconColorUnselected, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(4).getIcon().setColorFilter(tabIconColorUnselected, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(5).getIcon().setColorFilter(tabIconColorUnselected, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(6).getIcon().setColorFilter(tabIconColorUnselected, PorterDuff.Mode.SRC_IN);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The title and selected color are applied only inside the action handed to
                // showAdsFullBeforeDoAction, not directly in this listener.
                MyAdmobController.showAdsFullBeforeDoAction(MainActivity.this, (source, code) -> {
                    hideKeyboard(MainActivity.this);
                    int tabIconColor = ContextCompat.getColor(MainActivity.this, R.color.SelectedTabs);
                    tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
                    switch (tab.getPosition()) {
                        case 0:
                            txtTitle.setText("Wifi Signal");
                            break;
                        case 1:
                            txtTitle.setText("Network Info");
                            // Every case except 0 and 3 hides imgReload. The pages of tabs 0 and
                            // 3 show it again from their setUserVisibleHint.
                            imgReload.setVisibility(View.GONE);
                            break;
                        case 2:
                            txtTitle.setText("Who In WiFi");
                            imgReload.setVisibility(View.GONE);
                            break;
                        case 3:
                            txtTitle.setText("WiFi Ratting");
                            break;
                        case 4:
                            txtTitle.setText("Ping Test");
                            imgReload.setVisibility(View.GONE);
                            break;
                        case 5:
                            txtTitle.setText("Speed Test");
                            imgReload.setVisibility(View.GONE);
                            break;
                        case 6:
                            txtTitle.setText("Wifi Share");
                            imgReload.setVisibility(View.GONE);
                            break;
                    }
                });


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Runs without the ad step, so the previous tab turns to the unselected color even
                // while the new tab's color is still waiting on the ad action.
                int tabIconColor = ContextCompat.getColor(MainActivity.this, R.color.unSelectedTabs);
                tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    // on onBackPressed
    @Override
    public void onBackPressed() {
        // Back is handled in priority order: close an open drawer, then pop a fragment back stack
        // entry, and only then the press-twice-to-exit rule.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            if (isExit) {
                finish();
            } else {
                Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();
                isExit = true;
                // Example: a press at 0 s shows the toast; a second press at 2 s finishes the
                // activity, but one at 4 s finds isExit cleared and shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 3000);
            }

        }
    }

    //request permission
    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] results) {
        switch (code) {
            case 1: {
                // Only the first result is checked; on a grant the activity finishes and starts a
                // new MainActivity so every page is rebuilt with the permission in place.
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(new Intent(this, MainActivity.class));
                    Log.d("abc", "PERMISSION GRANTED");
                } else {
                    Log.d("abc", "PERMISSION DENIED");
                }
            }
            break;
        }
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            // Without a focused view, a new unattached View stands in so the call below has a view
            // to read a window token from instead of failing on null.
            currentFocusedView = new View(activity);
        }
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    @Override
    public boolean isDestroyed() {
        // Only returns the superclass result; it adds no behavior of its own.
        return super.isDestroyed();
    }
}
