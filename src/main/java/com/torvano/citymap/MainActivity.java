package com.torvano.citymap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import app.navigation.DrawerChildClickListener;
import app.navigation.DrawerGroupClickListener;
import app.navigation.InterstitialListener;
import app.navigation.ListItemIds;
import app.navigation.MenuTypeToken;
import app.navigation.UpListenerAdapter;
import app.common.PermissionRequester;
import app.common.PreferencesProvider;
import app.navigation.places.MenuExpandableAdapter;
import b.d.b.b.a.d;
import b.d.b.b.a.g;
import b.d.b.b.a.m_2;
import b.d.b.b.g.a.gj2;
import b.d.b.b.g.a.hj2;
import b.d.b.c.f0.h_2;
import b.d.c.j_2;

import com.torvano.citymap.data.MenuData;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import h.b.k.i_2;
import h.b.k.s;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import k.n.b.l_2;
import k.n.c.f;

public final class MainActivity extends i_2 {

    public b.d.b.b.a.i_2 mInterstitialAd;
    public h.s.w.c appBarConfiguration;
    public MenuExpandableAdapter adapter;
    public ExpandableListView menuList;
    public List<MenuData> menuItems = new ArrayList();
    public AdView adView;

    /**
     * Opens a mail chooser addressed to the nav_header_subtitle string. Any exception, such as no
     * app handling SENDTO, is printed and swallowed, so tapping the header never crashes the
     * activity. A null activity throws.
     */
    public static final void sendFeedbackEmail(MainActivity activity) {
        if (activity == null) {
            throw null;
        }
        try {
            Intent intent = new Intent("android.intent.action.SENDTO",
                    Uri.fromParts("mailto", activity.getString(R.string.nav_header_subtitle), null));
            intent.putExtra("android.intent.extra.SUBJECT", "CityMap");
            intent.putExtra("android.intent.extra.TEXT", "Hello Example Studio");
            activity.startActivity(Intent.createChooser(intent, "Send Email..."));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the stored ad counter. It is 0 when the key has never been written.
     */
    public final int getAdCount() {
        PreferencesProvider prefsProvider = new PreferencesProvider(this);
        Object prefs = (new k.e<>(prefsProvider, null, 2)).getValue();
        return ((SharedPreferences)prefs).getInt("AD_COUNT", 0);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        View foundView = this.findViewById(R.id.toolbar);
        f.a(foundView, "findViewById(R.id.toolbar)");
        this.setSupportActionBar((Toolbar)foundView);
        gj2.b().a(this, null, null);
        this.adView = (AdView) this.findViewById(R.id.adView);
        ArrayList testDeviceIds = new ArrayList();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        ArrayList deviceIdsCopy = new ArrayList();
        deviceIdsCopy.clear();
        deviceIdsCopy.addAll(testDeviceIds);
        m_2 requestConfiguration = new m_2(-1, -1, null, deviceIdsCopy, null);
        gj2.b().a(requestConfiguration);
        d adRequest = (new d.a()).a();
        g bannerView = this.adView;
        // The banner loads only if the layout contains an adView.
        if (bannerView != null) {
            bannerView.a(adRequest);
        }

        this.mInterstitialAd = new b.d.b.b.a.i_2(this);
        b.d.b.b.a.i_2 interstitialAd = this.mInterstitialAd;
        // The ad unit id is set before the request is loaded and the listener is attached.
        interstitialAd.a(this.getString(R.string.ad_unit_id));
        interstitialAd = this.mInterstitialAd;
        if (interstitialAd == null) {
            f.b("mInterstitialAd");
        }

        interstitialAd.a((new d.a()).a());
        b.d.b.b.a.i_2 adForListener = this.mInterstitialAd;
        if (adForListener == null) {
            f.b("mInterstitialAd");
        }

        adForListener.a(new InterstitialListener(this));
        foundView = this.findViewById(R.id.drawer_layout);
        f.a(foundView, "findViewById(R.id.drawer_layout)");
        DrawerLayout drawerLayout = (DrawerLayout)foundView;
        foundView = this.findViewById(R.id.nav_view);
        f.a(foundView, "findViewById(R.id.nav_view)");
        NavigationView navigationView = (NavigationView)foundView;
        NavController navController = s.a(this, R.id.nav_host_fragment);
        foundView = this.findViewById(R.id.menuList);
        f.a(foundView, "findViewById(R.id.menuList)");
        this.menuList = (ExpandableListView)foundView;
        j_2 gson = new j_2();
        String jsonOutput = (String)null;

        try {
            InputStream menuStream = this.getAssets().open("menu.json");
            f.a(menuStream, "assets.open(\"menu.json\")");
            // available() sizes the buffer, and a single read fills it. The code relies on the
            // whole asset arriving in that one read.
            int size = menuStream.available();
            byte[] buffer = new byte[size];
            menuStream.read(buffer);
            menuStream.close();
            jsonOutput = new String(buffer, k.p.a.a);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // On an IOException jsonOutput stays null and menuItems keeps its empty list, so the
        // adapter below still receives a non-null list.
        if (jsonOutput != null) {
            List parsedMenu = (List)gson.a(jsonOutput, new MenuTypeToken().listType);
            f.a(parsedMenu, "gson.fromJson(jsonOutput, listType)");
            this.menuItems = parsedMenu;
        }

        // The adapter is built after parsing so that it gets the parsed list rather than the
        // initial empty one.
        this.adapter = new MenuExpandableAdapter(this, this.menuItems);
        ExpandableListView listView = this.menuList;
        if (listView == null) {
            f.b("menuList");
        }

        MenuExpandableAdapter menuAdapter = this.adapter;
        listView.setAdapter(menuAdapter);
        listView = this.menuList;
        if (listView == null) {
            f.b("menuList");
        }

        listView.setOnGroupClickListener(new DrawerGroupClickListener(this));
        listView = this.menuList;
        if (listView == null) {
            f.b("menuList");
        }

        listView.setOnChildClickListener(new DrawerChildClickListener(this));
        // These two destinations are the top-level set checked in onSupportNavigateUp, where the
        // drawer opens instead of navigating up. The loop bound 2 must match this array's length.
        Integer[] topLevelIds = new Integer[]{R.id.nav_home, R.id.nav_list};
        HashSet topLevelSet = new LinkedHashSet<>(h_2.b(2));
        for (int index = 0; index < 2; index++) {
            topLevelSet.add(topLevelIds[index]);
        }
        FalsePredicate fallbackPredicate = FalsePredicate.INSTANCE;
        HashSet destinationIds = new HashSet();
        destinationIds.addAll(topLevelSet);
        // FalsePredicate makes the fallback up listener report that up navigation was not handled.
        UpListenerAdapter upListener = new UpListenerAdapter(fallbackPredicate);
        h.s.w.c configuration = new h.s.w.c(destinationIds, drawerLayout, upListener, null);
        f.a(configuration, "AppBarConfiguration.Buil\u2026eUpListener)\n    .build()");
        this.appBarConfiguration = configuration;
        if (navController == null) {
            f.a("navController");
        }

        navController.a(new h.s.w.b_2(this, configuration));
        navigationView.setNavigationItemSelectedListener(new h.s.w.d(navController, navigationView));
        // A weak reference stops the destination listener from keeping the navigation view alive.
        WeakReference navigationViewRef = new WeakReference(navigationView);
        navController.a(new h.s.w.e(navigationViewRef, navController));

        // The header is child 0 of navigationView.j.e. If it is absent, no click handler is
        // attached.
        View headerView = navigationView.j.e.getChildAt(0);
        if (headerView != null) {
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    MainActivity.sendFeedbackEmail(MainActivity.this);
                }
            });
        }

        View versionHeader = navigationView.j.e.getChildAt(0);
        if (versionHeader != null) {
            TextView versionText = (AppCompatTextView)versionHeader.findViewById(ListItemIds.versionTV);
            if (versionText != null) {
                // The version label is hard-coded here rather than read from the package.
                versionText.setText("V 1.0.8");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu == null) {
            f.a("menu");
        }

        // Returns true without adding any items to the menu.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null) {
            f.a("permissions");
        }

        if (grantResults == null) {
            f.a("grantResults");
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester requester = PermissionRequester.INSTANCE;
        // Only results for request code 43254 reach the PermissionRequester listener. Results for
        // other codes are ignored here.
        if (requestCode == 43254) {
            // collect the denied results; the listener gets true when none were denied
            ArrayList denied = new ArrayList();
            for (int result : grantResults) {
                // -1 is PackageManager.PERMISSION_DENIED. An empty grantResults array, as after an
                // interrupted request, leaves the list empty, so the listener is told true.
                if (result == -1) {
                    denied.add(Integer.valueOf(result));
                }
            }

            l_2 listener = PermissionRequester.resultListener;
            // If no listener is registered, the result is dropped.
            if (listener != null) {
                k.i_2 unit = (k.i_2)listener.a(denied.isEmpty());
            }
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = s.a(this, R.id.nav_host_fragment);
        h.s.w.c configuration = this.appBarConfiguration;
        if (configuration == null) {
            f.b("appBarConfiguration");
        }

        if (navController == null) {
            f.a("$this$navigateUp");
        }

        if (configuration == null) {
            f.a("appBarConfiguration");
        }

        h.k.b.e drawer = configuration.b;
        h.s.j_2 currentDestination = navController.b();
        Set<Integer> topLevelDestinations = configuration.a;
        boolean notHandled = false;
        boolean handled;
        // at a top-level destination the drawer opens, otherwise navigate up or use the fallback listener
        if (drawer != null && currentDestination != null && s.a(currentDestination, topLevelDestinations)) {
            drawer.a();
            handled = true;
        } else if (!navController.d()) {
            h.s.w.c.b_2 fallback = configuration.c;
            handled = fallback != null ? fallback.a() : false;
        } else {
            handled = true;
        }

        // Also true when the superclass handles up navigation. False only when neither path
        // handled it.
        return handled || super.onSupportNavigateUp() ? true : notHandled;
    }

    /**
     * Counts calls in preferences and tries to show the interstitial on every fifth call. For
     * example, a stored 4 becomes 5, the ad is shown if it has loaded, and the counter goes back
     * to 0.
     */
    public final void countAdAndMaybeShow() {
        PreferencesProvider prefsProvider = new PreferencesProvider(this);
        k.c prefsLazy = new k.e<>(prefsProvider, null, 2);
        int count = this.getAdCount() + 1;
        SharedPreferences.Editor preferenceEditor = ((SharedPreferences)prefsLazy.getValue()).edit();
        if (preferenceEditor != null) {
            SharedPreferences.Editor adCountPut = preferenceEditor.putInt("AD_COUNT", count);
            if (adCountPut != null) {
                // apply() writes asynchronously but updates the in-memory preferences at once, so
                // getAdCount below already sees the new count.
                adCountPut.apply();
                k.i_2 unit = k.i_2.a;
            }
        }

        // The reset runs whether the ad was not loaded, was shown, or failed to show. An ad that
        // was not ready therefore waits another five calls.
        if (this.getAdCount() >= 5) {
            try {
                b.d.b.b.a.i_2 interstitialAd = this.mInterstitialAd;
                if (interstitialAd == null) {
                    f.b("mInterstitialAd");
                }

                hj2 adManager = interstitialAd.a;
                if (adManager == null) {
                    throw null;
                }

                // whether the interstitial has finished loading
                boolean loaded;
                try {
                    // keeps the RemoteException catch below valid
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (adManager.e != null) {
                        loaded = adManager.e.Y();
                    } else {
                        loaded = false;
                    }
                } catch (RemoteException ex) {
                    b.d.b.b.d.p.d.e("#008 Must be called on the main UI thread.", ex);
                    loaded = false;
                }

                // Showing is attempted only once loading has finished. Otherwise nothing is shown
                // on this call.
                if (loaded) {
                    b.d.b.b.a.i_2 loadedAd = this.mInterstitialAd;
                    if (loadedAd == null) {
                        f.b("mInterstitialAd");
                    }

                    loadedAd.a();
                }
            } catch (Exception ex) {
                // failures while showing the ad are ignored; the counter is reset below
            }

            prefsProvider = new PreferencesProvider(this);
            Object prefs = (new k.e<>(prefsProvider, null, 2)).getValue();
            SharedPreferences.Editor resetEditor = ((SharedPreferences)prefs).edit();
            if (resetEditor != null) {
                SharedPreferences.Editor zeroPut = resetEditor.putInt("AD_COUNT", 0);
                if (zeroPut != null) {
                    zeroPut.apply();
                }
            }
        }

    }

    public final void setActionBarTitle(String title) {
        if (title == null) {
            f.a("title");
        }

        // Does nothing when no support action bar has been set.
        h.b.k.a supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.a(title);
        }

    }
}
