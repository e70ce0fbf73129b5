/*
 * For each of the four tabs, the tests select the page on the home ViewPager, check the grid's row
 * count and one row's title, price and volume, and tap that row. Each builds the detail Activity
 * from the intent the tap started. They compare that screen's toolbar title and six fields with
 * expected texts. With CALL_PHONE granted, its Activate button must start an ACTION_CALL for the
 * shown code. The last test builds CallDetailActivity straight from hand-made extras, since none
 * of the tab tests reaches it.
 */
package com.SolveVel.AllSimInternetPackages;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.TextView;
import android.view.View;

import com.SolveVel.AllSimInternetPackages.activities.CallDetailActivity;
import com.SolveVel.AllSimInternetPackages.activities.GDetailActivity;
import com.SolveVel.AllSimInternetPackages.activities.MainActivity;
import com.SolveVel.AllSimInternetPackages.activities.OfferDetailActivity;
import com.SolveVel.AllSimInternetPackages.activities.SmsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each tab's grid, a tap on one of its rows, and the detail screen that the tap opens, whose
 * Activate button dials the shown code at once while CALL_PHONE is held.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void telenorTabOpensBundleDetail() {
        // Row 2 of 19. The row's volume keeps the leading space of its entry, so " 50 MB" must be
        // matched as is.
        Activity detail = tapRow(0, R.id.gridView_internet, 19, 2, GDetailActivity.class,
                "4G Daily Lite Bundle", "Rs. 12/-", " 50 MB");
        // The screen shows the charges as Rs.12/- with no space, while the row showed Rs. 12/-, so
        // the two formats differ and each is checked.
        assertScreen(detail, "3G/4G",
                new int[]{R.id.gg_title, R.id.gg_detail, R.id.gg_validity, R.id.gg_volume, R.id.gg_charges, R.id.gg_code},
                "4G Daily Lite Bundle", "All TalkShawk ans Dhuice customer can subscribe this offer ", "Daily", " 50 MB",
                "Rs.12/-", "*345*141#");
        assertActivateDials(detail, "tel:*345*141%23");
    }

    @Test
    public void zongTabOpensPlanDetail() {
        // Zong's grid is gridView_call and Mobilink's is gridView_sms, and both open
        // SmsDetailActivity with the same six field ids.
        Activity detail = tapRow(1, R.id.gridView_call, 15, 1, SmsDetailActivity.class,
                "Classified Pack", "Rs. 5/-", "50 MB");
        // Toolbar titles are compared letter for letter with the text the screen sets.
        assertScreen(detail, "Pacakge Detail",
                new int[]{R.id.sms_title, R.id.sms_detail, R.id.sms_validity, R.id.sms_volume, R.id.sms_charges, R.id.sms_code},
                "Classified Pack", "Send SMS: cfd daily to 6464", "1 Day", "50 MB", "Rs.5/-", "*6464#");
        assertActivateDials(detail, "tel:*6464%23");
    }

    @Test
    public void mobilinkTabOpensPlanDetail() {
        Activity detail = tapRow(2, R.id.gridView_sms, 12, 3, SmsDetailActivity.class,
                "3 Day Browser", "Rs. 20/-", " 100 MB");
        assertScreen(detail, "Pacakge Detail",
                new int[]{R.id.sms_title, R.id.sms_detail, R.id.sms_validity, R.id.sms_volume, R.id.sms_charges, R.id.sms_code},
                "3 Day Browser", "Not auto-subscribe,need to be subscribe again after expiry.", "3 Days", " 100 MB",
                "Rs.20/-", "*117*1#");
        assertActivateDials(detail, "tel:*117*1%23");
    }

    @Test
    public void ufoneTabOpensOfferDetail() {
        Activity detail = tapRow(3, R.id.gridView_offers, 12, 3, OfferDetailActivity.class,
                "Mega Internet Bucket", "Rs. 99/-", "1024 MB");
        // The validity holds an en dash; a plain hyphen would not match.
        assertScreen(detail, "Offers",
                new int[]{R.id.offer_title, R.id.offer_detail, R.id.offer_validity, R.id.offer_volume, R.id.offer_charges, R.id.offer_code},
                "Mega Internet Bucket", "To Unsubscribe dial *5501#", "1 AM – 6 AM", "1024 MB", "Rs.99/-", "*550#");
        assertActivateDials(detail, "tel:*550%23");
    }

    @Test
    public void callDetailShowsItsExtras() {
        // charges is passed as the bare number 60, and the screen is expected to show Rs.60/-, so
        // the detail activity adds the prefix and suffix itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallDetailActivity.class)
                .putExtra("title", "Call Pack").putExtra("detail", "On-net minutes").putExtra("validity", "7 Days")
                .putExtra("volume", "300 Min").putExtra("charges", "60").putExtra("code", "*300#");
        Activity detail = Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
        assertScreen(detail, "Call",
                new int[]{R.id.call_title, R.id.call_detail, R.id.call_validity, R.id.call_volume, R.id.call_charges, R.id.call_code},
                "Call Pack", "On-net minutes", "7 Days", "300 Min", "Rs.60/-", "*300#");
        assertActivateDials(detail, "tel:*300%23");
    }

    /** Shows the tab, checks its row count and one row, taps that row and opens what it started. */
    private Activity tapRow(int tab, int gridId, int rows, int position, Class<? extends Activity> detailClass,
                            String title, String price, String volume) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        // Idling lets the pager build the page just selected, so its grid can be found below.
        shadowOf(getMainLooper()).idle();
        GridView grid = (GridView) home.findViewById(gridId);
        assertEquals(rows, grid.getCount());
        // The row is built straight from the adapter, and the same view is handed to the click
        // below.
        View row = grid.getAdapter().getView(position, null, grid);
        assertEquals(title, text(row, R.id.pkg_title));
        assertEquals(price, text(row, R.id.price));
        assertEquals(volume, text(row, R.id.volume));

        // The position is given as both position and id. The grid's listener is expected to start
        // the detail Activity, which is read back and built with setup() so it receives that exact
        // intent.
        grid.performItemClick(row, position, position);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(detailClass.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(detailClass, started).setup().get();
    }

    private static void assertScreen(Activity detail, String toolbarTitle, int[] ids, String... texts) {
        // Each detail Activity must extend AppCompatActivity and set a support action bar, or the
        // cast or the null title lookup throws.
        assertEquals(toolbarTitle, ((AppCompatActivity) detail).getSupportActionBar().getTitle());
        for (int i = 0; i < ids.length; i++) {
            // ids and texts pair by index, so texts needs at least as many entries as ids.
            assertEquals(texts[i], text(detail.getWindow().getDecorView(), ids[i]));
        }
    }

    private static void assertActivateDials(Activity detail, String telUri) {
        // Granting first means the tap is expected to dial directly, with no request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.bt_activate).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(telUri, call.getDataString());
    }

    private static String text(View parent, int id) {
        // getText gives a CharSequence that may be styled, so it is turned into a String to
        // compare by content.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
