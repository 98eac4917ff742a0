/*
 * Shows the leave screen's layout as it is and, on every resume, sets the activity title to the
 * leave string. It loads no data.
 */
package com.obvato.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.obvato.AppController;
import com.obvato.R;

public class MyLeaveFragment extends Fragment {

    public static final String TAG = "--Wosul-- " + MyLeaveFragment.class.getSimpleName();
    View rootView;
    private Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_leave, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // No fields here carry binding annotations, so this call has nothing to fill.
        ButterKnife.bind(this, rootView);
        AppController.getInstance().hideKeyboard(getActivity());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resources are fetched once and kept for later resumes.
        if (resources == null && getResources() != null) {
            resources = getResources();
        }
        // Setting the title on each resume restores it when the user comes back to this screen via
        // Back.
        getActivity().setTitle(resources.getString(R.string.Leave));
    }
}
