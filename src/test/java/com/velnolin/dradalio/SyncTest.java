package com.velnolin.dradalio;

import com.jalvadex.classes.ConstantsClass;
import com.jalvadex.classes.SaveData;
import com.jalvadex.handler.CountryHandler;
import com.jalvadex.handler.TimestampHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import dradalio.db.DatabaseHandler;
import dradalio.db.OperaterCode;

import static com.velnolin.dradalio.Helpers.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static final String GHANA = "{'id':'5','code':'GH','description':'Ghana','status':'1','updated':'1700000000'}";
    private static final String REPLY = "{'serverTime':'1700000500','data_country':[" + GHANA + "],"
            + "'data_network':[{'id':'9','country_id':'5','code':'62001','title':'MTN','logo':'mtngh.png','status':'1','updated':'1700000000'}],"
            + "'data_ussd':[" + code("6", "2", "Main balance", "1") + "," + code("16", "9", "Balance", "1") + "]}";

    private final SaveData saveData = new SaveData(app());
    private final DatabaseHandler db = new DatabaseHandler(app());
    private Exception error;

    private static String code(String id, String network, String title, String status) {
        return "{'id':'" + id + "','netword_id':'" + network + "','ussdTitle':'" + title
                + "','ussdNumber':'*1#','codeused_count':'0','status':'" + status + "','updated':'1700000000'}";
    }

    private List<String> activeCodes(String network) {
        return db.getAllOperaterData(network).stream().map(OperaterCode::getTitle).collect(Collectors.toList());
    }

    /** Runs the sync as the splash starts it, against a server giving the reply. */
    private Server sync(String reply) throws Exception {
        try (Server server = new Server(reply)) {
            ConstantsClass.USSD_API = server.url();
            new CountryHandler(app()) {
                @Override
                protected void onError(Exception e) {
                    error = e;
                }
            }.run();
            return server;
        }
    }

    @Before
    public void setUp() throws Exception {
        installDatabase();
        saveData.saveString(ConstantsClass.TS_COUNTRY, "1450012293");
    }

    @Test
    public void addsAndUpdatesRowsAndKeepsTheServerTime() throws Exception {
        assertEquals("timestamp=1450012293", sync(REPLY).body);
        assertNull(error);
        assertEquals("Ghana", db.getAllCountries("code='GH'", null).get(0).getCountryName());
        assertEquals("MTN", db.getAllContacts("5").get(0).getName());
        assertEquals(List.of("Balance"), activeCodes("9"));
        assertEquals(List.of("Main balance", "My number"), activeCodes("2"));
        assertEquals("1700000500", saveData.getString(ConstantsClass.TS_COUNTRY));
    }

    @Test
    public void aReplyWithNoRowsKeepsTheTimestamp() throws Exception {
        sync("{'serverTime':'1700000500','data_country':[],'data_network':[],'data_ussd':[]}");
        assertNull(error);
        assertEquals("1450012293", saveData.getString(ConstantsClass.TS_COUNTRY));
    }

    @Test
    public void aReplyMissingAKeyEndsInAnErrorKeepingTheRowsBeforeIt() throws Exception {
        sync("{'serverTime':'1700000500','data_country':[" + GHANA + "]}");
        assertTrue(error instanceof NullPointerException);
        assertEquals(1, db.getAllCountries("code='GH'", null).size());
        assertEquals("1450012293", saveData.getString(ConstantsClass.TS_COUNTRY));
    }

    @Test
    public void aNameSplitAcrossReadsArrivesWhole() throws Exception {
        String name = "\u20ac".repeat(10000);
        sync("{'serverTime':'1700000500','data_country':[" + GHANA.replace("Ghana", name) + "],'data_network':[],'data_ussd':[]}");
        assertEquals(name, db.getAllCountries("code='GH'", null).get(0).getCountryName());
    }

    /** Runs a TimestampHandler as its caller does and returns what it reported. */
    private String timestampSync(String networks, String codes) throws Exception {
        final String[] submitted = new String[1];
        try (Server server = new Server("{'serverTime':'1700000500','data_country':[],'data_network':[" + networks
                + "],'data_ussd':[" + codes + "]}")) {
            TimestampHandler handler = new TimestampHandler() {
                @Override
                public void onWordSubmitted(String word) {
                    submitted[0] = word;
                }

                @Override
                public void onFailure(String message) {
                }
            };
            handler.set(server.url(), app(), "1600000000");
            handler.run();
            assertEquals("timestamp=1600000000", server.body);
        }
        return submitted[0];
    }

    @Test
    public void timestampHandlerAddsUpdatesAndDeletesThenReportsSuccess() throws Exception {
        String vodafone = "{'id':'11','country_id':'1','code':'40420','title':'Vodafone','logo':'vi.png','status':'%s','updated':'1700000000'}";
        assertEquals("Successfully", timestampSync(String.format(vodafone, "1"), code("2", "1", "Own number", "1") + ","
                + code("20", "1", "Roaming", "1") + "," + code("3", "1", "Recharge with a voucher", "0")));
        assertEquals(1, db.getContact("Vodafone"));
        assertEquals(1, db.getSingleOp("20"));
        assertEquals(0, db.getSingleOp("3"));
        assertEquals(List.of("Check balance", "Offers"), db.getAllOperaterDataMoreThen5("1").stream()
                .map(OperaterCode::getTitle).collect(Collectors.toList()));
        assertTrue(activeCodes("1").contains("Own number"));

        assertEquals("Successfully", timestampSync(String.format(vodafone, "0"), ""));
        assertEquals(0, db.getContact("Vodafone"));
    }

    @Test
    public void databaseHandlerCountsByCodeAndKeepsAnInstalledDatabase() throws Exception {
        assertEquals(1, db.getSingleCountry("IN"));
        assertEquals(0, db.getSingleCountry("XX"));
        db.createDataBase();
        assertEquals(3, db.getAllCountries(null, null).size());
        // The asset createDataBase copies is not bundled, so a fresh install reports the failure.
        app().deleteDatabase(DatabaseHandler.DATABASE_NAME);
        assertThrows(IOException.class, db::createDataBase);
    }
}
