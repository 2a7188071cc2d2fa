/*
 * Runs the app's main screen: in onCreate it sets the toolbar, starts a banner ad and an
 * interstitial ad loading, and fills the drawer's expandable list from the menu.json asset parsed
 * with Gson. It then wires the app bar to the navigation controller, with two top-level
 * destinations that open the drawer. onCreate must run first, because it sets mInterstitialAd and
 * appBarConfiguration, which countAdAndMaybeShow and onSupportNavigateUp read. countAdAndMaybeShow
 * keeps a persisted AD_COUNT and shows the interstitial on every fifth call. Permission results
 * for one request code are passed to PermissionRequester's static listener.
 */
package com.torvano.citymap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import app.navigation.DrawerChildClickListener;
import app.navigation.DrawerGroupClickListener;
import app.navigation.InterstitialListener;
import app.navigation.MenuTypeToken;
import app.navigation.UpListenerAdapter;
import app.common.PermissionRequester;
import app.common.PreferencesProvider;
import app.navigation.places.MenuExpandableAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.gson.Gson;

import com.torvano.citymap.data.MenuData;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.customview.widget.Openable;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class MainActivity extends AppCompatActivity {

    /**
     * Created with its ad unit id and set loading in onCreate. Any read before that throws
     * UninitializedPropertyAccessException through the Intrinsics checks.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Built in onCreate and read by onSupportNavigateUp to get the drawer, the top-level ids and
     * the fallback listener.
     */
    public AppBarConfiguration appBarConfiguration;
    public MenuExpandableAdapter adapter;
    public ExpandableListView menuList;
    /**
     * Starts as an empty list, so the adapter still gets a list when menu.json cannot be read.
     */
    public List<MenuData> menuItems = new ArrayList();
    public AdView adView;

    /**
     * Starts a chooser for a SENDTO mailto intent, addressed to the nav_header_subtitle string
     * resource, with a fixed subject and body. A null activity raises NullPointerException. Any
     * exception thrown while starting the chooser is printed and then dropped.
     */
    public static final void sendFeedbackEmail(MainActivity activity) {
        if (activity == null) {
            throw null;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", activity.getString(R.string.nav_header_subtitle), null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "CityMap");
            intent.putExtra(Intent.EXTRA_TEXT, "Hello Example Studio");
            activity.startActivity(Intent.createChooser(intent, "Send Email..."));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads AD_COUNT from the preferences that PreferencesProvider returns. It gives 0 when the
     * key has never been written.
     */
    public final int getAdCount() {
        PreferencesProvider prefsProvider = new PreferencesProvider(this);
        SharedPreferences prefs = LazyKt.lazy(prefsProvider).getValue();
        return prefs.getInt("AD_COUNT", 0);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        View foundView = this.findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.toolbar)");
        this.setSupportActionBar((Toolbar)foundView);
        // Initialization and the test-device request configuration come before any AdRequest is
        // loaded, so both ad loads below use that configuration.
        MobileAds.initialize(this);
        this.adView = this.findViewById(R.id.adView);
        ArrayList testDeviceIds = new ArrayList();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView bannerView = this.adView;
        // The banner is loaded only when the layout contains an adView.
        if (bannerView != null) {
            bannerView.loadAd(adRequest);
        }

        this.mInterstitialAd = new InterstitialAd(this);
        InterstitialAd interstitialAd = this.mInterstitialAd;
        // The ad unit id has to be set before loadAd is called on this interstitial.
        interstitialAd.setAdUnitId(this.getString(R.string.ad_unit_id));
        interstitialAd = this.mInterstitialAd;
        if (interstitialAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }

        interstitialAd.loadAd(new AdRequest.Builder().build());
        InterstitialAd adForListener = this.mInterstitialAd;
        if (adForListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }

        adForListener.setAdListener(new InterstitialListener(this));
        foundView = this.findViewById(R.id.drawer_layout);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.drawer_layout)");
        DrawerLayout drawerLayout = (DrawerLayout)foundView;
        foundView = this.findViewById(R.id.nav_view);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.nav_view)");
        NavigationView navigationView = (NavigationView)foundView;
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        foundView = this.findViewById(R.id.menuList);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.menuList)");
        this.menuList = (ExpandableListView)foundView;
        Gson gson = new Gson();
        String jsonOutput = null;

        try {
            // Reads the whole asset into a buffer whose size comes from available() and decodes it
            // as UTF-8. On IOException, jsonOutput stays null and the empty menuItems list is
            // kept.
            InputStream menuStream = this.getAssets().open("menu.json");
            Intrinsics.checkNotNullExpressionValue(menuStream, "assets.open(\"menu.json\")");
            int size = menuStream.available();
            byte[] buffer = new byte[size];
            menuStream.read(buffer);
            menuStream.close();
            jsonOutput = new String(buffer, Charsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (jsonOutput != null) {
            // MenuTypeToken supplies the generic list type, so Gson can build MenuData elements
            // rather than untyped maps.
            List parsedMenu = gson.fromJson(jsonOutput, new MenuTypeToken().listType);
            Intrinsics.checkNotNullExpressionValue(parsedMenu, "gson.fromJson(jsonOutput, listType)");
            this.menuItems = parsedMenu;
        }

        // The adapter is created after parsing, so it gets the parsed list, or the empty default
        // when parsing was skipped.
        this.adapter = new MenuExpandableAdapter(this, this.menuItems);
        ExpandableListView listView = this.menuList;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuList");
        }

        MenuExpandableAdapter menuAdapter = this.adapter;
        listView.setAdapter(menuAdapter);
        listView = this.menuList;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuList");
        }

        listView.setOnGroupClickListener(new DrawerGroupClickListener(this));
        listView = this.menuList;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuList");
        }

        listView.setOnChildClickListener(new DrawerChildClickListener(this));
        // These two destinations are the top-level set checked in onSupportNavigateUp, where the
        // drawer opens instead of navigating up.
        Integer[] topLevelIds = new Integer[]{R.id.nav_home, R.id.nav_list};
        // The ids are collected in a LinkedHashSet sized with mapCapacity and then copied into the
        // HashSet passed to the Builder.
        HashSet topLevelSet = new LinkedHashSet<>(MapsKt.mapCapacity(topLevelIds.length));
        for (int index = 0; index < topLevelIds.length; index++) {
            topLevelSet.add(topLevelIds[index]);
        }
        FalsePredicate fallbackPredicate = FalsePredicate.INSTANCE;
        HashSet destinationIds = new HashSet();
        destinationIds.addAll(topLevelSet);
        // The drawer becomes the openable layout, and this listener is used only when navigateUp
        // returns false in onSupportNavigateUp.
        UpListenerAdapter upListener = new UpListenerAdapter(fallbackPredicate);
        AppBarConfiguration configuration = new AppBarConfiguration.Builder(destinationIds).setOpenableLayout(drawerLayout).setFallbackOnNavigateUpListener(upListener).build();
        Intrinsics.checkNotNullExpressionValue(configuration, "AppBarConfiguration.Buil\u2026eUpListener)\n    .build()");
        this.appBarConfiguration = configuration;
        if (navController == null) {
            Intrinsics.checkNotNullParameter(navController, "navController");
        }

        // The action bar title and up button follow the current destination, and the
        // NavigationView's items navigate through the same controller.
        NavigationUI.setupActionBarWithNavController(this, navController, configuration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // The header is the navigation view's header 0. If it is absent, no click handler is
        // attached.
        View headerView = navigationView.getHeaderView(0);
        if (headerView != null) {
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    MainActivity.sendFeedbackEmail(MainActivity.this);
                }
            });
        }

        // The version label is set from a fixed string, not read from the package info.
        View versionHeader = navigationView.getHeaderView(0);
        if (versionHeader != null) {
            TextView versionText = versionHeader.findViewById(R.id.versionTV);
            if (versionText != null) {
                versionText.setText("V 1.0.8");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, and returning true still lets the options menu be displayed.
        if (menu == null) {
            Intrinsics.checkNotNullParameter(menu, "menu");
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
        }

        if (grantResults == null) {
            Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester requester = PermissionRequester.INSTANCE;
        // Only request code 43254 is handled here. Any other code reaches only the superclass.
        if (requestCode == 43254) {
            // collect the denied results; the listener gets true when none were denied
            ArrayList denied = new ArrayList();
            for (int result : grantResults) {
                // An empty grantResults array, as after an interrupted request, leaves the list
                // empty, so the listener is told true.
                if (result == PackageManager.PERMISSION_DENIED) {
                    denied.add(Integer.valueOf(result));
                }
            }

            // The static listener may be unset, in which case the result is dropped.
            Function1 listener = PermissionRequester.resultListener;
            if (listener != null) {
                listener.invoke(denied.isEmpty());
            }
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        AppBarConfiguration configuration = this.appBarConfiguration;
        if (configuration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appBarConfiguration");
        }

        if (navController == null) {
            Intrinsics.checkNotNullParameter(navController, "$this$navigateUp");
        }

        if (configuration == null) {
            Intrinsics.checkNotNullParameter(configuration, "appBarConfiguration");
        }

        // Example: at nav_list with the drawer set, the drawer opens and the method returns true.
        // At a nested destination, navigateUp pops the back stack and returns true. When nothing
        // can be popped and the destination is not top-level, the fallback listener decides the
        // result.
        Openable drawer = configuration.getOpenableLayout();
        NavDestination currentDestination = navController.getCurrentDestination();
        Set<Integer> topLevelDestinations = configuration.getTopLevelDestinations();
        boolean handled;
        // at a top-level destination the drawer opens, otherwise navigate up or use the fallback listener
        if (drawer != null && currentDestination != null && topLevelDestinations.contains(currentDestination.getId())) {
            drawer.open();
            handled = true;
        } else if (!navController.navigateUp()) {
            AppBarConfiguration.OnNavigateUpListener fallback = configuration.getFallbackOnNavigateUpListener();
            handled = fallback != null ? fallback.onNavigateUp() : false;
        } else {
            handled = true;
        }

        // When nothing here handled up, AppCompatActivity's default handling gets the final say.
        return handled || super.onSupportNavigateUp();
    }

    /**
     * Example: with 4 stored, 5 is written with apply(), which updates the in-memory preferences
     * at once. The re-read in the check below therefore sees 5, and the branch runs. With 2
     * stored, 3 is written and the branch is skipped.
     */
    public final void countAdAndMaybeShow() {
        PreferencesProvider prefsProvider = new PreferencesProvider(this);
        Lazy<SharedPreferences> prefsLazy = LazyKt.lazy(prefsProvider);
        int count = this.getAdCount() + 1;
        SharedPreferences.Editor preferenceEditor = prefsLazy.getValue().edit();
        if (preferenceEditor != null) {
            SharedPreferences.Editor adCountPut = preferenceEditor.putInt("AD_COUNT", count);
            if (adCountPut != null) {
                adCountPut.apply();
            }
        }

        // The counter goes back to 0 whether or not the ad was loaded or showing it threw. So the
        // next show needs five more calls.
        if (this.getAdCount() >= 5) {
            try {
                InterstitialAd interstitialAd = this.mInterstitialAd;
                if (interstitialAd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
                }

                // whether the interstitial has finished loading
                boolean loaded = interstitialAd.isLoaded();

                if (loaded) {
                    InterstitialAd loadedAd = this.mInterstitialAd;
                    if (loadedAd == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
                    }

                    loadedAd.show();
                }
            } catch (Exception ex) {
                // failures while showing the ad are ignored; the counter is reset below
            }

            prefsProvider = new PreferencesProvider(this);
            SharedPreferences prefs = LazyKt.lazy(prefsProvider).getValue();
            SharedPreferences.Editor resetEditor = prefs.edit();
            if (resetEditor != null) {
                SharedPreferences.Editor zeroPut = resetEditor.putInt("AD_COUNT", 0);
                if (zeroPut != null) {
                    zeroPut.apply();
                }
            }
        }

    }

    /**
     * Does nothing when the activity has no support action bar.
     */
    public final void setActionBarTitle(String title) {
        if (title == null) {
            Intrinsics.checkNotNullParameter(title, "title");
        }

        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
        }

    }
}
