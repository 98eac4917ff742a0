/*
 * Hosts the main screens in one container. Each of four tabs clears the back stack and then
 * replaces the content with a new fragment. On first creation it applies the stored language
 * before inflating, then opens settings when the intent flags a language change and attendance
 * otherwise. A shared progress overlay is toggled through showProgress and hideProgress, and
 * permission results are forwarded to every attached fragment.
 */
package com.obvato;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvato.db.AppSettings;
import com.obvato.fragments.MyAttendanceFragment;
import com.obvato.fragments.MyLeaveFragment;
import com.obvato.fragments.MyProfileFragment;
import com.obvato.fragments.SettingsFragment;
import com.obvato.utils.Constants;
import com.obvato.utils.Helper;

public class HomeActivity extends AppCompatActivity {
    public static final String TAG = "--Wosul-- " + HomeActivity.class.getSimpleName();

    /**
     * Holds "en" only until onCreate reads the stored language.
     */
    String language = "en";

    @BindView(R.id.imgLoader)
    ImageView imgLoader;

    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = AppSettings.getInstance(HomeActivity.this).getLanguage();
        // The locale must be set before setContentView, or the layout inflates with the previous
        // language's strings.
        Helper.setLocale(HomeActivity.this, language);

        setContentView(R.layout.activity_home);

        // Runs after setContentView so the views exist; imgLoader and progressLayout are null
        // until this line.
        ButterKnife.bind(this);

        Glide.with(this)
                .asGif()
                .load(R.raw.loader)
                .into(imgLoader);

        // On recreation the fragment manager restores the shown fragment itself, and adding one
        // here would replace it.
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra(Constants.LanguageChange, false)) {
                showFragment(new SettingsFragment());
            } else {
                showFragment(new MyAttendanceFragment());
            }
        }
    }

    @OnClick({R.id.txtMyAttendance, R.id.txtLeave, R.id.txtMyProfile, R.id.txtSettings})
    public void onViewClicked(View view) {
        // Closes the keyboard so it doesn't stay open over the next screen.
        AppController.getInstance().hideKeyboard(HomeActivity.this);
        switch (view.getId()) {
            case R.id.txtMyAttendance:
                showFragment(new MyAttendanceFragment());
                break;

            case R.id.txtLeave:
                showFragment(new MyLeaveFragment());
                break;

            case R.id.txtMyProfile:
                showFragment(new MyProfileFragment());
                break;

            case R.id.txtSettings:
                showFragment(new SettingsFragment());
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Pops every entry synchronously, the first included, so the replace below starts from an
        // empty stack.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitAllowingStateLoss lets a switch made after onSaveInstanceState go through instead
        // of throwing, but that change is not saved with the state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentView, fragment)
                .commitAllowingStateLoss();
    }

    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * The punch screen asks for the location permission through the activity, so the result is
     * handed on to the fragments here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each held fragment gets the result whatever the request code, so each has to check the
        // code itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
