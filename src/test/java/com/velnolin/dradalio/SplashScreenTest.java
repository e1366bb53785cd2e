/*
 * Checks the splash screen. On launch it requests seven permissions, copies flags and logos into
 * the image folder, waits out its delay on the main looper and finishes. It then opens the country
 * list after a sync posted to the server, or, offline, the operator list for the SIM's country.
 * Further tests cover Wi-Fi-only networking and which installed databases are replaced.
 */
package com.velnolin.dradalio;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jalvadex.classes.ConstantsClass;
import com.jalvadex.classes.FileUtils;
import com.jalvadex.classes.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

import dradalio.db.DatabaseHandler;

import static com.velnolin.dradalio.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Launches the app as the launcher does and returns the screen the splash opens. */
    private Intent launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        assertEquals(7, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // Four seconds of looper time pass the splash's delays without real waiting, and the asset
        // copies must be done by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(new File(FileUtils.getRootFile(app()), "IN.png").exists());
        assertTrue(new File(FileUtils.getRootFile(app()), "airtel@2x.png").exists());
        waitFor(splash::isFinishing);
        return next(splash);
    }

    @Test
    public void firstLaunchInstallsTheDatabaseSyncsAndOpensTheCountryList() throws Exception {
        File stale = new File(FileUtils.getRootFile(app()), "stale.png");
        // A file created before launch must be gone afterwards, so the launch clears the image
        // folder before copying.
        assertTrue(stale.createNewFile());
        try (Server server = new Server("{'serverTime':'1','data_country':[],'data_network':[],'data_ussd':[]}")) {
            ConstantsClass.USSD_API = server.url();
            Intent next = launch();
            assertEquals(CountryActivity.class.getName(), screen(next));
            // The body is timestamp=1450012293, the same stamp the offline test finds saved, not
            // the serverTime of 1 from the reply.
            assertEquals("timestamp=1450012293", server.body);
        }
        assertFalse(stale.exists());
        // The reply's empty lists add nothing, so the three countries of the fresh install remain.
        assertEquals(3, new DatabaseHandler(app()).getAllCountries(null, null).size());
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.startsWith("session start"));
    }

    /** Launches offline, with the SIM of India, over the bundled database less one country. */
    private Intent launchOfflineWithout(String countryCode) throws Exception {
        installDatabase();
        // Deleting Nigeria leads to a reinstall, as the three countries listed afterwards show;
        // deleting Kenya does not.
        new DatabaseHandler(app()).deleteSingleCountry(countryCode);
        sim("in", "Airtel");
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.DISCONNECTED));
        try (Server server = new Server("{}")) {
            ConstantsClass.USSD_API = server.url();
            Intent next = launch();
            // Offline, the server must receive no request at all.
            assertNull(server.body);
            return next;
        }
    }

    @Test
    public void offlineLaunchReplacesADatabaseOfTwoCountriesAndOpensTheSimCountry() throws Exception {
        Intent next = launchOfflineWithout("NG");
        assertEquals(OperatorActivity.class.getName(), screen(next));
        // The SIM's country, India, opens directly at position 1, skipping the list.
        assertEquals("1", next.getStringExtra(ConstantsClass.COUNTRY_POSITION));
        assertEquals(3, new DatabaseHandler(app()).getAllCountries(null, null).size());
        assertEquals("1450012293", new SaveData(app()).getString(ConstantsClass.TS_COUNTRY));
    }

    @Test
    public void aDeviceWithOnlyWifiIsOnline() {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With no mobile network info and Wi-Fi connected, isInternetOn still reports true.
        assertTrue(Robolectric.buildActivity(SplashScreen.class).create().get().isInternetOn());
    }

    @Test
    public void aDatabaseOfThreeCountriesIsKept() throws Exception {
        launchOfflineWithout("KE");
        // Country 4 is still missing afterwards, so the database was kept, not reinstalled.
        assertFalse(new DatabaseHandler(app()).isCountryExist("4"));
    }
}
