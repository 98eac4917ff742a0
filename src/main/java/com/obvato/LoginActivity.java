/*
 * Login form in which the user enters a company domain, an email and a password. A click on the
 * login button runs checkValidation and, when that passes, performLogin, which turns the domain
 * field into the server address, stores it and sends the login request. A successful answer stores
 * the user's ids and credentials, gives the User to AppController and opens HomeActivity. The
 * language image toggles between Arabic and English by re-inflating the layout through onResume,
 * and Back returns to LaunchActivity.
 */
package com.obvato;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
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
import com.obvato.utils.ValidationObject;
import com.obvato.utils.ViewsValidation;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    public static final String TAG = "--Wosul-- " + LoginActivity.class.getSimpleName();

    /**
     * Raised by the language toggle and cleared by onResume once it has rebuilt the layout.
     */
    boolean changeLanguage = false;
    String language = "en";

    /**
     * Both hold the last values worked out by genarateBaseUrl; the response callback reads baseUrl
     * again when it stores the settings.
     */
    String domain;
    String baseUrl;

    @BindView(R.id.edtTxtBaseUrl)
    EditText edtTxtBaseUrl;
    @BindView(R.id.edtTxtEmail)
    EditText edtTxtEmail;
    @BindView(R.id.edtTxtPassword)
    EditText edtTxtPassword;
    @BindView(R.id.imgLoader)
    ImageView imgLoader;
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied before setContentView so that the layout is inflated in the stored
        // language.
        language = AppSettings.getInstance(LoginActivity.this).getLanguage();
        Helper.setLocale(LoginActivity.this, language);

        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        Glide.with(this)
                .asGif()
                .load(R.raw.loader)
                .into(imgLoader);

        AppController.getInstance().hideKeyboard(LoginActivity.this);


        language = AppSettings.getInstance(LoginActivity.this).getLanguage();
        Helper.setLocale(LoginActivity.this, language);

        // The field is prefilled only when AppController returns a domain; otherwise it keeps what
        // the layout gives it.
        domain = AppController.getInstance().getBaseDomain(LoginActivity.this);
        if (domain != null) {
            edtTxtBaseUrl.setText(domain);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (changeLanguage) {

            // A fresh layout means new view objects, so binding and the loader GIF are set up
            // again.
            setContentView(R.layout.activity_login);
            ButterKnife.bind(this);

            AppController.getInstance().hideKeyboard(LoginActivity.this);

            Glide.with(this)
                    .asGif()
                    .load(R.raw.loader)
                    .into(imgLoader);

            changeLanguage = false;
        }
    }

    @OnClick({R.id.imgLanguage, R.id.btnLogin})
    public void onViewClicked(View view) {
        AppController.getInstance().hideKeyboard(LoginActivity.this);
        switch (view.getId()) {
            case R.id.btnLogin:
                if (checkValidation()) {
                    performLogin();
                }
                break;

            case R.id.imgLanguage:

                language = AppSettings.getInstance(LoginActivity.this).getLanguage();
                // A stored "ar" in any case switches to "en"; every other value switches to "ar".
                if (language.equalsIgnoreCase("ar")) {
                    Helper.setLocale(LoginActivity.this, "en");
                } else {
                    Helper.setLocale(LoginActivity.this, "ar");
                }

                changeLanguage = true;
                // Called directly so that the flag makes onResume rebuild the screen immediately
                // in the new locale.
                onResume();
                break;

        }
    }


    private String genarateBaseUrl() {
        baseUrl = "";
        domain = edtTxtBaseUrl.getText().toString().trim();


        if (domain != null && domain.trim().length() > 0) {
            // Keep only the subdomain part when a full host was entered
            if (domain.contains(".")) {
                domain = domain.substring(0, domain.indexOf("."));


                edtTxtBaseUrl.setText(domain);
            }

            baseUrl = "https://" + domain + ".erp-portal.example/";
            Log.d(TAG, "Base URL : " + baseUrl);

            // BaseUrl and Domain are stored only when the built address matches Patterns.WEB_URL.
            // An address that fails the check is still returned, and performLogin still uses it.
            if (isValidUrl(baseUrl)) {
                AppSettings.getInstance(LoginActivity.this).save("BaseUrl", baseUrl);
                AppSettings.getInstance(LoginActivity.this).save("Domain", domain);
            } else {
                Log.e(TAG, "Invalid Base URL : " + baseUrl);
            }
        }
        return baseUrl;
    }

    private boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    private void toLaunchActivity() {
        language = AppSettings.getInstance(LoginActivity.this).getLanguage();
        Helper.setLocale(LoginActivity.this, language);

        Intent intent = new Intent(LoginActivity.this, LaunchActivity.class);
        startActivity(intent);
        finish();
    }

    private void toHomeActivity() {
        language = AppSettings.getInstance(LoginActivity.this).getLanguage();
        Helper.setLocale(LoginActivity.this, language);

        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and LaunchActivity is then started in its
        // place.
        toLaunchActivity();
    }

    /**
     * The email field gets two rules, one tied to Email_Address_Error and one to
     * Email_Address_Invalid. ViewsValidation checks them together with the domain and password
     * rules, and its answer decides whether performLogin runs.
     */
    public boolean checkValidation() {
        ArrayList<ValidationObject> validations = new ArrayList<>();
        validations.add(new ValidationObject(edtTxtBaseUrl, 1, true, R.string.Base_URL_Error));
        validations.add(new ValidationObject(edtTxtEmail, 1, true, R.string.Email_Address_Error));
        validations.add(new ValidationObject(edtTxtEmail, true, R.string.Email_Address_Invalid));
        validations.add(new ValidationObject(edtTxtPassword, 1, true, R.string.Password_Error));
        return ViewsValidation.getInstance().validate(LoginActivity.this, validations);
    }

    private void performLogin() {
        // This runs first so that BaseUrl and Domain are saved, and the field shortened, before
        // ApiClient.refreshApiClient and the request. Input is trimmed, so spaces around the
        // password are dropped.
        baseUrl = genarateBaseUrl();
        final String email = edtTxtEmail.getText().toString().trim();
        final String password = edtTxtPassword.getText().toString().trim();

        // When offline, nothing is sent and no message is shown.
        if (Helper.isOnline(LoginActivity.this)) {
            progressLayout.setVisibility(View.VISIBLE);

            ApiClient.refreshApiClient();
            Call<LoginResponse> responseCall = ApiClient.login(email, password, 1);
            responseCall.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressLayout.setVisibility(View.GONE);
                    // There are four outcomes. ApiSuccess with status "ok" in any case and user
                    // data opens HomeActivity. ApiSuccess otherwise shows the server's message.
                    // Another accepted code shows the message unless isSessionExpired handles it.
                    // A response that fails isSucessResponse shows the generic Server_Error text.
                    if (ApiClient.isSucessResponse(response)) {
                        if (response.code() == Constants.ApiSuccess) {
                            if (response.body().getResponse().getStatus().equalsIgnoreCase("ok") && response.body().getResponse().getData() != null) {
                                User user = response.body().getResponse().getData();
                                // Domain is taken from the field, which genarateBaseUrl has
                                // already cut back to the part before the first dot.
                                AppSettings.getInstance(LoginActivity.this).save("Domain", edtTxtBaseUrl.getText().toString());
                                AppSettings.getInstance(LoginActivity.this).save("BaseUrl", baseUrl);
                                AppSettings.getInstance(LoginActivity.this).save("UserId", user.getId());
                                AppSettings.getInstance(LoginActivity.this).save("EmployeeId", user.getEmployee_id());
                                AppSettings.getInstance(LoginActivity.this).save("UserEmail", email);
                                // Stored so that LaunchActivity can log in again on the next
                                // start.
                                AppSettings.getInstance(LoginActivity.this).save("UserPassword", password);
                                AppSettings.getInstance(LoginActivity.this).save("LoginStatus", true);

                                AppController.getInstance().setUser(user);

                                toHomeActivity();

                            } else {
                                Helper.showCommonDialog(LoginActivity.this, response.body().getResponse().getMessage());
                            }
                        } else {
                            if (!ApiClient.isSessionExpired(LoginActivity.this, response.code())) {
                                Helper.showCommonDialog(LoginActivity.this, response.body().getResponse().getMessage());
                            }
                        }
                    } else {
                        Helper.showCommonDialog(LoginActivity.this, getString(R.string.Server_Error));
                    }


                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // Transport failures, such as not reaching the host, end here and show the
                    // exception message.
                    progressLayout.setVisibility(View.GONE);

                    Log.d(TAG, "Login Api :::  onFailure: " + t.getMessage());
                    Helper.showCommonDialog(LoginActivity.this, t.getMessage());
                }

            });
        }
    }
}
