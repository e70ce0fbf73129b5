/*
 * Drives CALL_PHONE requests that Robolectric leaves unanswered, then replays the user's answer
 * through answer(). The tests use the Activate button of a GDetailActivity opened with the code
 * *345*131#, and two MainActivity drawer picks. Each test taps and checks the request or dialog
 * that follows. It then feeds in a grant or a denial under request code 100. Last, it reads the
 * dial intent, toast or Settings intent that results. JUnit builds a fresh detail Activity for
 * every test, and CALL_PHONE is granted only inside answer(), so each test starts without it.
 */
package com.SolveVel.AllSimInternetPackages;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.SolveVel.AllSimInternetPackages.activities.GDetailActivity;
import com.SolveVel.AllSimInternetPackages.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Activate without CALL_PHONE held: the request, the user's answers and what follows each. */
@RunWith(RobolectricTestRunner.class)
public class ActivateTest {

    private static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};
    /**
     * Android puts this action on the intent that a permission request starts. Robolectric records
     * that intent as a started activity, which is how these tests see that a request was made.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * The code keeps its #, which the expected tel: URIs show percent-encoded: *345*131# is
     * dialled as tel:*345*131%23.
     */
    private final Activity detail = Robolectric.buildActivity(GDetailActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), GDetailActivity.class).putExtra("code", "*345*131#"))
            .setup().get();

    @Test
    public void grantedAfterAskingDialsTheCodeAskedFor() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // Two items are picked before any answer. After the grant, the test expects the next
        // started intent to dial *112#, the code HomeScreenTest expects from the minutes item.
        nav.getMenu().performIdentifierAction(R.id.nav_sms, 0);
        nav.getMenu().performIdentifierAction(R.id.nav_mintues, 0);
        // answer() always replays under request code 100, so this check ties the request that was
        // made to the answer given.
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);

        answer(home, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:*112%23", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void denialWithExplanationAllowedExplainsAndAsksAgain() {
        tapActivate();
        // This is set after the tap but before the denial arrives. The explanation dialog is
        // expected only with this flag set; the third test leaves it false and expects a toast
        // instead.
        shadowOf(detail.getPackageManager()).setShouldShowRequestPermissionRationale(CALL_PHONE[0], true);
        answer(detail, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = latestDialog("Need Phone Call Permission");

        // Grant on the explanation dialog is expected to ask again, and a grant to that second
        // request dials the code from the extra.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        answer(detail, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:*345*131%23", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void finalDenialToastsThenTheNextTapOffersTheSettingsPage() {
        tapActivate();
        // With no rationale flag set, this denial is expected to be final.
        assertEquals(REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        answer(detail, PackageManager.PERMISSION_DENIED);
        assertEquals("Unable to get Phone Call Permission", ShadowToast.getTextOfLatestToast());

        // The second tap still lacks the permission and, per the assertions, offers a dialog whose
        // Grant opens this app's page in system Settings instead of asking again.
        tapActivate();
        click(latestDialog("Need Phone Call Permission"), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + detail.getPackageName(), settings.getDataString());
    }

    private void tapActivate() {
        detail.findViewById(R.id.bt_activate).performClick();
    }

    /** The user's answer to the request, delivered as the host delivers it. */
    private static void answer(Activity activity, int result) {
        // Granting the application first makes later permission checks agree with the result
        // delivered; a denial leaves CALL_PHONE ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        }
        // These extras carry what the system permission screen returns, under the names
        // dispatchRequestPermissionsResult reads; the names and results arrays line up by index.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", CALL_PHONE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Calls the hidden framework method by reflection, so the answer reaches
        // onRequestPermissionsResult by the platform's own route rather than by a direct call.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, 100), ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }

    /**
     * Checks the title and both button labels of every explanation dialog the same way before
     * returning it.
     */
    private static AlertDialog latestDialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read from appcompat's alertTitle view, since the dialog offers no title
        // getter.
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        assertEquals("Grant", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // AlertDialog runs a button's listener and the dismissal through the main looper, so
        // idling is needed before reading what the click started.
        shadowOf(getMainLooper()).idle();
    }
}
