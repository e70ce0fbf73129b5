/*
 * Hosts the home screen: a ViewPager of four package-list fragments with icon tabs, a navigation
 * drawer, and an interstitial ad shown on a timer. The drawer's items either dial fixed codes
 * through activatePackage or open store and share intents. onCreate builds one shared AdRequest
 * and starts a background thread that posts to a main-thread Handler every 60 seconds. Each posted
 * task shows the ad only while the active flag is true; onCreate and onResume set that flag, and
 * onPause and onDestroy clear it. onDestroy also interrupts the thread, and back presses go
 * through an exit dialog.
 */
package com.SolveVel.AllSimInternetPackages.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import com.SolveVel.AllSimInternetPackages.R;
import com.SolveVel.AllSimInternetPackages.fragments.CallPackagesFragment;
import com.SolveVel.AllSimInternetPackages.fragments.InternetPackagesFragment;
import com.SolveVel.AllSimInternetPackages.fragments.OffersFragment;
import com.SolveVel.AllSimInternetPackages.fragments.SmsFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ParentActivity implements NavigationView.OnNavigationItemSelectedListener{

    private ViewPager viewPager;
    private TabLayout tabLayout;

     /**
      * Icons are applied to tabs by index, so their order must match the addFragment calls in
      * setupViewPager. An icon beyond the page count would make getTabAt return null.
      */
     private int[] tabIcons = {
            R.drawable.sms,
            R.drawable.call,
            R.drawable.wifi,
            R.drawable.offer
    };

    /**
     * One request object, reused for every interstitial load in this activity.
     */
    AdRequest adRequest;
    /**
     * Both read and written only on the main thread, because the timer thread reaches it solely
     * through handler.post.
     */
    boolean active;
    private InterstitialAd interstitialAd;
    /**
     * Created while the activity is constructed on the main thread, so the Runnables posted to it
     * run there.
     */
    Handler handler = new Handler();
    /**
     * Set by startAdTimer. onDestroy dereferences it, which is only valid because onCreate always
     * calls startAdTimer.
     */
    Thread refreshThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        active = true;
        adRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_home));

        // The first load starts at once, so an ad may be ready by the first timer tick a minute
        // later.
        interstitialAd.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        // Tabs are built from the adapter's pages and titles. setupViewPager must therefore run
        // before this line, and setupTabIcons after it.
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        startAdTimer();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer thread is stopped here; clearing this flag is what makes any of its
        // later ticks do nothing.
        active = false;
        refreshThread.interrupt();
    }

    /**
     * Pages appear in the order they are added, each with its paired title string. This order must
     * match tabIcons.
     */
    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new InternetPackagesFragment(), "Telenor");
        adapter.addFragment(new CallPackagesFragment(), "Zong");
        adapter.addFragment(new SmsFragment(), "Mobilink");
        adapter.addFragment(new OffersFragment(), "Ufone");
        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i of
     * each describes the same page, and getCount reads the fragment list's size.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<String>();
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
           fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private void setupTabIcons() {
        for (int i = 0; i < tabIcons.length; i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }
    }

    /**
     * Zooms the grid from 20% to full size on both axes at the same time over 1000 ms. scaleX and
     * scaleY are animated by property name, and both exist on every View.
     */
    public void animateGrid(GridView grid){
        AnimatorSet scale = new AnimatorSet();
        scale.playTogether(
                ObjectAnimator.ofFloat(grid, "scaleX", 0.2f, 1).setDuration(1000),
                ObjectAnimator.ofFloat(grid, "scaleY", 0.2f, 1).setDuration(1000)
        );
        scale.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No item is handled here; every selection goes to the default behaviour.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each dial item encodes its code the same way the detail screens do before calling
     * activatePackage. Ids are distinct, so at most one branch runs, even though the first three
     * checks are separate ifs and the rest form one if/else chain. The drawer is closed and true
     * is returned for every item, handled or not.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_balance) {
            // This code has no '#', so encoding leaves it unchanged.
            String code = "*102*4";
            code = code.replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
            activatePackage(code);
        }
        if (id == R.id.nav_sms) {
            String code = "*706#";
            code = code.replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
            activatePackage(code);
        }
        if (id == R.id.nav_mintues) {
            String code = "*112#";
            code = code.replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
            activatePackage(code);
        }

        if (id == R.id.nav_internet) {
            String code = "*999#";
            code = code.replace("*", Uri.encode("*")).replace("#", Uri.encode("#"));
            activatePackage(code);
        }
         else if (id == R.id.nav_rate) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);

        } else if (id == R.id.nav_share) {
            Intent s = new Intent(Intent.ACTION_SEND);
            s.setType("text/plain");
            s.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The body is sharing_text and app_name joined with no separator, then a newline and
            // the store link.
            s.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text)+getString(R.string.app_name)+"\n"+"market://details?id=" + getPackageName());
            startActivity(Intent.createChooser(s, "Share via"));
        }
        else if (id == R.id.nav_more_apps) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            // The developer id comes from the more_apps_link string resource.
            it.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+getString(R.string.more_apps_link)));
            startActivity(it);
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * A shown interstitial cannot be shown again, so a fresh load is requested right after show().
     * If no ad is loaded yet, the load is retried instead, so each tick either shows an ad or
     * re-requests one.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(adRequest);
        }else {
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Called once per onCreate. The thread only sleeps and posts, leaving all ad work to the main
     * thread.
     */
    public void startAdTimer() {
        refreshThread= new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs until onDestroy interrupts the thread; one thread runs
                // for each onCreate.
                while(true) {
                    // An interrupt ends the loop; any other exception is swallowed and the next 60000 ms
                    // (one minute) sleep begins.
                    try {
                        Thread.sleep(60000);
                        // The active check runs on the main thread at delivery time. A tick that
                        // arrives while the activity is paused is dropped, not deferred.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (active) {
                                    showInterstitialAd();
                                }
                            }
                        });
                    }catch (InterruptedException e){
                        return;
                    }catch (Exception e){

                    }
                }
            }
        });
        refreshThread.start();
    }



    /**
     * Yes runs the default back behaviour through MainActivity.super, skipping this class's
     * onBackPressed, which would just reopen the dialog. No cancels the dialog, and Rate Us opens
     * the store listing.
     */
    public void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit?");
        builder.setMessage("Do you really want to exit.");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rateIntent);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // An AlertDialog's buttons exist only after show(); before that, getButton returns null,
        // so the colours are set here.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.mediumblue));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.mediumblue));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.mediumblue));

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission is checked and requestCode is ignored, so any request whose
        // first permission is denied gives the same toast. An empty array, as from a cancelled
        // request, shows nothing.
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(this,
                permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending and future timer ticks skip the ad while the screen is not in the foreground.
        active = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-enables ads; the next tick after this can show one.
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests a new interstitial each time the screen leaves view, so one may be ready when
        // the user returns.
        interstitialAd.loadAd(adRequest);

    }
}
