/*
 * Checks the operator screen for one country. It lists that country's active operators and marks
 * the SIM's network only when the list is for the SIM's country. A tap logs an analytics event
 * named by the SIM country code and the operator, then starts the codes screen with the operator
 * name and ids as extras.
 */
package com.velnolin.dradalio;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalvadex.classes.ConstantsClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static com.velnolin.dradalio.Helpers.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OperatorActivityTest {

    /**
     * Visibility of the row's marker image, read from a fresh adapter row.
     */
    private static int marker(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.indicaterImg).getVisibility();
    }

    /**
     * Text of the newest analytics line that starts with "event: "; get() throws when there is
     * none, which fails the test.
     */
    private static String lastEvent() {
        return ShadowLog.getLogsForTag("FlurryAgent").stream().filter(log -> log.msg.startsWith("event: "))
                .reduce((first, second) -> second).get().msg;
    }

    @Test
    public void listsActiveOperatorsMarksTheNetworkAndOpensTheTappedOnesCodes() throws Exception {
        installDatabase();
        sim("in", "Airtel IN");
        OperatorActivity activity = start(OperatorActivity.class, ConstantsClass.COUNTRY_POSITION, "1",
                ConstantsClass.COUNTRY_CODE, "IN");
        ListView list = activity.findViewById(R.id.operate_list);
        assertEquals(Arrays.asList("Airtel", "Jio"), rows(list, R.id.operator_text));
        assertEquals(View.VISIBLE, marker(list, 0));
        assertEquals(View.GONE, marker(list, 1));

        tap(list, 0);
        // The event joins the upper-cased SIM country code and the operator name: "in" and Airtel
        // give IN_Airtel.
        assertEquals("event: IN_Airtel", lastEvent());
        Intent codes = next(activity);
        assertEquals(Operator_Data.class.getName(), screen(codes));
        assertEquals("Airtel", codes.getStringExtra(ConstantsClass.OP_PASS));
        assertEquals("1", codes.getStringExtra("op_id"));
        assertEquals("1", codes.getStringExtra("current_country"));
        assertEquals("1", codes.getStringExtra("current_country_network"));

        activity.findViewById(R.id.info_icon).performClick();
        assertEquals(SettingsActivity.class.getName(), screen(next(activity)));
        activity.findViewById(R.id.homeBtn).performClick();
        assertEquals(CountryActivity.class.getName(), screen(next(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherCountryHasNoMarkerAndNoCodeFallsBackToTheSimCountry() throws Exception {
        installDatabase();
        sim("in", "MTN");
        // No country code extra is given, and the event below takes IN from the SIM, although the
        // list shows Nigeria at position 3.
        OperatorActivity activity = start(OperatorActivity.class, ConstantsClass.COUNTRY_POSITION, "3");
        ListView list = activity.findViewById(R.id.operate_list);
        assertEquals(Arrays.asList("Glo", "MTN"), rows(list, R.id.operator_text));
        // The SIM network is MTN, but its country is India, so Nigeria's MTN row gets no marker.
        assertEquals(View.GONE, marker(list, 1));

        tap(list, 1);
        assertEquals("event: IN_MTN", lastEvent());
        Intent codes = next(activity);
        assertEquals("3", codes.getStringExtra("current_country"));
        assertEquals("1", codes.getStringExtra("current_country_network"));
    }
}
