/*
 * Checks the codes screen for one operator. Codes are listed most-used first, and a tap raises the
 * stored count and dials the code. A code with a placeholder is copied to the clipboard instead. A
 * notice shows when the SIM's country or network differs from the listed one.
 */
package com.velnolin.dradalio;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvadex.classes.ConstantsClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import dradalio.db.DatabaseHandler;

import static com.velnolin.dradalio.Helpers.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OperatorDataTest {

    /** Opens Airtel's codes (India, id 1) from the list of the given country. */
    private static Operator_Data airtel(String listCountry) {
        // Airtel is operator 1 of India, country 1; between tests, only the listed country
        // changes.
        return start(Operator_Data.class, ConstantsClass.OP_PASS, "Airtel", "op_id", "1",
                "current_country", listCountry, "current_country_network", "1");
    }

    @Test
    public void listsMostUsedCodesFirstCountsATapAndDialsIt() throws Exception {
        installDatabase();
        sim("in", "Airtel IN");
        Operator_Data activity = airtel("1");
        assertEquals("Airtel", ((TextView) activity.findViewById(R.id.network_header)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.msgTV).getVisibility());
        ListView list = activity.findViewById(R.id.detail_list);
        assertEquals(Arrays.asList("Check balance", "Offers"), rows(list, R.id.op_work).subList(0, 2));
        // There are four codes, and only the first two have a fixed order here.
        assertEquals(4, list.getAdapter().getCount());

        tap(list, 0);
        Intent call = next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The # is percent-encoded as %23 in the tel URI, because a bare # would start a fragment.
        assertEquals("tel:*123%23", call.getData().toString());
        // The tap is saved: the first code read back from the database now has a count of "8".
        assertEquals("8", new DatabaseHandler(app()).getAllOperaterDataMoreThen5("1").get(0).getCount());

        activity.findViewById(R.id.info_icon).performClick();
        assertEquals(SettingsActivity.class.getName(), screen(next(activity)));
        activity.findViewById(R.id.homeBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeWithAPlaceholderIsCopiedNotDialled() throws Exception {
        installDatabase();
        ListView list = airtel("1").findViewById(R.id.detail_list);
        int recharge = rows(list, R.id.op_work).indexOf("Recharge with a voucher");
        tap(list, recharge);
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        assertEquals("*120*<voucher PIN>#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("*120*<voucher PIN># copied.", ShadowToast.getTextOfLatestToast());
        // null means the tap started nothing, so no call was placed.
        assertNull(next((Operator_Data) list.getContext()));
    }

    @Test
    public void theNoticeShowsOffTheSimsCountryOrNetwork() throws Exception {
        installDatabase();
        sim("in", "Jio");
        // Either mismatch alone shows the notice: the Jio SIM differs in network, and the India
        // SIM on list country 3 differs in country.
        assertEquals(View.VISIBLE, airtel("1").findViewById(R.id.msgTV).getVisibility());
        sim("in", "Airtel");
        assertEquals(View.VISIBLE, airtel("3").findViewById(R.id.msgTV).getVisibility());
    }
}
