/*
 * Holds the shared logic that dials a package activation code with ACTION_CALL once the CALL_PHONE
 * permission is held. activatePackage stores the code and then either dials at once, asks the
 * system for the permission (request 100), or shows a dialog that sends the user to the app
 * settings (request 101). The dial is finished later by onRequestPermissionsResult or
 * onActivityResult, which read the stored pendingDialCode. A flag in SharedPreferences records
 * that the permission has been asked for before. That flag lets the code tell a first request
 * apart from a "don't ask again" denial, since the system rationale check returns false in both
 * cases.
 */
package com.SolveVel.AllSimInternetPackages.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.SolveVel.AllSimInternetPackages.R;

public class ParentActivity extends AppCompatActivity {
    /**
     * Set only by the dialog's Grant button, so a result for request 101 leads to a dial only when
     * the settings page was opened from that dialog. It is reset when the result is handled.
     */
    private boolean settingsOpened=false;
    /**
     * Opened in onCreate, so activatePackage must not run before onCreate. It stores one boolean,
     * keyed by the permission name, meaning "already asked".
     */
    private SharedPreferences permissionPrefs;
    /**
     * The code waiting to be dialed across the permission prompt or the trip to settings. It is
     * saved in onSaveInstanceState so that recreating the activity does not lose it.
     */
    String pendingDialCode;

    /**
     * Does nothing when CALL_PHONE is not held, so callers go through activatePackage first.
     * dialCode is expected to be encoded already, e.g. '#' as %23.
     */
    private void callNumber(String dialCode) {

        Intent callIntent=new Intent(Intent.ACTION_CALL);
        // The escaped code is added after the scheme, e.g. "*345*131%23" becomes
        // "tel:*345*131%23".
        callIntent.setData(Uri.parse("tel:"+dialCode));
        // The permission is checked again here because the callbacks reach this method even when
        // the user left settings without granting it. In that case nothing happens.
        if(ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED)
        {
            startActivity(callIntent);
        }


    }

    /**
     * Takes an already escaped code. With the permission held it dials straight away; otherwise it
     * picks one of three ways to ask, based on the rationale check and the stored flag.
     */
    public void activatePackage(String dialCode){
        pendingDialCode=dialCode;

        if(ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED)
        {
            // A true rationale result means the user denied once but did not choose "don't ask
            // again", so the system prompt can simply be shown again.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CALL_PHONE)){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},100);
            }
            else {
                // permission was asked before: the user has to grant it in the app settings
                if (permissionPrefs.getBoolean(Manifest.permission.CALL_PHONE, false)) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(this);
                    builder.setTitle("Need Phone Call Permission");
                    builder.setMessage("This app needs Phone Call permission to activate your selected package.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            settingsOpened = true;
                            // Opens this app's details page in system settings. Request code 101
                            // is matched in onActivityResult.
                            Intent i=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri=Uri.fromParts("package", getPackageName(), null);
                            i.setData(uri);
                            startActivityForResult(i,101);
                            Toast.makeText(ParentActivity.this, "Go to Permissions to Grant Phone Call Permission", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    // The flag is still false, so this is taken as a first request and the system
                    // prompt is shown.
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},100);
                }
            }
            // Written on every path where the permission is missing, so the next call can detect a
            // permanent denial. Trace: the first tap finds the flag false and shows the prompt,
            // then stores true; if the user picks "don't ask again", the next tap sees rationale
            // false and flag true, and shows the settings dialog.
            SharedPreferences.Editor editor=permissionPrefs.edit();
            editor.putBoolean(Manifest.permission.CALL_PHONE,true);
            // commit writes synchronously, so the flag is stored before the next tap can read it.
            editor.commit();
        }
        else {
            callNumber(dialCode);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);
        permissionPrefs=getSharedPreferences("permissionStatus",MODE_PRIVATE);
        if(savedInstanceState!=null){
            // Restores the code saved in onSaveInstanceState, so a result that arrives after
            // recreation can still dial.
            pendingDialCode=savedInstanceState.getString("pendingDialCode");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pendingDialCode",pendingDialCode);
    }

    // Back from the settings page opened by the Grant button: dials if the permission is now held.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==101&&settingsOpened){
            settingsOpened=false;
            // callNumber checks the permission again, so returning from settings without granting
            // it places no call.
            callNumber(pendingDialCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if((requestCode==100)){
            // grantResults is empty when the request was interrupted, so that case is treated as a
            // denial.
            if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                callNumber(pendingDialCode);


            }
            else{
                // After a denial, a true rationale result means a repeat request is still allowed,
                // so the dialog's Grant button asks the system again with request 100.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    //permission was denied, but we are allowed to show permission rational
                    // show alert dialog with explanation

                    AlertDialog.Builder builder=new AlertDialog.Builder(this);
                    builder.setTitle("Need Phone Call Permission");
                    builder.setMessage("This app needs Phone Call permission to activate your selected package.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(ParentActivity.this,new String[]{Manifest.permission.CALL_PHONE},100);

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();

                }
                else{
                    // A false rationale result after a denial means "don't ask again" was chosen,
                    // so the user only gets a toast here. The settings dialog appears on the next
                    // activatePackage call.
                    Toast.makeText(getBaseContext(), "Unable to get Phone Call Permission",Toast.LENGTH_LONG).show();
                }

            }

        }
    }
}
