/*
 * Binds the profile views, reads the user once when the view is created, and copies each field
 * into its text view. The gender value picks one of two radio buttons. Because the user is read
 * only in onCreateView, changes made while the view exists appear only after it is recreated.
 * onResume only sets the title.
 */
package com.obvato.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvato.AppController;
import com.obvato.HomeActivity;
import com.obvato.R;
import com.obvato.models.User;

/**
 * Read-only profile filled from AppController.getCurrentUser(). When that returns null, the views keep
 * their layout defaults.
 */
public class MyProfileFragment extends Fragment {

    public static final String TAG = "--Wosul-- " + MyProfileFragment.class.getSimpleName();
    View rootView;
    private Resources resources;
    /**
     * Captured in onCreateView and used by populateUserInformation.
     */
    User user;
    @BindView(R.id.txtFirstName)
    TextView txtFirstName;
    @BindView(R.id.txtMiddleName)
    TextView txtMiddleName;
    @BindView(R.id.txtLastName)
    TextView txtLastName;
    @BindView(R.id.txtDob)
    TextView txtDob;
    @BindView(R.id.txtEmail)
    TextView txtEmail;
    /**
     * This field is bound but never set here, so it keeps its layout text.
     */
    @BindView(R.id.txtCountryCode)
    TextView txtCountryCode;
    @BindView(R.id.txtMobile)
    TextView txtMobile;
    @BindView(R.id.txtDivision)
    TextView txtDivision;
    @BindView(R.id.txtPosition)
    TextView txtPosition;
    @BindView(R.id.rdBtnMale)
    RadioButton rdBtnMale;
    @BindView(R.id.rdBtnFeMale)
    RadioButton rdBtnFeMale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this, rootView);
        AppController.getInstance().hideKeyboard(getActivity());

        user = AppController.getInstance().getCurrentUser();
        if (user != null) {
            populateUserInformation();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resources == null && getResources() != null) {
            resources = getResources();
        }
        getActivity().setTitle(resources.getString(R.string.My_Profile));
    }

    private void populateUserInformation() {
        if (user != null) {
            ((HomeActivity) getActivity()).showProgress();
            // The whole name goes into the first-name field, and the middle and last fields are
            // set to a single space.
            txtFirstName.setText(user.getFullname());
            txtMiddleName.setText(" ");
            txtLastName.setText(" ");
            txtDob.setText(user.getDob());
            txtEmail.setText(user.getEmail());
            txtMobile.setText(user.getPhone());
            txtDivision.setText(user.getDivision());
            txtPosition.setText(user.getPosition());
            // The match ignores case, so "male" or "MALE" checks the male button. Any other value,
            // including an empty one, checks the female button.
            if (user.getGender().equalsIgnoreCase("Male")) {
                rdBtnMale.setChecked(true);
            } else {
                rdBtnFeMale.setChecked(true);
            }
            ((HomeActivity) getActivity()).hideProgress();
        }
    }
}
