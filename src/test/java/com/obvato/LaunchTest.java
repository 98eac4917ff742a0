package com.obvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.obvato.db.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends Harness {

    @Test
    public void launcherOpensLaunchScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        assertTrue(activity.btnLogin.isShown());
        assertTrue(activity.findViewById(R.id.imgLanguage).isShown());
    }

    @Test
    public void loginButtonOpensLoginAndBackReturns() throws Exception {
        click(Robolectric.buildActivity(LaunchActivity.class).setup().get(), R.id.btnLogin);
        LoginActivity login = openStarted(LoginActivity.class);

        login.onBackPressed();
        openStarted(LaunchActivity.class);
    }

    @Test
    public void languageSwitchShowsScreenInOtherLanguage() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        click(launch, R.id.imgLanguage);
        assertEquals("ar", AppSettings.getInstance(launch).getLanguage());
        assertEquals("تسجيل الدخول", launch.btnLogin.getText().toString());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("نطاق الشركة", login.edtTxtBaseUrl.getHint().toString());
        click(login, R.id.imgLanguage);
        assertEquals("en", AppSettings.getInstance(login).getLanguage());
        assertEquals("Company domain", login.edtTxtBaseUrl.getHint().toString());
    }

    @Test
    public void storedLoginLogsInAgainAndOpensHome() throws Exception {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.save("Domain", "acme");
        settings.save("BaseUrl", BASE);
        settings.save("UserEmail", "sara@acme.example");
        settings.save("UserPassword", "sara123");

        Robolectric.buildActivity(LaunchActivity.class).setup();
        openStarted(HomeActivity.class);
        assertEquals("Sara Al-Harbi", AppController.getInstance().getCurrentUser().getFullname());
    }
}
