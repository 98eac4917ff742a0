/*
 * Holds process-wide values read by other classes: a country code, two language codes, a server
 * host suffix, integer identifiers for player options and games, API status values, and request
 * codes. Most are static final, but imageUri, imagePath and the four codes on the last line are
 * plain static fields that any code can reassign.
 */
package com.obvato.utils;

import android.net.Uri;

public class Constants {


    public static final String countryCode = "966";

    public static final String Arabic = "ar";
    /**
     * Helper.getLanguageCode returns 0 only when the stored language equals this value, and 1 for
     * anything else.
     */
    public static final String English = "en";


    /*Server Data*/
    public static final String DefaultBaseUrl = ".wosulerp.com/";


    /*Player Options*/
    public static final int PlayerOption_Single = 1;
    public static final int PlayerOption_Group = 2;

    public static final int Game_FortuneWheel = 100;
    public static final int Game_ShakePhone = 101;
    public static final int Game_Mtahoshen = 102;
    public static final int Game_Restaurant = 103;
    public static final int Game_Celebrity = 104;


    public static final int ApiSuccess = 200;
    public static final int ApiNoRecordFound = 401;

    public static final String API_STATUS_OK = "ok";


    public static final int DEVICE_TYPE = 1;
    public static final String LanguageChange = "LanguageChange";
    public static final String Gender_Male = "male";
    public static final String Gender_Female = "female";

    public static final int PERMISSION_ALL = 12456;
    public static final int LOCATION_REQUEST_CODE = 7845;

    public static Uri imageUri;
    public static String imagePath;

    public static int CAPTURE_IMAGE_PHOTO_REQUEST_CODE = 150, ATTATCH_IMAGE_PHOTO_REQUEST_CODE = 160, SHARE_GAME = 5462, PAYMENT_REQUEST_CODE = 2354;


}
