/*
 * Shows a month picker and, for the chosen month of the current year, the attendance records the
 * server returns for the logged-in employee. onCreateView binds the views and calls
 * populateMonthsList, which wires the month adapter's selection callback and loads the current
 * month. Each selection goes through loadAttendanceHistory, which builds a date range and either
 * asks the server or shows the no-data text. The server callback stores its result in the shared
 * attendances field, and populateAttendanceData builds a fresh list adapter from that field.
 * Tapping any attendance row stacks AddAttendanceFragment over the content view.
 */
package com.obvato.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvato.AppController;
import com.obvato.HomeActivity;
import com.obvato.R;
import com.obvato.adapter.MonthsAdapter;
import com.obvato.adapter.MyAttendanceAdapter;
import com.obvato.api.ApiClient;
import com.obvato.api.models.AttendanceHistoryResponse;
import com.obvato.db.AppSettings;
import com.obvato.models.Attendance;
import com.obvato.utils.Constants;
import com.obvato.utils.Helper;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAttendanceFragment extends Fragment {

    public static final String TAG = "--Wosul-- " + MyAttendanceFragment.class.getSimpleName();
    View rootView;
    /**
     * Filled once on the first resume and reused for the title after that.
     */
    private Resources resources;
    @BindView(R.id.rvMonths)
    RecyclerView rvMonths;
    @BindView(R.id.rvAttendance)
    RecyclerView rvAttendance;
    @BindView(R.id.txtNoData)
    TextView txtNoData;
    private MonthsAdapter monthsAdapter;
    private MyAttendanceAdapter attendanceAdapter;
    /**
     * Records for the month last requested. It is reset to null before each request and for a
     * future month, so an error or empty response leaves the adapter built with null.
     */
    private ArrayList<Attendance> attendances;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_attendance, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Binding has to come before populateMonthsList, because that method uses rvMonths, and
        // later steps use rvAttendance and txtNoData.
        ButterKnife.bind(this, rootView);
        AppController.getInstance().hideKeyboard(getActivity());

        populateMonthsList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resources == null && getResources() != null) {
            resources = getResources();
        }
        getActivity().setTitle(resources.getString(R.string.My_Attendance));
    }

    private void populateMonthsList() {
        monthsAdapter = new MonthsAdapter(getActivity());
        rvMonths.setAdapter(monthsAdapter);
        monthsAdapter.notifyDataSetChanged();

        monthsAdapter.setItemSelectedListener(new MonthsAdapter.ItemSelectedListener() {
            @Override
            public void itemSelected(int selectedMonth) {
                // selectedMonth is a 0-based month index that doubles as the row position, so
                // scrolling to it brings the chosen month into view.
                rvMonths.scrollToPosition(selectedMonth);
                Log.d(TAG, "Selected Month : " + selectedMonth);
                monthsAdapter.notifyDataSetChanged();

                // Get Attendance List
                loadAttendanceHistory(selectedMonth);
            }
        });

        // Load current Month
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, with January as 0, which matches the month positions the
        // adapter reports.
        rvMonths.scrollToPosition(currentMonth);
        loadAttendanceHistory(currentMonth);
    }

    private void loadAttendanceHistory(int selectedMonth) {
        // The year is always the current one; only the month comes from the picker.
        Calendar currentCalender = Calendar.getInstance();
        int currentMonth = currentCalender.get(Calendar.MONTH);
        // Read before the calendar is moved to day 1, so this stays today's day of month.
        int currentDay = currentCalender.get(Calendar.DAY_OF_MONTH);

        // Moving to day 1 of the chosen month makes getActualMaximum return that month's length,
        // e.g. 29 for February in a leap year.
        currentCalender.set(currentCalender.get(Calendar.YEAR), selectedMonth, 1);
        int lastDayInMonth = currentCalender.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Month and day are not zero-padded. For example, selectedMonth 2 gives start
        // "<year>-3-01" and end "<year>-3-31".
        String startDate = currentCalender.get(Calendar.YEAR) + "-" + (selectedMonth + 1) + "-01";
        String endDate = currentCalender.get(Calendar.YEAR) + "-" + (selectedMonth + 1) + "-" + lastDayInMonth;

        // The current month only runs up to today
        if (selectedMonth == currentMonth) {
            endDate = currentCalender.get(Calendar.YEAR) + "-" + (selectedMonth + 1) + "-" + currentDay;
        }

        // A month whose first day Helper.isPreviousDate rejects is not requested; the list is
        // hidden and the no-data text is shown instead.
        if (Helper.isPreviousDate(startDate)) {
            loadAttendanceDataFromServer(selectedMonth, startDate, endDate);
        } else {
            Log.d(TAG, startDate + " is future date");
            attendances = null;
            rvAttendance.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter is built on every load from whatever attendances holds at that moment, which
     * may be null.
     */
    private void populateAttendanceData(int selectedMonth) {
        rvAttendance.setVisibility(View.VISIBLE);
        txtNoData.setVisibility(View.GONE);

        attendanceAdapter = new MyAttendanceAdapter(getActivity(), selectedMonth, attendances);
        rvAttendance.setAdapter(attendanceAdapter);
        attendanceAdapter.notifyDataSetChanged();

        attendanceAdapter.setItemSelectedListener(new MyAttendanceAdapter.ItemSelectedListener() {
            @Override
            public void itemSelected(int position) {
                Log.d(TAG, "Item Selected : " + position);
                // Every row opens the same add screen; the position is only logged.
                toAddAttendanceFragment();
            }
        });
    }

    private void loadAttendanceDataFromServer(int selectedMonth, String startDate, String endDate) {
        attendances = null;
        // The employee id comes from the stored setting under the key "EmployeeId".
        int employeeId = AppSettings.getInstance(getActivity()).getIntValue("EmployeeId");
        // This assumes the host activity is HomeActivity. The reference is captured so both
        // callbacks can hide the progress indicator.
        final HomeActivity home = (HomeActivity) getActivity();
        // When offline, nothing happens: no progress is shown and the views keep their previous
        // state.
        if (Helper.isOnline(getActivity())) {
            home.showProgress();
            // The client is refreshed before each call is built.
            ApiClient.refreshApiClient();
            Call<AttendanceHistoryResponse> call = ApiClient.getAttendanceByDate(employeeId, startDate, endDate);
            call.enqueue(new Callback<AttendanceHistoryResponse>() {
                @Override
                public void onResponse(Call<AttendanceHistoryResponse> call, Response<AttendanceHistoryResponse> response) {
                    // An answer that comes after the screen is left only ends the progress
                    if (!isAdded()) {
                        // The progress indicator belongs to the activity, so it is hidden even
                        // though this fragment no longer updates its views.
                        home.hideProgress();
                        return;
                    }
                    if (ApiClient.isSucessResponse(response)) {
                        if (response.code() == Constants.ApiSuccess) {
                            // When data is null, attendances stays null from the reset above.
                            if (response.body().getResponse().getData() != null) {
                                attendances = response.body().getResponse().getData();
                            }
                        } else {
                            // The server message is shown only when isSessionExpired does not
                            // handle this code.
                            if (!ApiClient.isSessionExpired(getActivity(), response.code())) {
                                Helper.showCommonDialog(getActivity(), response.body().getResponse().getMessage());
                            }
                        }
                    } else {
                        Helper.showCommonDialog(getActivity(), getString(R.string.Server_Error));
                    }
                    // Reached in every branch, including errors, so the list always reflects the
                    // latest attempt.
                    populateAttendanceData(selectedMonth);
                    home.hideProgress();
                }

                // On a network failure the list is rebuilt empty for the selected month, the
                // progress is hidden and the message is shown.
                @Override
                public void onFailure(Call<AttendanceHistoryResponse> call, Throwable t) {
                    // Here the progress is hidden before the isAdded check. The result is the same
                    // as in onResponse.
                    home.hideProgress();
                    if (!isAdded()) {
                        return;
                    }
                    populateAttendanceData(selectedMonth);
                    Log.d(TAG, "Get Attendance History :::  onFailure: " + t.getMessage());
                    Helper.showCommonDialog(getActivity(), t.getMessage());
                }
            });
        }
    }

    private void toAddAttendanceFragment() {
        AddAttendanceFragment addAttendanceFragment = new AddAttendanceFragment();
        // The add screen is added on top rather than replacing this one, and it goes on the back
        // stack, so Back returns to this list. The commit still happens even after state has been
        // saved.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.contentView, addAttendanceFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
