/*
 * Keeps process-wide state for the app. onCreate stores the running instance in a static field, so
 * getInstance works from anywhere once the application exists. The logged-in User and the latest
 * Location live only in memory and are lost with the process. GPSTracker writes the location
 * through setCurrentLocation, while the domain and base URL are read from AppSettings on every
 * call.
 */
package com.obvato;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvato.db.AppSettings;
import com.obvato.models.User;

/**
 * The application: the running instance, the logged-in user and the last location fix, kept in
 * memory, and the stored domain and base URL.
 */
public class AppController extends Application {

    public static final String TAG = "--Wosul-- " + AppController.class.getSimpleName();

    /**
     * Null until onCreate runs, so getInstance called earlier returns null.
     */
    private static AppController instance;

    private User user;
    private Location currentLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    public void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public String getBaseDomain(Context context) {
        return AppSettings.getInstance(context).getBaseDomain();
    }

    public String getBaseUrl() {
        // Uses the application itself as the context, whereas getBaseDomain uses the caller's.
        return AppSettings.getInstance(this).getBaseUrl();
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getCurrentUser() {
        return user;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
