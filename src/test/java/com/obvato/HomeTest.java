package com.obvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvato.db.AppSettings;
import com.obvato.db.PrefKeys;
import com.obvato.fragments.MyAttendanceFragment;
import com.obvato.fragments.MyLeaveFragment;
import com.obvato.fragments.MyProfileFragment;
import com.obvato.fragments.SettingsFragment;
import com.obvato.utils.Constants;

import org.junit.Test;

import butterknife.internal.DebouncingOnClickListener;

public class HomeTest extends Harness {

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.contentView);
    }

    @Test
    public void navigationOpensEachScreenWithItsTitle() throws Exception {
        HomeActivity home = logIn("sara@acme.example", "sara123");
        assertTrue(shown(home) instanceof MyAttendanceFragment);
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE);
        assertEquals("My Attendance", home.getTitle().toString());

        click(home, R.id.txtLeave);
        assertTrue(shown(home) instanceof MyLeaveFragment);
        assertEquals("Leave", home.getTitle().toString());

        click(home, R.id.txtMyProfile);
        assertTrue(shown(home) instanceof MyProfileFragment);
        assertEquals("My Profile", home.getTitle().toString());

        click(home, R.id.txtSettings);
        assertTrue(shown(home) instanceof SettingsFragment);
        assertEquals("Settings", home.getTitle().toString());

        home.findViewById(R.id.txtMyAttendance).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, home.progressLayout.getVisibility());
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE);
        assertEquals("My Attendance", home.getTitle().toString());

        // Leaving while the month still loads
        home.findViewById(R.id.txtMyAttendance).performClick();
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
        home.findViewById(R.id.txtLeave).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE);
        assertTrue(shown(home) instanceof MyLeaveFragment);
    }

    @Test
    public void profileShowsTheLoggedInUser() throws Exception {
        HomeActivity home = logIn("omar@acme.example", "omar123");
        click(home, R.id.txtMyProfile);

        View profile = shown(home).getView();
        assertEquals("Omar Haddad", text(profile, R.id.txtFirstName));
        assertEquals("1986-11-03", text(profile, R.id.txtDob));
        assertEquals("omar@acme.example", text(profile, R.id.txtEmail));
        assertEquals("502345678", text(profile, R.id.txtMobile));
        assertEquals("Operations", text(profile, R.id.txtDivision));
        assertEquals("Site Manager", text(profile, R.id.txtPosition));
        assertTrue(((RadioButton) profile.findViewById(R.id.rdBtnMale)).isChecked());
    }

    @Test
    public void choosingArabicReopensHomeOnSettingsInArabic() throws Exception {
        AttendanceTest.punch(101, 1, "07:45");
        HomeActivity home = logIn("sara@acme.example", "sara123");
        click(home, R.id.txtSettings);
        Spinner language = shown(home).getView().findViewById(R.id.spnrLanguage);
        assertEquals(0, language.getSelectedItemPosition());

        language.setSelection(1);
        idle();
        HomeActivity reopened = openStarted(HomeActivity.class);
        assertTrue(home.isFinishing());
        assertTrue(reopened.getIntent().getBooleanExtra(Constants.LanguageChange, false));
        assertTrue(shown(reopened) instanceof SettingsFragment);
        assertEquals("الإعدادات", reopened.getTitle().toString());
        assertEquals("ar", AppSettings.getInstance(home).getLanguage());

        // The day's times still show in Arabic
        click(reopened, R.id.txtMyAttendance);
        waitUntil(() -> reopened.progressLayout.getVisibility() == View.GONE);
        RecyclerView days = reopened.findViewById(R.id.rvAttendance);
        assertEquals("07:45 AM", text(AttendanceTest.row(days, 0).itemView, R.id.txtPunchInTime));
    }

    @Test
    public void logoutClearsLoginKeepsLanguageAndOpensEmptyLogin() throws Exception {
        HomeActivity home = logIn("sara@acme.example", "sara123");
        AppSettings.getInstance(home).save(PrefKeys.language, "ar");
        click(home, R.id.txtSettings);
        shown(home).getView().findViewById(R.id.llLogout).performClick();

        LoginActivity login = openStarted(LoginActivity.class);
        assertEquals("", login.edtTxtBaseUrl.getText().toString());
        assertNull(AppSettings.getInstance(home).getStringValue(PrefKeys.UserEmail));
        assertNull(AppSettings.getInstance(home).getStringValue(PrefKeys.UserPassword));
        assertEquals(-1, AppSettings.getInstance(home).getIntValue(PrefKeys.EmployeeId));
        assertEquals("ar", AppSettings.getInstance(home).getLanguage());
    }
}
