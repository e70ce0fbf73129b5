/*
 * Checks the launcher MainActivity after a full setup: its four carrier tabs and first grid, and
 * the end of its refresh thread on destroy. It also covers each drawer item's intent, the
 * back-button exit dialog and the toast for a denied permission answer. Every test works on a
 * fresh home Activity built by the field initializer and reads what it started from Robolectric's
 * started-activity queue. Where a dialog or the drawer posts work, the test idles the main looper
 * before reading the result.
 */
package com.SolveVel.AllSimInternetPackages;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.SolveVel.AllSimInternetPackages.activities.MainActivity;
import com.SolveVel.AllSimInternetPackages.activities.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: start, drawer items, the exit dialog and the permission answer. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The rate item, the share text and the exit dialog's Rate Us button are all expected to use
     * this store URI, whose id equals the package name.
     */
    private static final String STORE_PAGE = "market://details?id=com.SolveVel.AllSimInternetPackages";

    private final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void startShowsFourCarrierTabsWithIconsAndTheFirstGrid() {
        // Robolectric boots the Application class the manifest names, so this fails if that is not
        // MyApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        String[] titles = {"Telenor", "Zong", "Mobilink", "Ufone"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        // 19 is the Telenor grid's row count, the same count TabsTest expects when the first tab
        // is shown.
        assertEquals(19, ((GridView) home.findViewById(R.id.gridView_internet)).getCount());
    }

    @Test
    public void adTimerThreadEndsWhenTheHomeScreenIsDestroyed() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The thread is private, so it is reached by reflection; renaming the field makes this
        // throw NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("refreshThread");
        field.setAccessible(true);
        Thread timer = (Thread) field.get(screen.get());
        assertTrue(timer.isAlive());
        // Destroy is expected to end the thread; join waits at most 5000 ms, so a thread that
        // lives on fails the test instead of hanging it.
        screen.pause().stop().destroy();
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void drawerCodeItemsDialTheirCodes() {
        // With CALL_PHONE held, each pick is expected to dial at once; ActivateTest covers the
        // path without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        int[] items = {R.id.nav_balance, R.id.nav_sms, R.id.nav_mintues, R.id.nav_internet};
        // Each # becomes %23 in the URI, while the balance code *102*4 has no # and stays as
        // written.
        String[] dialled = {"tel:*102*4", "tel:*706%23", "tel:*112%23", "tel:*999%23"};
        for (int i = 0; i < items.length; i++) {
            pick(items[i]);
            // Each dial is taken off the queue before the next pick, so the i-th intent pairs with
            // the i-th code.
            Intent call = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(dialled[i], call.getDataString());
        }
    }

    @Test
    public void drawerLinksOpenStoreShareAndMoreAppsThenTheDrawerCloses() {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        pick(R.id.nav_rate);
        assertEquals(STORE_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
        // Closing is animated: the first idle runs the posted close, computeScroll lets the drawer
        // settle at its end position, and the last idle runs what that posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        pick(R.id.nav_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String app = home.getString(R.string.app_name);
        assertEquals(app, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is sharing_text, the app name, a newline and the store URI. No separator goes
        // between the first two.
        assertEquals(home.getString(R.string.sharing_text) + app + "\n" + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        pick(R.id.nav_more_apps);
        // The developer id comes from the more_apps_link string resource.
        assertEquals("https://play.google.com/store/apps/developer?id=" + home.getString(R.string.more_apps_link),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        AlertDialog dialog = backDialog();
        assertEquals("Exit?", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals("Rate Us", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        // No only closes the dialog: the home stays and nothing is started.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Every button closes its dialog, so each check presses back again to get a new one. Rate
        // Us opens the store page and leaves the home running.
        click(backDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(STORE_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(home.isFinishing());

        click(backDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void deniedPermissionAnswerToasts() {
        String[] permissions = {Manifest.permission.CALL_PHONE};
        // Empty arrays, which the platform sends when a request is cancelled, must not toast; null
        // below means no toast was shown at all.
        home.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The same request code with a denial is expected to toast.
        home.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    private void pick(int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    private AlertDialog backDialog() {
        // Each call presses back afresh. If no dialog was ever shown, getLatestDialog gives null
        // and the isShowing check throws.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Button listeners and dismissal run from the main looper, so it is idled before the
        // caller checks the outcome.
        shadowOf(getMainLooper()).idle();
    }
}
