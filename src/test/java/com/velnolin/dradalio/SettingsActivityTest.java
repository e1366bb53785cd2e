/*
 * Checks the settings and thanks screens. Settings shows the version, and each row starts a web
 * page, a support email with its own subject and body label, or another screen. Thanks lists
 * contributors with their details and ends its analytics session when stopped.
 */
package com.velnolin.dradalio;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static com.velnolin.dradalio.Helpers.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Clicks the view and returns the next started intent, skipping any permission request, or
     * null if there is none.
     */
    private static Intent click(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    /**
     * Every support email shares one recipient and a body that ends with the version line; only
     * the subject and one body label differ.
     */
    private static void assertEmail(Intent email, String subject, String bodyPart) {
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@dradalio.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains(bodyPart));
        assertTrue(body.endsWith("Version: 1.0"));
    }

    @Test
    public void showsTheVersionAndOpensEachLink() {
        SettingsActivity activity = start(SettingsActivity.class);
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tv_verson_code)).getText().toString());

        Intent website = click(activity, R.id.comapnyView);
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://www.dradalio.example/", website.getDataString());
        // The feedback and suggestion bodies share the Contact No: label, while the report body
        // uses Incorrect Code: instead.
        assertEmail(click(activity, R.id.mailView), "DradaLio feedback", "Contact No:");
        assertEmail(click(activity, R.id.reportView), "Report a wrong code", "Incorrect Code:");
        assertEmail(click(activity, R.id.suggestionView), "Suggestion", "Contact No:");
        assertEquals(CountryActivity.class.getName(), screen(click(activity, R.id.contryNetwork)));
        assertEquals(ThanksActivity.class.getName(), screen(click(activity, R.id.thanksView)));

        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thanksListsNameAndDetailAndEndsItsAnalyticsSessionOnStop() {
        // The controller is kept so the test can later pause and stop the same activity.
        ActivityController<ThanksActivity> controller = Robolectric.buildActivity(ThanksActivity.class).setup();
        ThanksActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.thankslistView);
        assertEquals(Arrays.asList("Alex Carter", "Jordan Blake", "Sam Rivera"), rows(list, R.id.nameTV));
        assertEquals("Provided network codes for India", rows(list, R.id.detailTv).get(0));

        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
        // Stopping after finish must log the session end as the last analytics line.
        controller.pause().stop();
        assertEquals("session end: ThanksActivity",
                ShadowLog.getLogsForTag("FlurryAgent").get(ShadowLog.getLogsForTag("FlurryAgent").size() - 1).msg);
    }
}
