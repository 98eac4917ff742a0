package com.obvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.obvato.db.AppSettings;
import com.obvato.db.PrefKeys;
import com.obvato.fragments.AddAttendanceFragment;
import com.obvato.fragments.MyAttendanceFragment;
import com.obvato.swipebutton.SwipeButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Config(shadows = PunchTest.AddressGeocoder.class)
public class PunchTest extends Harness {

    /** The device's geocoder: every location is at {@link #street}. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        static String street;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> addresses = new ArrayList<>();
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, street);
            addresses.add(address);
            return addresses;
        }
    }

    private LocationManager locationManager;
    private HomeActivity home;
    private AddAttendanceFragment punchScreen;

    @Before
    public void device() {
        AddressGeocoder.street = "King Fahd Road, Riyadh";
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void fixAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Logs in and taps today's row of My Attendance. */
    private void openPunchScreen(String email, String password) throws Exception {
        home = logIn(email, password);
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE);
        AttendanceTest.row(home.findViewById(R.id.rvAttendance), AttendanceTest.DAY - 1).itemView.performClick();
        idle();
        punchScreen = (AddAttendanceFragment) home.getSupportFragmentManager().findFragmentById(R.id.contentView);
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE);
    }

    private View view(int id) {
        return punchScreen.getView().findViewById(id);
    }

    private SwipeButton swipeButton() {
        return (SwipeButton) view(R.id.swipeBtn);
    }

    private String label() {
        return ((TextView) swipeButton().getChildAt(0)).getText().toString();
    }

    private boolean active() throws Exception {
        return field(SwipeButton.class, "active").getBoolean(swipeButton());
    }

    private void touch(float... xs) {
        long time = SystemClock.uptimeMillis();
        View button = swipeButton();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            button.dispatchTouchEvent(MotionEvent.obtain(time, time, action, xs[i], button.getHeight() / 2f, 0));
        }
        idle();
    }

    private void swipe() {
        float width = swipeButton().getWidth();
        touch(1, width / 2, width, width);
    }

    private void tap() {
        touch(1, 1);
    }

    private static String clock(Date time) {
        return new SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(time);
    }

    @Test
    public void swipePunchesInAndTapMakesTheButtonInactive() throws Exception {
        grantLocation();
        fixAt(24.7, 46.7);
        openPunchScreen("omar@acme.example", "omar123");
        assertEquals("King Fahd Road, Riyadh", ((TextView) view(R.id.txtAddress)).getText().toString());
        assertEquals(home.getString(R.string.Swipe_right_to_punch_in), label());

        Date before = new Date();
        swipe();
        waitUntil(() -> !((TextView) view(R.id.txtPunchIn)).getText().toString().equals("--:--"));
        String punchIn = ((TextView) view(R.id.txtPunchIn)).getText().toString();
        assertTrue(punchIn, punchIn.equals(clock(before)) || punchIn.equals(clock(new Date())));
        assertEquals("--:--", ((TextView) view(R.id.txtPunchOut)).getText().toString());
        assertEquals(home.getString(R.string.Swipe_right_to_punch_out), label());
        assertTrue(active());

        tap();
        assertFalse(active());
    }

    @Test
    public void swipePunchesOutStopsSwipingAndBackReturnsToList() throws Exception {
        AttendanceTest.punch(102, AttendanceTest.DAY, "00:00");
        grantLocation();
        fixAt(24.7, 46.7);
        openPunchScreen("omar@acme.example", "omar123");
        assertEquals("12:00 AM", ((TextView) view(R.id.txtPunchIn)).getText().toString());
        assertEquals(home.getString(R.string.Swipe_right_to_punch_out), label());

        tap();
        swipe();
        waitUntil(() -> !((TextView) view(R.id.txtPunchOut)).getText().toString().equals("--:--"));
        assertNull(shadowOf(swipeButton()).getOnTouchListener());
        assertEquals(home.getString(R.string.Swipe_right_to_punch_in), label());

        AddressGeocoder.street = "Olaya Street, Riyadh";
        fixAt(24.69, 46.68);
        view(R.id.imgRecenter).performClick();
        idle();
        assertEquals("Olaya Street, Riyadh", ((TextView) view(R.id.txtAddress)).getText().toString());

        view(R.id.imgBack).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.contentView) instanceof MyAttendanceFragment);
    }

    @Test
    public void failedPunchShowsMessageAndTogglesBack() throws Exception {
        grantLocation();
        fixAt(24.7, 46.7);
        openPunchScreen("sara@acme.example", "sara123");
        AppSettings.getInstance(home).save(PrefKeys.EmployeeId, 999);

        swipe();
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE && "Unknown employee".equals(dialogMessage()));
        assertFalse(active());
        assertEquals(home.getString(R.string.Swipe_right_to_punch_in), label());
    }

    @Test
    public void withoutLocationTheErrorShowsAndNothingIsSent() throws Exception {
        grantLocation();
        openPunchScreen("sara@acme.example", "sara123");

        swipe();
        assertEquals(home.getString(R.string.Location_access_error), dialogMessage());
        assertEquals(View.GONE, home.progressLayout.getVisibility());
        assertTrue(erp("api/attendance_history_datewise?employee_id=101&from_date=2000-1-01&to_date=2100-1-01").contains("\"data\":[]"));

        // A fix that comes while the address is looked up
        fixAt(24.7, 46.7);
        punchScreen.populateUserAddress(null);
        assertEquals("King Fahd Road, Riyadh", ((TextView) view(R.id.txtAddress)).getText().toString());
    }

    @Test
    public void backBeforeTodaysTimesArriveReturnsToList() throws Exception {
        home = logIn("sara@acme.example", "sara123");
        AttendanceTest.row(home.findViewById(R.id.rvAttendance), AttendanceTest.DAY - 1).itemView.performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, home.progressLayout.getVisibility());

        home.onBackPressed();
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.contentView) instanceof MyAttendanceFragment);
    }

    @Test
    public void grantingLocationWithGpsOffShowsSettingsAlert() throws Exception {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openPunchScreen("sara@acme.example", "sara123");
        assertEquals(7845, shadowOf(home).getLastRequestedPermission().requestCode);

        grantLocation();
        home.onRequestPermissionsResult(7845, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(home.getString(R.string.GPS_Disabled_Message), shadowOf(alert).getMessage().toString());
    }
}
