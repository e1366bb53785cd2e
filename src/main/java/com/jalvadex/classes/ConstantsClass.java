/*
 * Shared constants: keys for saved values, the sync endpoint, a server-time key and splash
 * durations, read across the app.
 */
package com.jalvadex.classes;

public class ConstantsClass {

    public static final int APP_INSTALL = 1;
    public static final String Api_Flurry = "YOUR_FLURRY_API_KEY";
    public static String COUNTRY_POSITION = "coutrny";
    public static String COUNTRY_CODE = "coutrnycode";
    public static String OP_PASS = "operator";
    public static String OP_POS = "position";
    public static int SPLASH_CHECK = 1;

    private static String BASE = "https://ussd-service.example/";
    /**
     * Built once when the class loads, so changing BASE later would not change USSD_API.
     */
    public static String USSD_API = BASE + "Projects/DradaLio/ussd_api_v2.php";

    /**
     * Used in TimestampHandler as the SharedPreferences key for the server time.
     */
    public static final String SERVER_TIME = "12345";

    public static final String CURRENT_COUNTRY_NETWORK = "current_country_network";
    public static final String CURRENT_COUNTRY = "current_country";

    public static final String CARRIER_NAME = "carrier";
    public static final String OPERATOR_ID = "op_id";
    /**
     * Key under which CountryHandler saves the server time of its last sync that returned data.
     */
    public static final String TS_COUNTRY = "ts_country";

    public static final String UPDATE_AFTER_DB_CHABGE = "update_after_db_change";


    public static final int SPLASH_TIME_OUT    = 5000;
    public static final int SPLASH_TIME_SHORT = 1500;

}
