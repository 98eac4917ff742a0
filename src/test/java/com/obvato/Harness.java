/*
 * Base of the Robolectric tests. Before each test it starts ErpServer, empties its recorded
 * punches and resets static fields through reflection, since those outlive the application
 * Robolectric creates per test. Helpers drain the main looper, poll with a 15-second limit for
 * work on other threads, follow activities the app starts, fill and submit the login screen, and
 * read dialog and view texts. The static block sets the default time zone once for the whole run.
 */
package com.obvato;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvato.db.AppSettings;
import com.obvato.utils.Helper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubs.ErpServer;

/** Shared steps of the tests: a fresh app state, the ERP stand-in, waiting, clicking, logging in. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    /**
     * erp() appends each path and query to this base.
     */
    static final String BASE = "https://acme.erp-portal.example/";

    static {
        // The tests run at a local afternoon (on today's UTC date), where a 12-hour clock slip shows.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is 15 minus the UTC hour, clamped to −12..14. At 09:00 UTC that is GMT+6, and
        // at 20:00 UTC it is GMT-5, both giving 15:00 local. At 00:00 UTC the clamp gives GMT+14,
        // so local time is 14:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.max(-12, Math.min(14, 15 - hour)))));
    }

    @Before
    public void freshApp() throws Exception {
        // The punches recorded by earlier tests are cleared right after, so each test sees only
        // its own.
        ErpServer.start();
        ((Map<?, ?>) field(ErpServer.class, "punches").get(null)).clear();
        // Singletons that outlive one test's application
        field(AppSettings.class, "appSettings").set(null, null);
        // Cleared so that a dialog kept from an earlier test's activity isn't reused.
        for (String dialog : new String[]{"commonDialog", "networkErrorDialog", "sessionExpiredDialog", "gpsDialog"}) {
            field(Helper.class, dialog).set(null, null);
        }
        // The debounce flag is static. If a test ends right after a click it stays false, and the
        // next test's first click would be ignored.
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
    }

    /**
     * setAccessible opens private fields, and passing null as the instance to get or set reaches a
     * static field.
     */
    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static void idle() {
        // Runs the tasks on the main looper that are due now, including ones they post, but not
        // tasks delayed into the future.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier done) {
        // Polls every 10 ms, draining the main looper each round so results posted from network
        // threads get delivered, and gives up after 15 seconds.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an assertion failure.
                throw new AssertionError(e);
            }
        }
    }

    static void click(Activity activity, int id) {
        // The click goes through the debouncing listener, and idle then runs its posted reset.
        activity.findViewById(id).performClick();
        idle();
    }

    static Intent nextStarted() {
        // Each call takes the intent off Robolectric's queue of started activities, so each intent
        // is seen only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the activity that the app starts and opens it as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openStarted(Class<T> expected) throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled.
        waitUntil(() -> (started[0] = nextStarted()) != null);
        Class<?> type = Class.forName(started[0].getComponent().getClassName());
        if (type != expected) {
            throw new AssertionError("started " + type.getSimpleName() + ", expected " + expected.getSimpleName());
        }
        // Set up with the started intent, so its extras reach onCreate.
        return (T) Robolectric.buildActivity(type.asSubclass(Activity.class), started[0]).setup().get();
    }

    static LoginActivity fillLogin(String domain, String email, String password) {
        // The fields are set directly, before any click.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.edtTxtBaseUrl.setText(domain);
        login.edtTxtEmail.setText(email);
        login.edtTxtPassword.setText(password);
        return login;
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    static HomeActivity logIn(String email, String password) throws Exception {
        // The click must lead the app to start HomeActivity; any other screen fails in
        // openStarted.
        click(fillLogin("acme", email, password), R.id.btnLogin);
        HomeActivity home = openStarted(HomeActivity.class);
        // The first screen's history request ends before a test moves on
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE);
        return home;
    }

    static String dialogMessage() {
        // The newest dialog shown anywhere, not necessarily one on the current activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Calls the ERP stand-in directly, as another client would. */
    static String erp(String pathAndQuery) throws Exception {
        // Reads the whole reply as UTF-8; an HTTP error status makes openStream throw.
        try (InputStream in = new URL(BASE + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
