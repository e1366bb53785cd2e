package com.velnolin.dradalio.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvadex.classes.ConstantsClass;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app on Robolectric, its Android host here. It launches the app as the
 * launcher does, lets the splash's delays pass on the main looper, and prints the screen that
 * opened with its rows. Settings (system properties): sim.country and network.operator for the
 * telephony service; ussd.server, the stand-in server (stubs/UssdServer.java) that the sync posts
 * to and that the icon host's URLs reach as an HTTP proxy. With no server the device is offline.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Runs the one launch test so the exit code tells the outcome: 0 when it passed, 1 when not.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // A device reports leaked cursors only in its developer mode: so does the host here.
        CloseGuard.setReporter((message, allocationSite) -> { });
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // Empty defaults leave the SIM with no country and no operator.
        shadowOf(tm).setSimCountryIso(System.getProperty("sim.country", ""));
        shadowOf(tm).setNetworkOperatorName(System.getProperty("network.operator", ""));
        String server = System.getProperty("ussd.server", "");
        if (server.isEmpty()) {
            // Mobile data reported disconnected, so the splash takes the device as offline and
            // skips the sync.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE,
                            0, true, NetworkInfo.State.DISCONNECTED));
        } else {
            URL url = new URL(server);
            ConstantsClass.USSD_API = server + "/Projects/DradaLio/ussd_api_v2.php";
            // These properties route every HttpURLConnection in this JVM through the server,
            // whatever host a URL names.
            System.setProperty("http.proxyHost", url.getHost());
            // getPort is -1 for a URL without a port, so ussd.server must name one.
            System.setProperty("http.proxyPort", "" + url.getPort());
        }

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start and resume, as a launch does.
        Activity splash = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // Looper time, not real time: the splash's posted delays run without waiting four real
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = null;
        // Skips the permission request, which names no component.
        for (int i = 0; i < 100 && (next == null || next.getComponent() == null); i++) {
            // Waits real time, up to 100 × 100 ms = 10 s, since the next screen may be started
            // from another thread.
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            throw new AssertionError("The splash opened no screen");
        }
        // The next screen is built from the intent alone, as the system would start it.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Lets the image downloads end and post their bitmaps to the main thread.
        Thread.sleep(1500);
        // Runs the setImageBitmap calls the download threads posted.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // android.R.id.content holds the activity's own layout.
        print(screen.findViewById(android.R.id.content));
    }

    /**
     * The intent must name a component; the launch intent and the checked next intent do.
     */
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /**
     * Hidden views and all below them are skipped. A list prints each adapter row, built fresh
     * with getView, so rows off screen print too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                StringBuilder row = new StringBuilder("  -");
                describe(list.getAdapter().getView(i, null, list), row);
                System.out.println(row);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
    }

    private static void describe(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), row);
            }
        } else if (view instanceof TextView) {
            row.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            // A BitmapDrawable is a loaded flag or logo; any other drawable is named by the
            // resource it came from.
            row.append(drawable instanceof BitmapDrawable ? " [image]" : " [" + view.getResources()
                    .getResourceEntryName(shadowOf(drawable).getCreatedFromResId()) + "]");
        }
    }
}
