package com.velnolin.dradalio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import dradalio.db.DatabaseHandler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app, its database, the SIM, screens and a local HTTP server. */
final class Helpers {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts the bundled database where the splash installs it. */
    static void installDatabase() throws IOException {
        // Replaces any database already there with the bundled copy.
        File db = app().getDatabasePath(DatabaseHandler.DATABASE_NAME);
        db.getParentFile().mkdirs();
        try (InputStream in = app().getAssets().open(DatabaseHandler.DATABASE_NAME)) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void sim(String country, String network) {
        TelephonyManager tm = app().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimCountryIso(country);
        shadowOf(tm).setNetworkOperatorName(network);
    }

    /** Starts the screen with the given extras, name then value. */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(app(), screen);
        // Extras come in name, value pairs; an odd count throws on the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next intent the activity started, past the permission request. */
    static Intent next(Activity activity) {
        // Each call takes intents off the queue; null when none are left.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The text of the given view in each row of the list. */
    static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    static void tap(ListView list, int position) {
        // The row view is built fresh; the row id passed is 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 × 50 ms = 10 s. The main looper is idled each round, so posted work runs; the
        // assert fails on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A server on this machine that answers every request alike and keeps the last one. */
    static final class Server implements AutoCloseable {
        private final HttpServer http;
        final List<String> requests = new CopyOnWriteArrayList<>();
        volatile String body;

        Server(int status, byte[] reply) throws IOException {
            // Port 0 takes a free port; url and proxy read it back.
            http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            http.createContext("/", exchange -> {
                body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                requests.add(exchange.getRequestURI().toString());
                // An empty reply passes 0, which HttpServer reads as a chunked body; it still
                // closes empty.
                exchange.sendResponseHeaders(status, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            });
            http.start();
        }

        /** A JSON reply written with single quotes. */
        Server(String json) throws IOException {
            // "{'a':'1'}" becomes {"a":"1"}. A single quote inside a value turns into a double
            // quote as well.
            this(200, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }

        String url() {
            return "http://localhost:" + http.getAddress().getPort() + "/";
        }

        /** Makes the app's icon host URLs reach this server. */
        void proxy() {
            // Holds for the whole JVM until close clears it.
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
        }

        @Override
        public void close() {
            // Cleared so later tests connect directly.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            // 0: stops at once, without waiting for open exchanges.
            http.stop(0);
        }
    }
}
