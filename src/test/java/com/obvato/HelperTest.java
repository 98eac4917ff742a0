/*
 * Checks Helper and AppSettings directly. Server times go to a 12-hour display and come back blank
 * for empty or null input, and today and earlier dates count as previous. Punch times are sent
 * with a 24-hour hour and a zone offset, and clearing the login keeps only the language. The
 * cached dialogs attach to a new activity once the first one is destroyed.
 */
package com.obvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;

import com.obvato.db.AppSettings;
import com.obvato.db.PrefKeys;
import com.obvato.utils.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class HelperTest extends Harness {

    @Test
    public void serverTimesShowOnTwelveHourClock() {
        // Hour 14 becomes 02 PM, and hour 0 becomes 12 AM on the 12-hour clock.
        assertEquals("02:30 PM", Helper.getTimeFromDate("2026-03-05 14:30:00"));
        assertEquals("12:05 AM", Helper.getTimeFromDate("2026-03-05 00:05:00"));
        assertEquals("", Helper.getTimeFromDate(""));
        assertEquals("", Helper.getTimeFromDate(null));
    }

    @Test
    public void onlyPastAndTodaysDatesArePrevious() {
        // Dates take TODAY's unpadded-month form. Today counts as previous, and an unparsable
        // string does not.
        assertTrue(Helper.isPreviousDate("2000-1-01"));
        assertTrue(Helper.isPreviousDate(AttendanceTest.TODAY));
        assertFalse(Helper.isPreviousDate("2999-1-01"));
        assertFalse(Helper.isPreviousDate("not a date"));
    }

    @Test
    public void punchTimeIsSentOnTwentyFourHourClock() {
        // The hour is read before and after, since the clock may cross an hour boundary between
        // the calls.
        int before = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String sent = Helper.getCurrentDateTime();
        int after = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Expects year-month-day, T, hours:minutes and a four-digit offset such as +0300, with no
        // seconds.
        assertTrue(sent, sent.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}[+-]\\d{4}"));
        int hour = Integer.parseInt(sent.substring(11, 13));
        // Harness puts the local time in the afternoon, so a 24-hour hour is 13 or more, while a
        // 12-hour format would give 01 to 12 and fail.
        assertTrue(sent, hour >= 13 && (hour == before || hour == after));
    }

    @Test
    public void removeLoginKeepsOnlyTheLanguage() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.save(PrefKeys.language, "ar");
        settings.save(PrefKeys.UserEmail, "sara@acme.example");
        // Saved as an int and read back with getIntValue, which gives −1 once the key is removed.
        settings.save(PrefKeys.EmployeeId, 101);
        settings.save(PrefKeys.Domain, "acme");

        settings.removeLogin();
        assertEquals("ar", settings.getLanguage());
        assertNull(settings.getStringValue(PrefKeys.UserEmail));
        assertEquals(-1, settings.getIntValue(PrefKeys.EmployeeId));
        // After removal the domain reads as an empty string, while the email reads as null.
        assertEquals("", settings.getBaseDomain());
    }

    @Test
    public void dialogsShowOnTheScreenThatAsksAfterTheFirstIsGone() {
        ActivityController<LaunchActivity> first = Robolectric.buildActivity(LaunchActivity.class).setup();
        Helper.showNetworkError(first.get());
        Helper.showSessionExpiredDialog(first.get());
        Helper.showGpsSettingsAlert(first.get());
        // The first activity is destroyed while Helper's static fields may still hold its dialogs.
        first.pause().stop().destroy();

        LaunchActivity second = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Helper.showNetworkError(second);
        assertShownOn(second);
        Helper.showSessionExpiredDialog(second);
        assertShownOn(second);
        Helper.showGpsSettingsAlert(second);
        assertShownOn(second);
    }

    private static void assertShownOn(LaunchActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity, so its base context is the one compared.
        assertEquals(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }
}
