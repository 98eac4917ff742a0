/*
 * Lets the user switch the app language between English and Arabic, and log out.
 * populateLanguageSettings selects the spinner entry for the stored language before attaching its
 * listener. A choice that differs from Helper.getLanguageCode applies the new locale and restarts
 * HomeActivity. Logout clears the stored login, reapplies the stored language and opens
 * LoginActivity, finishing the current activity.
 */
package com.obvato.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvato.AppController;
import com.obvato.HomeActivity;
import com.obvato.LoginActivity;
import com.obvato.R;
import com.obvato.db.AppSettings;
import com.obvato.utils.Helper;

public class SettingsFragment extends Fragment {

    public static final String TAG = "--Wosul-- " + SettingsFragment.class.getSimpleName();
    View rootView;
    private Resources resources;
    @BindView(R.id.spnrLanguage)
    Spinner spnrLanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this, rootView);
        AppController.getInstance().hideKeyboard(getActivity());

        populateLanguageSettings();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resources == null && getResources() != null) {
            resources = getResources();
        }
        getActivity().setTitle(resources.getString(R.string.Settings));
    }

    private void populateLanguageSettings() {
        String language = AppSettings.getInstance(getActivity()).getLanguage();
        // "en" maps to position 0 and any other stored value maps to 1. The spinner's entries must
        // follow that order.
        if (language.equalsIgnoreCase("en")) {
            spnrLanguage.setSelection(0);
        } else {
            spnrLanguage.setSelection(1);
        }

        // The listener is attached after the selection is set. Because of the check inside it, a
        // callback that reports the already-active position does nothing.
        spnrLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int languageCode = Helper.getLanguageCode(getActivity());
                // Only a position that differs from Helper.getLanguageCode triggers a change, so
                // picking the current language again is a no-op. This relies on getLanguageCode
                // using the same 0 and 1 numbering.
                if (languageCode != position) {
                    Log.d(TAG, "Language Change Request : " + spnrLanguage.getSelectedItemPosition());
                    String lang = "en";
                    // Position 0 gives "en"; any higher position gives "ar".
                    if (position > 0) {
                        lang = "ar";
                    }
                    Helper.setLocale(getActivity(), lang);

                    // Restart the home screen so the new locale takes effect
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    // The restart is flagged with the extra LanguageChange set to true.
                    intent.putExtra("LanguageChange", true);
                    getActivity().startActivity(intent);
                    // Finishing the current activity leaves only the restarted one, running under
                    // the new locale.
                    getActivity().finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnClick(R.id.llLogout)
    public void onViewClicked(View view) {
        AppController.getInstance().hideKeyboard(getActivity());
        // llLogout is the only view routed here; any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.llLogout:
                performLogout();
                break;
        }
    }

    public void performLogout() {
        Log.d(TAG, "Logout");
        // The stored login is removed before navigation, so the login screen starts with no saved
        // login.
        AppSettings.getInstance(getActivity()).removeLogin();
        toLoginActivity();
    }

    private void toLoginActivity() {
        String language = AppSettings.getInstance(getActivity()).getLanguage();
        // The stored language is applied again before the login screen opens.
        Helper.setLocale(getActivity(), language);

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }
}
