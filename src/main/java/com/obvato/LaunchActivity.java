/*
 * Entry screen with a login button and a language toggle that also tries a silent login at
 * start-up. onCreate applies the stored language, inflates the layout, binds the views and starts
 * the loader GIF. It then calls performLogin when a domain, an email and a password are all
 * stored. A successful call stores the user's ids and credentials, hands the User to AppController
 * and opens HomeActivity. The login button opens LoginActivity instead, and both exits re-apply
 * the stored locale before starting the next screen and finishing this one.
 */
package com.obvato;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvato.api.ApiClient;
import com.obvato.api.models.LoginResponse;
import com.obvato.db.AppSettings;
import com.obvato.models.User;
import com.obvato.utils.Constants;
import com.obvato.utils.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LaunchActivity extends AppCompatActivity {
    public static final String TAG = "--Wosul-- " + LaunchActivity.class.getSimpleName();

    /**
     * Set by the language toggle and read by onResume, which rebuilds the screen only while this
     * is true and then clears it, so ordinary resumes leave the layout alone.
     */
    boolean changeLanguage = false;
    String language = "en";

    @BindView(R.id.btnLogin)
    Button btnLogin;

    @BindView(R.id.imgLoader)
    ImageView imgLoader;

    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is set before setContentView so that the inflated layout uses the chosen
        // language.
        language = AppSettings.getInstance(LaunchActivity.this).getLanguage();
        Helper.setLocale(LaunchActivity.this, language);

        setContentView(R.layout.activity_launch);

        // Binding has to come after setContentView, because it fills the @BindView fields from the
        // layout just inflated and hooks clicks up to onViewClicked.
        ButterKnife.bind(this);

        Glide.with(this)
                .asGif()
                .load(R.raw.loader)
                .into(imgLoader);

        AppController.getInstance().hideKeyboard(LaunchActivity.this);

        // Log in automatically when credentials and a domain were stored earlier
        String email = AppSettings.getInstance(LaunchActivity.this).getStringValue("UserEmail");
        String password = AppSettings.getInstance(LaunchActivity.this).getStringValue("UserPassword");
        // A null baseUrl (no stored domain, or one that is blank after trimming), or a missing
        // email or password, skips the auto-login and leaves the screen waiting for the login
        // button.
        String baseUrl = genarateBaseUrl();
        if (baseUrl != null && email != null && password != null) {
            performLogin(baseUrl, email, password);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Re-inflating replaces every view, so binding and the loader GIF are redone; otherwise
        // the fields would still point at the discarded views.
        if (changeLanguage) {

            setContentView(R.layout.activity_launch);
            ButterKnife.bind(this);

            AppController.getInstance().hideKeyboard(LaunchActivity.this);

            Glide.with(this)
                    .asGif()
                    .load(R.raw.loader)
                    .into(imgLoader);

            changeLanguage = false;
        }
    }


    @OnClick({R.id.imgLanguage, R.id.btnLogin})
    public void onViewClicked(View view) {
        AppController.getInstance().hideKeyboard(LaunchActivity.this);
        switch (view.getId()) {
            case R.id.btnLogin:
                toLoginActivity();
                break;

            case R.id.imgLanguage:
                language = AppSettings.getInstance(LaunchActivity.this).getLanguage();
                // Flips between the two languages: a stored "ar" in any case switches to "en", and
                // anything else, such as "en" or "fr", switches to "ar".
                if (language.equalsIgnoreCase("ar")) {
                    Helper.setLocale(LaunchActivity.this, "en");
                } else {
                    Helper.setLocale(LaunchActivity.this, "ar");
                }

                changeLanguage = true;
                // Called directly so that the flag set just above makes it rebuild the layout at
                // once in the new locale.
                onResume();
                break;
        }
    }

    private void toLoginActivity() {
        language = AppSettings.getInstance(LaunchActivity.this).getLanguage();
        Helper.setLocale(LaunchActivity.this, language);

        Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void toHomeActivity() {
        language = AppSettings.getInstance(LaunchActivity.this).getLanguage();
        Helper.setLocale(LaunchActivity.this, language);

        Intent intent = new Intent(LaunchActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private String genarateBaseUrl() {
        String domain = AppSettings.getInstance(LaunchActivity.this).getStringValue("Domain");
        String baseUrl = null;
        if (domain != null && domain.trim().length() > 0) {
            baseUrl = "https://" + domain + ".erp-portal.example/";
            Log.d(TAG, "Base URL : " + baseUrl);
        }
        return baseUrl;
    }

    private boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    private void performLogin(String baseUrl, final String email, final String password) {
        // When offline, nothing is sent and the progress layout stays hidden.
        if (Helper.isOnline(LaunchActivity.this)) {
            progressLayout.setVisibility(View.VISIBLE);

            ApiClient.refreshApiClient();
            Call<LoginResponse> responseCall = ApiClient.login(email, password, 1);
            responseCall.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressLayout.setVisibility(View.GONE);
                    // Only a response that passes isSucessResponse, has the ApiSuccess code and
                    // carries user data leads to HomeActivity. Any other response just hides the
                    // progress layout, and the screen stays as it is.
                    if (ApiClient.isSucessResponse(response)) {
                        if (response.code() == Constants.ApiSuccess) {
                            if (response.body().getResponse().getData() != null) {
                                User user = response.body().getResponse().getData();
                                // LoginActivity writes these same keys, so the next start-up can
                                // log in again with them.
                                AppSettings.getInstance(LaunchActivity.this).save("UserId", user.getId());
                                AppSettings.getInstance(LaunchActivity.this).save("EmployeeId", user.getEmployee_id());
                                AppSettings.getInstance(LaunchActivity.this).save("UserEmail", email);
                                AppSettings.getInstance(LaunchActivity.this).save("UserPassword", password);
                                AppSettings.getInstance(LaunchActivity.this).save("LoginStatus", true);

                                AppController.getInstance().setUser(user);

                                toHomeActivity();
                            }
                        }

                    }


                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);

                    Log.d(TAG, "Login Api :::  onFailure: " + t.getMessage());
                    Helper.showCommonDialog(LaunchActivity.this, t.getMessage());
                }

            });
        }
    }
}
