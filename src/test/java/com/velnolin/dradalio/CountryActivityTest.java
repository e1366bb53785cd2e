/*
 * Checks the country list screen against the bundled database. It lists active countries by name,
 * a row tap starts the operator screen with the country's position and code, and the header views
 * start settings or an email. Each row's flag is read from the image folder or downloaded through
 * a local proxy, and a failed download leaves neither an image nor a file.
 */
package com.velnolin.dradalio;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvadex.classes.ConstantsClass;
import com.jalvadex.classes.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static com.velnolin.dradalio.Helpers.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    private final File root = FileUtils.getRootFile(app());

    /** The flag of Singapore, the third row, as the country list shows it. */
    private ImageView singaporeFlag(CountryActivity activity) {
        ListView list = activity.findViewById(R.id.desh_list);
        // Asks the adapter for a new row, with no view to reuse, at index 2; Singapore sits there
        // because the rows are sorted by name.
        return list.getAdapter().getView(2, null, list).findViewById(R.id.countryIV);
    }

    @Test
    public void listsActiveCountriesByNameAndOpensTheTappedOne() throws Exception {
        installDatabase();
        CountryActivity activity = start(CountryActivity.class);
        ListView list = activity.findViewById(R.id.desh_list);
        assertEquals(Arrays.asList("India", "Nigeria", "Singapore"), rows(list, R.id.country_text));

        tap(list, 1);
        Intent operators = next(activity);
        assertEquals(OperatorActivity.class.getName(), screen(operators));
        // The extra is "3" for row 1, so it is not the row index; the operator tests also use "3"
        // for Nigeria.
        assertEquals("3", operators.getStringExtra(ConstantsClass.COUNTRY_POSITION));
        assertEquals("NG", operators.getStringExtra(ConstantsClass.COUNTRY_CODE));

        activity.findViewById(R.id.info_icon).performClick();
        assertEquals(SettingsActivity.class.getName(), screen(next(activity)));

        activity.findViewById(R.id.suggestionView).performClick();
        Intent email = next(activity);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Suggest a country", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("Version: 1.0"));
    }

    @Test
    public void showsAKeptFlagAndDownloadsAMissingOneIntoTheImageFolder() throws Exception {
        installDatabase();
        byte[] png;
        try (InputStream in = app().getAssets().open("dradalio/SG.png")) {
            png = in.readAllBytes();
        }
        // Writes India's flag ahead so its row finds a kept file; Singapore's bytes serve as a
        // valid PNG here and as the server's reply.
        Files.write(new File(root, "IN.png").toPath(), png);
        try (Server icons = new Server(200, png)) {
            // Routes HTTP through the local server, so the icon host stays in the URL and the
            // server records the full absolute URL asserted below.
            icons.proxy();
            CountryActivity activity = start(CountryActivity.class);
            ListView list = activity.findViewById(R.id.desh_list);
            ImageView india = list.getAdapter().getView(0, null, list).findViewById(R.id.countryIV);
            assertTrue(india.getDrawable() instanceof BitmapDrawable);

            ImageView singapore = singaporeFlag(activity);
            // The download runs on its own thread and posts the bitmap to the main looper, so the
            // looper is idled until it lands.
            waitFor(() -> singapore.getDrawable() instanceof BitmapDrawable);
            assertTrue(icons.requests.contains("http://icons.example/Projects/DradaLio/Icons/Countries/SG.png"));
            assertTrue(new File(root, "SG.png").exists());
        }
    }

    @Test
    public void aFailedDownloadLeavesTheRowAsItIs() throws Exception {
        installDatabase();
        // A 404 makes getInputStream throw, so the catch deletes the partial file and logs the
        // failure, leaving no SG.png.
        try (Server icons = new Server(404, new byte[0])) {
            icons.proxy();
            ImageView singapore = singaporeFlag(start(CountryActivity.class));
            waitFor(() -> ShadowLog.getLogsForTag("DradaLio").stream()
                    .anyMatch(log -> log.msg.startsWith("Image download failed: http://icons.example/Projects/DradaLio/Icons/Countries/SG.png")));
            assertFalse(singapore.getDrawable() instanceof BitmapDrawable);
            assertFalse(new File(root, "SG.png").exists());
        }
    }
}
