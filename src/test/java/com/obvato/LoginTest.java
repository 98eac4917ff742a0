package com.obvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.obvato.db.AppSettings;
import com.obvato.db.PrefKeys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends Harness {

    @Test
    public void knownUserLogsInAndOpensHome() throws Exception {
        logIn("sara@acme.example", "sara123");

        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(101, settings.getIntValue(PrefKeys.EmployeeId));
        assertEquals(1, settings.getIntValue(PrefKeys.UserId));
        assertEquals("acme", settings.getStringValue(PrefKeys.Domain));
        assertEquals(BASE, settings.getStringValue(PrefKeys.BaseUrl));
        assertEquals("sara@acme.example", settings.getStringValue(PrefKeys.UserEmail));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = fillLogin("acme", "sara@acme.example", "wrong");
        click(login, R.id.btnLogin);
        waitUntil(() -> login.progressLayout.getVisibility() == View.GONE);

        assertEquals("Invalid email or password", dialogMessage());
        assertNull(nextStarted());
    }

    @Test
    public void unreachableDomainShowsFailure() throws Exception {
        LoginActivity login = fillLogin("nowhere", "sara@acme.example", "sara123");
        click(login, R.id.btnLogin);
        waitUntil(() -> login.progressLayout.getVisibility() == View.GONE);

        assertTrue(dialogMessage().contains("nowhere.erp-portal.example"));
        assertNull(nextStarted());
    }

    @Test
    public void fieldsAreCheckedInOrderAndNothingIsSent() {
        LoginActivity login = fillLogin("", "", "");
        assertFieldError(login, login.edtTxtBaseUrl, R.string.Base_URL_Error);
        login.edtTxtBaseUrl.setText("acme");
        assertFieldError(login, login.edtTxtEmail, R.string.Email_Address_Error);
        login.edtTxtEmail.setText("sara@");
        assertFieldError(login, login.edtTxtEmail, R.string.Email_Address_Invalid);
        login.edtTxtEmail.setText("sara@acme.example");
        login.edtTxtPassword.setText("   ");
        assertFieldError(login, login.edtTxtPassword, R.string.Password_Error);
    }

    private void assertFieldError(LoginActivity login, EditText field, int message) {
        click(login, R.id.btnLogin);
        assertEquals(login.getString(message), field.getError().toString());
        assertTrue(field.hasFocus());
        assertEquals(View.GONE, login.progressLayout.getVisibility());
        field.setError(null);
    }

    @Test
    public void fullHostKeepsOnlyTheCompanyPart() throws Exception {
        LoginActivity login = fillLogin("acme.erp-portal.example", "omar@acme.example", "omar123");
        click(login, R.id.btnLogin);
        openStarted(HomeActivity.class);

        assertEquals("acme", login.edtTxtBaseUrl.getText().toString());
        assertEquals(BASE, AppSettings.getInstance(login).getStringValue(PrefKeys.BaseUrl));
        assertEquals("acme", AppSettings.getInstance(login).getStringValue(PrefKeys.Domain));
    }

    @Test
    public void withoutNetworkTheDialogShowsAndNothingIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = fillLogin("acme", "sara@acme.example", "sara123");
        click(login, R.id.btnLogin);

        assertEquals(login.getString(R.string.No_Network_Message), dialogMessage());
        assertEquals(View.GONE, login.progressLayout.getVisibility());
        assertNull(nextStarted());
    }
}
