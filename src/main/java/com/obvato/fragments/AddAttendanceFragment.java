/*
 * Lets the employee punch in and out for today by swiping, while a map centred on the current
 * position shows the resolved street address. On resume it refreshes the location, asking for
 * permission if needed, and fetches today's attendance from the server; populateAttendanceData
 * then sets the punch labels and swipe text from the first punching of today's record. A swipe to
 * active sends the current time and coordinates and, on success, reloads today's data; on failure
 * the button is flipped back. The field userLocation is shared by the map camera, the address
 * label and the punch request.
 */
package com.obvato.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.obvato.AppController;
import com.obvato.HomeActivity;
import com.obvato.R;
import com.obvato.api.ApiClient;
import com.obvato.api.models.AddAttendanceResponse;
import com.obvato.api.models.AttendanceHistoryResponse;
import com.obvato.db.AppSettings;
import com.obvato.db.PrefKeys;
import com.obvato.models.Attendance;
import com.obvato.swipebutton.OnStateChangeListener;
import com.obvato.swipebutton.SwipeButton;
import com.obvato.utils.Constants;
import com.obvato.utils.GPSTracker;
import com.obvato.utils.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAttendanceFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
	public static final String TAG = "--Wosul-- " + AddAttendanceFragment.class.getSimpleName();
	/**
	 * Null until onMapReady runs, and updateUserLocation moves the camera only once it is set.
	 */
	GoogleMap googleMap;
	MapView mMapView;
	@BindView(R.id.txtAddress) TextView txtAddress;
	@BindView(R.id.txtPunchIn) TextView txtPunchIn;
	@BindView(R.id.txtPunchOut) TextView txtPunchOut;
	@BindView(R.id.swipeBtn) SwipeButton swipeBtn;

	View rootView;
	/**
	 * Last known position, taken from GPSTracker or else from AppController; while it is null, a
	 * swipe shows the location error instead of punching.
	 */
	Location userLocation;
	GPSTracker gpsTracker;

	private Resources resources;
	/**
	 * Today's records from the last successful history reply; it keeps its old value when a reply
	 * carries no data.
	 */
	private ArrayList<Attendance> attendances;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView 						= inflater.inflate(R.layout.fragment_add_attendance, container, false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ButterKnife.bind(this, rootView);
		
		AppController.getInstance().hideKeyboard(getActivity());
		// Created here, and recreated by updateUserLocation if it is ever null.
		gpsTracker 						= new GPSTracker(getActivity());

		mMapView 						= rootView.findViewById(R.id.mapView);
		// MapView needs its lifecycle forwarded by hand: onCreate and onResume are called here,
		// and onDestroy in onDestroyView.
		mMapView.onCreate(savedInstanceState);
		mMapView.onResume();

		// An initialisation error is only printed; getMapAsync is still requested.
		try {
			MapsInitializer.initialize(getActivity().getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		mMapView.getMapAsync(this);
		initSwipeButtonStateChangeListener();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Forwards destruction to the MapView before the fragment's view goes away.
		mMapView.onDestroy();
		super.onDestroyView();
	}
	
	/**
	 * Each return to this screen refreshes the location and today's punches.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(null);
		// Without permission, location work waits for onRequestPermissionsResult after the user
		// answers the request.
		if (checkLocationPermission()) {
			updateUserLocation();
			populateUserAddress(userLocation);
		}
		// Runs even without location permission, so today's punches still show.
		loadAttendanceDataFromServer();
	}
	
	/**
	 * Needs swipeBtn to be bound already, so it is called from onCreateView after
	 * ButterKnife.bind.
	 */
	private void initSwipeButtonStateChangeListener(){
		swipeBtn.setOnStateChangeListener(new OnStateChangeListener() {
			@Override
			public void onStateChange(boolean active) {
				// Only a swipe into the active state sends a punch. Going inactive, including
				// toggleState after a punch that could not be sent, does nothing here.
				if (active){
					Log.d(TAG, "Button is Active");
					// Refreshes the position right before sending, so the punch carries the newest
					// coordinates.
					updateUserLocation();
					if (userLocation != null){
						performAddUserAttendance();
					}
					else {
						Helper.showCommonDialog(getActivity(), getActivity().getString(R.string.Location_access_error));
						swipeBtn.toggleState();
					}
				}
			}
		});
	}
	
	/**
	 * Bound through ButterKnife; both image views share this handler and are told apart by view
	 * id.
	 */
	@OnClick({ R.id.imgBack, R.id.imgRecenter })
	public void onViewClicked(View view) {
		AppController.getInstance().hideKeyboard(getActivity());
		switch (view.getId()) {
			case R.id.imgBack:
				// Pops only when there is a back stack entry; on an empty stack the back image
				// does nothing.
				if (getActivity().getSupportFragmentManager() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0){
					getActivity().getSupportFragmentManager().popBackStack();
				}
				break;

			case R.id.imgRecenter:
				if (checkLocationPermission()) {
					updateUserLocation();
					populateUserAddress(userLocation);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Returns true only when fine location is already granted. Otherwise it requests fine and
	 * coarse location with LOCATION_REQUEST_CODE and returns false. It refreshes the location in
	 * both the granted and exception paths.
	 */
	private boolean checkLocationPermission() {
		try {
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, Constants.LOCATION_REQUEST_CODE);
				return false;
			}
			updateUserLocation();
			return true;
		} catch (Exception e) {
			updateUserLocation();
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Reacts only to LOCATION_REQUEST_CODE and checks only the first result, which is fine
		// location because it is listed first.
		if (requestCode == Constants.LOCATION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, "Location Permission Granted..");
			// Rechecking permission also refreshes the location; a fresh fix is taken only when
			// location services are on.
			if (checkLocationPermission() && Helper.isLocationEnabled(getActivity())) {
				userLocation = gpsTracker.getLocation();
			}
		}
	}

	/**
	 * Prefers a fresh GPSTracker fix over the stored userLocation; when no address is found, the
	 * label keeps its old text.
	 */
	public void populateUserAddress(Location location) {
		if (gpsTracker != null && gpsTracker.canGetLocation()) {
			userLocation = gpsTracker.getLocation();
		}
		if (userLocation != null) {
			String address = getLocationAddress(userLocation.getLatitude(), userLocation.getLongitude());
			if (address != null) {
				txtAddress.setText(address);
			}
		}
	}

	/**
	 * Asks the Geocoder for at most one match and returns its first address line; any failure,
	 * including an empty result list, returns null.
	 */
	public String getLocationAddress(double lat, double lng) {
		Log.d("Location ", "current" + lat + " , " + lng);
		List<Address> list 	= null;
		try {
			Geocoder geo 	= new Geocoder(getActivity(), Locale.getDefault());
			list 			= geo.getFromLocation(lat, lng, 1);
			Address address = list.get(0);
			return address.getAddressLine(0);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Address", "Cannot get Address!");
			return null;
		}
	}

	/**
	 * Falls back to the location cached by AppController only when GPSTracker gave nothing; any
	 * exception is only logged.
	 */
	private void updateUserLocation() {
		try {
			if (gpsTracker == null) {
				gpsTracker = new GPSTracker(getActivity());
			}
			if (gpsTracker != null && gpsTracker.canGetLocation()) {
				userLocation 	= gpsTracker.getLocation();
			}
			if (userLocation == null && AppController.getInstance().getCurrentLocation() != null) {
				userLocation 	= AppController.getInstance().getCurrentLocation();
			}

			// Needs both a location and a ready map; when either is missing, the location error
			// dialog is shown.
			if (userLocation != null && googleMap != null) {
				populateUserAddress(userLocation);
				LatLng cordinate 		= new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
				// Zooms to level 17 on the user, animated over 1000 ms by flyTo.
				CameraPosition camera 	= new CameraPosition.Builder().target(cordinate).zoom(17).build();
				flyTo(googleMap, camera,1000);
			}
			else {
				Helper.showCommonDialog(getActivity(), getActivity().getString(R.string.Location_access_error));
			}
		} 
		catch (Exception e) {
			Log.d(TAG, "Cannot Access location : " + e.getMessage());
		}
	}

	private void flyTo(GoogleMap googleMap, CameraPosition target, int durationInMs) {
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(target), durationInMs, null);
	}

	/**
	 * Stores the map first, so the later location update can move the camera, then centres on the
	 * user.
	 */
	@Override
	public void onMapReady(GoogleMap gMap) {
		Log.d(TAG, "onMapReady");
		try {
		    googleMap = gMap;
			googleMap.setOnCameraIdleListener(this);
			if (checkLocationPermission()) {
				// The my-location layer needs location permission and throws SecurityException
				// without it.
				googleMap.setMyLocationEnabled(true);
			}
			// Hides the built-in button; the imgRecenter view does the recentring.
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		    updateUserLocation();
			populateUserAddress(userLocation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCameraIdle() {

	}

	/**
	 * Starts from the punch-in prompt and changes the labels only for a record whose date equals
	 * the string getCurrentDate builds.
	 */
	private void populateAttendanceData() {
		try {
			swipeBtn.setText(getString(R.string.Swipe_right_to_punch_in));
			if (attendances != null && attendances.size() > 0){
				for (Attendance attendance : attendances) {
					if (attendance.getDate().equalsIgnoreCase(getCurrentDate())){
						Log.d(TAG, "Attendance Data ::: Date: " + attendance.getDate() + " , Net Hours : " + attendance.getNethours() + " Punchings : " + (attendance.getPunching() == null ? 0 : attendance.getPunching().size()));
						if (attendance.getPunching() != null && attendance.getPunching().size() > 0){
							// Only the first punching of the day is shown, even when there are
							// several.
							String punchInTime = attendance.getPunching().get(0).getIntime();
							String punchOutTime = attendance.getPunching().get(0).getOuttime();
							
							// Helper turns the server timestamps into display times.
							String punchIn = Helper.getTimeFromDate(punchInTime);
							String punchOut = Helper.getTimeFromDate(punchOutTime);
							
							txtPunchIn.setText(punchIn);
							txtPunchIn.setTextColor(getActivity().getResources().getColor(R.color.Green));
							swipeBtn.setText(getString(R.string.Swipe_right_to_punch_out));
							
							// Equal in and out times mean the user has not punched out yet
							if (!punchInTime.equalsIgnoreCase(punchOutTime)){
								txtPunchOut.setText(punchOut);
								txtPunchOut.setTextColor(getActivity().getResources().getColor(R.color.Red));
								swipeBtn.setText(getString(R.string.Swipe_right_to_punch_in));
								// With both times set, the swipe button loses its touch, click and
								// focus listeners.
								swipeBtn.setOnTouchListener(null);
								swipeBtn.setOnClickListener(null);
								swipeBtn.setOnFocusChangeListener(null);
							}
						}
					}
				}
			}
		}
		catch (Exception e){
			// A null date or punch time ends the update here, leaving the labels set so far.
			Log.d(TAG, "populateAttendanceData()  Exception : " + e.getMessage());
		}
	}

	private String getCurrentDate(){
		String date;
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int year = calendar.get(Calendar.YEAR);
		String str = Integer.toString(day);
		// Calendar months start at 0, hence month + 1. Only the day is zero-padded: day 5 of month
		// index 2 gives year-3-05, and day 12 gives year-3-12.
		date = (year) + "-" + (month + 1) + "-" + day;
		if (str.length() < 2){
			date = calendar.get(Calendar.YEAR) + "-" + (month + 1) + "-0" + day;
		}
		return date;
	}
	
	private void loadAttendanceDataFromServer(){
		String currentDate = getCurrentDate();
		// A missing employee id reads as -1 and is sent unchanged.
		int employeeId = AppSettings.getInstance(getActivity()).getIntValue(PrefKeys.EmployeeId);
		// Captured before the call so the callbacks can still hide the progress after the fragment
		// is detached.
		final HomeActivity home = (HomeActivity) getActivity();
		// Offline, nothing is requested and no message is shown.
		if (Helper.isOnline(getActivity())) {
			home.showProgress();
			ApiClient.refreshApiClient();
			// Today is both the start and the end date, so the reply covers one day.
			ApiClient.getAttendanceByDate(employeeId, currentDate, currentDate).enqueue(new Callback<AttendanceHistoryResponse>() {
				@Override
				public void onResponse(Call<AttendanceHistoryResponse> call, Response<AttendanceHistoryResponse> response) {
					// An answer that comes after the screen is left only ends the progress
					if (!isAdded()) {
						home.hideProgress();
						return;
					}
					// A reply that passes this check but has another code shows the body's
					// message, unless isSessionExpired returns true for that code, in which case
					// no dialog is shown.
					if (ApiClient.isSucessResponse(response)) {
						if (response.code() == Constants.ApiSuccess) {
							if (response.body().getResponse().getData() != null){
								attendances = response.body().getResponse().getData();
							}
						}
						else if (!ApiClient.isSessionExpired(getActivity(), response.code())) {
							Helper.showCommonDialog(getActivity(), response.body().getResponse().getMessage());
						}
					}
					else {
						Helper.showCommonDialog(getActivity(), getString(R.string.Server_Error));
					}
					// Runs for every reply while the fragment is added, success or not, so the
					// labels are redrawn from whatever attendances holds.
					populateAttendanceData();
					home.hideProgress();
				}

				@Override
				public void onFailure(Call<AttendanceHistoryResponse> call, Throwable t) {
					home.hideProgress();
					if (!isAdded()) {
						return;
					}
					Log.d(TAG, "Get Attendance History :::  onFailure: " + t.getMessage());
					Helper.showCommonDialog(getActivity(), t.getMessage());
				}
			});
		}
	}
	
	/**
	 * The caller must have checked that userLocation is non-null. When offline, nothing is sent
	 * and the swipe button is toggled back.
	 */
	private void performAddUserAttendance(){
		// The time comes from Helper, and the coordinates are sent as decimal strings through
		// String.valueOf.
		String currentDateTime = Helper.getCurrentDateTime();
		int employeeId = AppSettings.getInstance(getActivity()).getIntValue(PrefKeys.EmployeeId);
		int userId = AppSettings.getInstance(getActivity()).getIntValue(PrefKeys.UserId);
		double latitude = userLocation.getLatitude();
		double longitude = userLocation.getLongitude();
		
		Log.d(TAG, "Attendance Data: " + userId + " ,Time: " + currentDateTime + " , Location: " + latitude + "," + longitude);
		
		final HomeActivity home = (HomeActivity) getActivity();
		if (Helper.isOnline(getActivity())) {
			home.showProgress();
			ApiClient.refreshApiClient();
			ApiClient.addAttendance(employeeId, userId, currentDateTime, String.valueOf(latitude), String.valueOf(longitude)).enqueue(new Callback<AddAttendanceResponse>() {
				@Override
				public void onResponse(Call<AddAttendanceResponse> call, Response<AddAttendanceResponse> response) {
					// Progress ends on every reply, even when the screen has been left.
					home.hideProgress();
					if (!isAdded()) {
						return;
					}
					if (ApiClient.isSucessResponse(response)) {
						// Success needs both the success code and status "ok" in any case; a
						// success code with any other status falls to the message branch below.
						if (response.code() == Constants.ApiSuccess && response.body().getResponse().getStatus().equalsIgnoreCase("ok")) {
							// Reloading today's record is what moves the labels and swipe text to
							// the new punch state; the button is not flipped back here.
							loadAttendanceDataFromServer();
						}
						else if (!ApiClient.isSessionExpired(getActivity(), response.code())) {
							Helper.showCommonDialog(getActivity(), response.body().getResponse().getMessage());
							swipeBtn.toggleState();
						}
					}
					else {
						Helper.showCommonDialog(getActivity(), getString(R.string.Server_Error));
						swipeBtn.toggleState();
					}
				}

				@Override
				public void onFailure(Call<AddAttendanceResponse> call, Throwable t) {
					home.hideProgress();
					if (!isAdded()) {
						return;
					}
					Log.d(TAG, "Add Attendance :::  onFailure: " + t.getMessage());
					Helper.showCommonDialog(getActivity(), t.getMessage());
					swipeBtn.toggleState();
				}
			});
		}
		else {
			swipeBtn.toggleState();
		}
	}
}
