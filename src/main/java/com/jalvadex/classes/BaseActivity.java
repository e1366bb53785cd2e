/*
 * Base activity that, on creation, asks for any runtime permissions not yet granted and then
 * builds the shared SaveData, UsefullData and DatabaseHandler helpers that subclasses use through
 * public fields. It opens a Flurry session in onStart and ends it in onStop, so each visible
 * period of a subclass is tracked as one session. The remaining methods are standalone helpers for
 * subclasses: trimming carrier names, reading the SIM country, opening the website or an email
 * draft, checking connectivity, copying text to the clipboard and reading the app version.
 * Subclasses must call super.onCreate before touching the helper fields, since they stay null
 * until then.
 */
package com.jalvadex.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.velnolin.dradalio.R;

import java.util.ArrayList;

import dradalio.db.DatabaseHandler;

public class BaseActivity extends Activity{


    public SaveData objSaveData;
    public UsefullData objUsefullData;
    /**
     * Shared key string; it is static but not final, so any class can reassign it.
     */
    public static String KEY_POSITION = "key_position";
    public DatabaseHandler db;

  /**
   * Request code passed to requestPermissions; the same value comes back as requestCode in
   * onRequestPermissionsResult.
   */
  public int MY_PERMISSIONS_REQUEST=101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request is asynchronous, so the helpers below are built at once whatever
        // the user later answers.
        checkPermission();
        objSaveData = new SaveData(this);
        objUsefullData = new UsefullData(this);
        db = new DatabaseHandler(this);
    }

    public void checkPermission() {
        // Collects only the permissions not yet granted, so the dialog asks just for what is
        // missing.
        ArrayList<String> arrPerm = new ArrayList<String>();
        if (ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.INTERNET);
        }
        if (ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.CALL_PHONE);
        }
        if (ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.ACCESS_NOTIFICATION_POLICY)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        }
        if (ActivityCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }


        // When every permission is already granted the list stays empty and no request is made.
        if (arrPerm.isEmpty() == false) {
            String[] permissions = new String[arrPerm.size()];
            // toArray fills the presized array and returns it, giving exactly one slot per missing
            // permission.
            permissions = arrPerm.toArray(permissions);
            ActivityCompat.requestPermissions(BaseActivity.this, permissions, MY_PERMISSIONS_REQUEST);

        }
    }

    /**
     * Results are not acted on; the activity carries on whether or not each permission was
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

public void callExit()
{
    // Moves the whole task to the background instead of finishing the activity, so it keeps its
    // state.
    boolean sentAppToBackground = moveTaskToBack(true);
    // If the task could not be moved, the home screen is launched as a fallback so the app still
    // leaves the foreground.
    if (!sentAppToBackground) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}

    public String getNetworkName() {
        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        // Keeps only the first word of a multi-word operator name, so "Alpha Mobile Net" becomes
        // "Alpha"; a single-word name is returned unchanged.
        String name[] = carrierName.split(" ");
        if (name.length > 1) {
            carrierName = name[0];
        }
        return carrierName;
    }

    public String getOperaterName(String carrierName) {
        // Same first-word trimming as getNetworkName, applied to a given name; a null name yields
        // an empty string instead.
        if (carrierName == null)
            carrierName = "";
        else {
            String name[] = carrierName.split(" ");
            if (name.length > 1) {
                carrierName = name[0];
            }
        }
        return carrierName;
    }


    public String getCountryCode() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The ISO country code comes from the SIM; it is logged before the null check, and a null
        // value is returned as an empty string.
        String countryCode = tm.getSimCountryIso();
        UsefullData.Log("Country Code : " + countryCode);
        if (countryCode == null)
            countryCode = "";
        return countryCode;
    }


    public void openWebsite() {
        // The address comes from the website string resource and is opened with whatever app
        // handles ACTION_VIEW for it.
        String url = this.getResources().getString(R.string.website);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    public void sendEmail(String subject, String msg) {
        // The single recipient is read from the email string resource; the subject and body come
        // from the caller.
        String email = this.getResources().getString(R.string.email);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        startActivity(emailIntent);
    }



    public final boolean isInternetOn() {
        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Check for network connections; a device without a mobile or Wi-Fi radio has no info for it
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without one of the radios returns null info, so its state stays null and can
        // never equal a state constant below.
        NetworkInfo.State mobileState = mobile == null ? null : mobile.getState();
        NetworkInfo.State wifiState = wifi == null ? null : wifi.getState();
        // Either network being connected or still connecting counts as online; for example, Wi-Fi
        // disconnected with mobile connecting returns true.
        if (mobileState == NetworkInfo.State.CONNECTED ||
                mobileState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (
                mobileState == NetworkInfo.State.DISCONNECTED ||
                        wifiState == NetworkInfo.State.DISCONNECTED) {
            // Every case that does not match the first test ends here or below with false.
            return false;
        }
        return false;
    }


    public void copyData(String code) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE); //Android device's clipboard
        // Stores the text under the label "Message", then a long toast shows it followed by "
        // copied.".
        android.content.ClipData clip = android.content.ClipData.newPlainText("Message", code); //code is the string to put in the clipboard

        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), code + " copied.", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(this, ConstantsClass.Api_Flurry);

    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);

    }

    public String getAppVersionName() {
        String versionName = "";
        try {
            // Reads the versionName of this package; if the package lookup fails, the stack trace
            // is printed and an empty string is returned.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


}
