/*
 * Holds string constants only, with no logic: a log tag, a date pattern, an identifier and display
 * names, remote endpoint and key values, and a set of key strings named for ad responses, the
 * current date, daily click counts, the load limit and a language flag.
 */
package com.dravoza.utils;

public class Constant {

    public static final String DEFAULT_TAG = "aaa";
    /**
     * In SimpleDateFormat syntax: the day, the month number and the four-digit year, separated by
     * spaces.
     */
    public static final String DATE_FORMAT = "dd MM yyyy";

    public static final String PACKAGE_NAME = "com.example.hindidictionary";
    public static final String FACEBOOK_URL = "http://www.facebook.com/pages/Sample-Dictionary/100000000000000";
    public static final String TWITTER_URL = "https://twitter.com/sampledev";
    public static final String WEBSITE_URL = "http://dictionary.example/dictionary.html";

    public static final String HINDI_DICTIONARY_NAME = "Hindi Dictionary";
    public static final String ENGLISH_KEYBOARD_NAME = "English Keyboard";
    /**
     * Non-ASCII text, so the source must be compiled as UTF-8 to keep it intact.
     */
    public static final String BULGARIAN_KEYBOARD_NAME = "Българска клавиатура";


    public static final String API_BASE_URL = " http://photoeditor.example/api";
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String ADS_URL = "http://ads.example/index.php/api/get_ads";

    public static final String ADS_RESPONSE_KEY = "sADS_RESPONSE";
    public static final String CURRENT_DATE_KEY = "sCURRENT_DATE";
    public static final String TODAYS_CLICK_KEY = "sTODAYS_CLICK";
    public static final String BANNER_TODAYS_CLICK_KEY = "sBANNER_TODAYS_CLICK";
    public static final String NATIVE_TODAYS_CLICK_KEY = "sNATIVE_TODAYS_CLICK";
    public static final String LOAD_LIMIT_KEY = "sLOAD_LIMIT";

    public static final String ENG_FILIPINO_FLAG_KEY = "eng_filipino_flag";

}
