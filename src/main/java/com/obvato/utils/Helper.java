/*
 * Static helpers for Android screens: connectivity and GPS checks that show a dialog when they
 * fail, locale switching that is saved through AppSettings, conversion of date and time strings
 * between fixed patterns, content-URI-to-path lookup, Base64 encoding of bitmaps, IP address
 * lookup and SHA-256 hex hashing. The dialog helpers share static dialog fields, so a dialog built
 * for one Activity is shown again while that Activity keeps asking and is rebuilt when another one
 * asks. Most date helpers return an empty string when parsing fails.
 */
package com.obvato.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.obvato.R;
import com.obvato.db.AppSettings;
import com.obvato.dialog.CommonDialog_Ok;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Helper {

    public static final String TAG = "--Wosul-- " + Helper.class.getSimpleName();
    /**
     * Built and shown by showGpsSettingsAlert, and dismissed by that dialog's own button handlers
     * through this field.
     */
    public static AlertDialog gpsDialog;
    /**
     * Cached per process: the network and session dialogs are built with the screen that asks and
     * reused while that screen asks again.
     */
    private static CommonDialog_Ok commonDialog, networkErrorDialog, sessionExpiredDialog;

    /**
     * Returns true if an internet connection is present, otherwise shows the no-network dialog and returns false.
     */
    public static boolean isOnline(Activity actvity) {
        // Stays false when the activity is null or the lookup throws, so those cases count as
        // offline.
        boolean result = false;

        try {
            if (actvity != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) actvity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo gives null when there is no default network, which also
                // counts as offline.
                result = networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For Show No Net Connection Dialog
        if (!result)
            showNetworkError(actvity);

        return result;
    }


    public static void showNetworkError(Context context) {
        try {
            // && binds tighter than ||, so this passes when the screen is not finishing, or when
            // on API 17+ it is not destroyed. A context that is not an Activity throws
            // ClassCastException here, which the empty catch swallows, so nothing is shown.
            if (context != null && (!((Activity) context).isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) context).isDestroyed())) {
                if (networkErrorDialog == null || !isOwnedBy(networkErrorDialog, context))
                    networkErrorDialog = new CommonDialog_Ok(context, context.getResources().getString(R.string.No_Network_Message));
                // The isShowing check keeps repeated calls from showing the same dialog twice.
                if (!networkErrorDialog.isShowing())
                    networkErrorDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    public static void showSessionExpiredDialog(Activity activity) {
        try {
            // Same screen-alive test as showNetworkError, but only BadTokenException is caught
            // here; other exceptions reach the caller.
            if (activity != null && (!activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed())) {
                if (sessionExpiredDialog == null || !isOwnedBy(sessionExpiredDialog, activity)) {
                    sessionExpiredDialog = new CommonDialog_Ok(activity, activity.getResources().getString(R.string.Session_Expired), activity.getResources().getString(R.string.Session_Expired_Message));
                }
                if (!sessionExpiredDialog.isShowing())
                    sessionExpiredDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * A dialog's own context wraps the screen that it was built with.
     */
    private static boolean isOwnedBy(Dialog dialog, Context context) {
        // Compares by identity, so a new instance of the same Activity class counts as a different
        // owner and gets a new dialog.
        return ((ContextWrapper) dialog.getContext()).getBaseContext() == context;
    }

    public static void showCommonDialog(Activity activity, String message) {
        try {
            if (activity != null && (!activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed())) {
                // Unlike the other dialogs, a new one is built on every call; the field is
                // overwritten and any earlier dialog is left as it was.
                commonDialog = new CommonDialog_Ok(activity, message);
                commonDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, String language) {
        Log.d(TAG, "Setting Language to: " + language);
        // Saved under the "Language" key first, so later getLanguage reads return the new code
        // even if the resource update below has no effect.
        AppSettings.getInstance(context).save("Language", language);

        Locale myLocale = new Locale(language);
        // Also changes the JVM default locale, which affects every later Locale-dependent
        // formatting call that does not pass its own Locale.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());


        Resources res = context.getResources();
        // This is the resources' live configuration, changed in place rather than copied.
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(myLocale);
        } else {
            conf.locale = myLocale;
        }
        if (Build.VERSION.SDK_INT > 24)
            context.createConfigurationContext(conf);
        else
            res.updateConfiguration(conf, dm);

    }

    public static int getLanguageCode(Context context) {
        return (AppSettings.getInstance(context).getLanguage().equals(Constants.English) ? 0 : 1);
    }

    /**
     * Convert Fetched Request timing to hh:mm aa
     */
    public static String getTimeFromDate(String dateTime) {
        String time = "";
        if (dateTime != null && dateTime.trim().length() > 0) {

            // Parsing stops after the seconds field and ignores trailing text, so the appended
            // milliseconds do not matter for this pattern; a time part of 14:30:00 gives "02:30
            // PM".
            if (dateTime.length() == 19)
                dateTime = dateTime + ".000";

            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat destSdf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            try {
                Date date = sdFormat.parse(dateTime);
                time = destSdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    public static String convertToDisplayFormat(String dateTime) {
        String time = "";
        if (dateTime != null && dateTime.trim().length() > 0) {

            // Here the suffix is needed because the source pattern requires .SSS, so a
            // 19-character value with a T separator only parses once it is added.
            if (dateTime.length() == 19)
                dateTime = dateTime + ".000";

            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
            SimpleDateFormat destSdf = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.ENGLISH);
            try {
                Date date = sdFormat.parse(dateTime);
                time = destSdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;

    }

    public static String getPath(final Context context, final Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        Log.i("URI", uri + "");
        String result = uri + "";
        // DocumentProvider
        if (isKitKat && (result.contains("media.documents"))) {
            // The last path segment holds type and id joined by an encoded colon, so a segment
            // "image%3A42" gives type "image" and id "42"; a segment without %3A throws
            // ArrayIndexOutOfBoundsException at dat[1].
            String[] ary = result.split("/");
            int length = ary.length;
            String imgary = ary[length - 1];
            final String[] dat = imgary.split("%3A");
            final String docId = dat[1];
            final String type = dat[0];
            Uri contentUri = null;
            // Images, video and audio each have their own content URI.
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            final String selection = "_id=?";
            final String[] selectionArgs = new String[]{dat[1]};

            return getDataColumn(context, contentUri, selection, selectionArgs);
        }
        // Other content URIs
        else if ("content".equalsIgnoreCase(uri.getScheme())) {

            return getDataColumn(context, uri, null, null);
        }// File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any URI that is not a media document, content or file URI yields null.
        return null;

    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        // Reads the _data column of the first row; the cursor is closed in the finally block even
        // when the value is returned from inside the try.
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider does not return this column.
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static String EncodeTobase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 70, so the result is lossy and smaller than the source bitmap.
        image.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT breaks lines every 76 characters; removing the newlines leaves one
        // continuous string.
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT).replaceAll("\n", "");

        return encodedImage;
    }

    /**
     * Get IP address from first non-localhost interface
     *
     * @param useIPv4 true=return ipv4, false=return ipv6
     * @return address or empty string
     */
    public static String getIPAddress(boolean useIPv4) {
        // Returns the first non-loopback address of the requested family in interface enumeration
        // order, or "" when none matches or any step throws.
        try {
            final List<NetworkInterface> interfaces = java.util.Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                final List<InetAddress> addrs = java.util.Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        final String sAddr = addr.getHostAddress();
                        // Only IPv6 text contains ':', so its absence marks an address as IPv4.
                        final boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // The zone suffix after % is cut off and the rest is upper-cased.
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String generateSHA256(String apiEndPoint) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The digest is 32 bytes, so convertToHex returns 64 lowercase hex characters.
        byte[] hash = digest.digest(apiEndPoint.getBytes(StandardCharsets.UTF_8));
        return convertToHex(hash);
    }

    /**
     * Each byte yields exactly two characters: the loop appends the high nibble with cnt 0, then
     * the low nibble with cnt 1, and breaks. For the byte 0xAF, sign extension gives 0xFFFFFFAF,
     * and >>> 4 with & 0x0F leaves 0xA, so "a" is appended, then 0xF gives "f".
     */
    private static String convertToHex(byte[] raw) {
        StringBuilder hex = new StringBuilder();
        for (byte b1 : raw) {
            int hexVal = (b1 >>> 4) & 0x0F;
            int cnt = 0;
            // high nibble first, then low nibble
            while (true) {
                if (hexVal >= 0 && hexVal <= 9) hex.append((char) ('0' + hexVal));
                else hex.append((char) ('a' + hexVal - 10));
                // On the second pass this reassignment is not used, because the break follows.
                hexVal = b1 & 0x0F;
                if (cnt++ >= 1) break;
            }
        }
        return hex.toString();
    }


    // GPS Check
    public static boolean isLocationEnabled(Activity mContext) {
        try {
            // A missing or finishing screen reports GPS as enabled, so no prompt is attempted for
            // it.
            if (mContext == null || mContext.isFinishing()) {
                return true;
            }
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked; network-based location alone still counts as
            // disabled.
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true;
            } else {
                showGpsSettingsAlert(mContext);
                return false;
            }
        } catch (Exception ignored) {
        }
        // Reached only when an exception was thrown, so the result is false and no dialog is
        // shown.
        return false;
    }

    public static void showGpsSettingsAlert(final Context context) {

        // The context must be an Activity; any other Context makes this cast throw, and nothing
        // here catches it.
        if (context != null && !((Activity) context).isFinishing()) {
            // Built with the screen that asks and reused while it asks again. It cannot be
            // cancelled, so the user must choose a button.
            if (gpsDialog == null || !isOwnedBy(gpsDialog, context)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(R.string.GPS_Disabled_Title);
                alertDialogBuilder.setMessage(context.getResources().getString(R.string.GPS_Disabled_Message));
                alertDialogBuilder.setPositiveButton(R.string.Settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both handlers dismiss through the static field rather than the dialog
                        // parameter they receive.
                        gpsDialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location settings from the screen that built the
                        // dialog.
                        context.startActivity(intent);
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gpsDialog.dismiss();
                    }
                });
                gpsDialog = alertDialogBuilder.create();
                gpsDialog.show();
            } else if (!gpsDialog.isShowing())
                gpsDialog.show();
        }
    }


    public static Calendar getConvertedHHMM_Calendar(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            // Only the time is parsed, so the date fields come from the epoch start, not today; on
            // a parse failure the calendar keeps the current date and time.
            Date timeDate = formatter.parse(time);
            calendar.setTime(timeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }


    public static String getCurrentDateTime() {
        String time = "";
        // "HH" is the 24-hour clock and Z appends an offset such as +0300.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.ENGLISH);
        try {
            // Minute precision with no seconds, in the default time zone.
            time = sdf.format(new Date());
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            e.printStackTrace();
        }
        return time;
    }

    public static String getCurrentDate_YYYY_MM_DD() {
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // Today's date in the default time zone.
            time = sdf.format(new Date());
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            e.printStackTrace();
        }
        return time;
    }


    public static String getTimeAfter30Min_HH_MM_aa() {
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // Only the time is formatted, so crossing midnight drops the day: at 11:45 PM this
            // gives "12:15 AM".
            cal.add(Calendar.MINUTE, 30);
            time = sdf.format(cal.getTime());
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Convert Fetched Request timing to hh:mm aa
     */
    public static String getTimeFromDatTime(String dateTime) {
        String time = "";
        try {
            SimpleDateFormat destSdf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            SimpleDateFormat sdFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            // Expects "dd-MM-yyyy hh:mm aa" and keeps only the time, so a time part "09:05 PM"
            // gives "09:05 PM"; a null input throws NullPointerException, which this catch does
            // not handle.
            Date d = sdFormat.parse(dateTime);
            calendar.setTime(d);
            time = destSdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Convert Fetched Request timing to DayName
     */
    public static String getDayNameFromDate(String dateTime) {
        String time = "";
        try {
            SimpleDateFormat destSdf = new SimpleDateFormat("EEE", Locale.ENGLISH);
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            Date d = sdFormat.parse(dateTime);
            calendar.setTime(d);
            // EEE with the English locale gives a three-letter day name such as "Mon", or "" when
            // parsing fails.
            time = destSdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String convertToServerDateFormat(String dateTime) {
        String result = "";
        try {
            SimpleDateFormat destSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            // Turns a 12-hour time with AM/PM into the 24-hour server pattern with seconds set to
            // zero, so "02:30 PM" becomes "14:30:00".
            Date d = sdFormat.parse(dateTime);
            calendar.setTime(d);
            result = destSdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static boolean isPreviousDate(String dateTimeToCompare) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        boolean result = false;
        try {
            Date stringDate = formatter.parse(dateTimeToCompare);
            // The parsed date is midnight at the start of that day, so today's date also counts as
            // previous once midnight has passed; a parse failure gives false.
            result = stringDate.before(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String findDifference(String specifiedTime) {
        String result = "", occurrence = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.ENGLISH);
        try {
            Date currentDate = new Date();
            Date specifiedDate = formatter.parse(specifiedTime);
            // Positive only for a future time; for a past time every part below is zero or
            // negative, so the result is "".
            long diff = specifiedDate.getTime() - currentDate.getTime();

            // The 365L forces long arithmetic, because a year in milliseconds (31,536,000,000)
            // does not fit in an int.
            long year = diff / (365L * 24 * 60 * 60 * 1000);
            occurrence = (year > 0 ? year + " Years " : "");
            result += occurrence;
            // A difference of 90,061,000 ms gives 1 day, 25 % 24 = 1 hr, 1501 % 60 = 1 min and
            // 90061 % 60 = 1 sec, so the result is "1 Days 1 hr 1 min 1 sec".
            long days = (diff / (1000 * 60 * 60 * 24)) % 365;
            occurrence = (days > 0 ? days + " Days " : "");
            result += occurrence;
            long hours = ((diff / (1000 * 60 * 60)) % 24);
            occurrence = (hours > 0 ? hours + " hr " : "");
            result += occurrence;
            long mins = ((diff / (1000 * 60)) % 60);
            occurrence = (mins > 0 ? mins + " min " : "");
            result += occurrence;
            long sec = ((diff / 1000) % 60);
            occurrence = (sec > 0 ? sec + " sec" : "");
            result += occurrence;
        } catch (Exception j) {
            j.printStackTrace();
        }
        // Each part is appended with a trailing space, which trim removes when the seconds part is
        // empty.
        return result.trim();
    }

}
