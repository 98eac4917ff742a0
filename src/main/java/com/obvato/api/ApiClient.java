/*
 * Builds the Retrofit service for the backend and exposes static calls for login, attendance
 * history and adding attendance. Each call returns an unexecuted Call that the caller must run.
 * All requests share one OkHttp client with fixed timeouts and an in-memory cookie store, so
 * cookies set by one response go out with later requests to the same host. The base URL comes from
 * AppController when the service is built, and refreshApiClient rebuilds the service to pick up a
 * changed base URL.
 */
package com.obvato.api;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvato.AppController;
import com.obvato.api.models.AddAttendanceResponse;
import com.obvato.api.models.AttendanceHistoryResponse;
import com.obvato.api.models.LoginResponse;
import com.obvato.utils.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String TAG = "--Wosul-- " + ApiClient.class.getSimpleName();

    /**
     * Cookies are kept per host and in memory only; each response that sets cookies replaces that
     * host's whole list, and a host with none gets an empty list.
     */
    public static CookieJar cookieJar = new CookieJar() {

        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            cookieStore.put(url.host(), cookies);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url.host());
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    };


    /**
     * Connect, write and read each time out after 40 seconds.
     */
    static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(40000, TimeUnit.MILLISECONDS)
            .writeTimeout(40000, TimeUnit.MILLISECONDS)
            .readTimeout(40000, TimeUnit.MILLISECONDS)
            .cookieJar(cookieJar)
            .build();

    /**
     * getClient() assigns gson and retrofit itself, so this line works before the field
     * initializers below run; those then build a further Retrofit instance in the same way.
     */
    static ApiInterface apiService = getClient().create(ApiInterface.class);

    static Gson gson = new GsonBuilder().serializeNulls().create();

    static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(AppController.getInstance().getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build();

    public static void refreshApiClient(){
        if(getClient() != null)
            apiService = getClient().create(ApiInterface.class);
    }

    private static Retrofit getClient() {

        try{
            gson = new GsonBuilder().serializeNulls().create();

            retrofit = new Retrofit.Builder()
                    .baseUrl(AppController.getInstance().getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();

            return retrofit;
        }catch (Exception e){
            return null;
        }
    }


    public static boolean isSucessResponse(Response<?> response) {
        // True only for a 2xx status with a parsed, non-null body.
        return (response != null && response.body() != null && response.isSuccessful());
    }

    public static boolean isSessionExpired(Activity activity, int code){

        boolean isSessionExpired = false;

        // A code of 0 is taken as an expired session; the dialog is shown here, so callers only
        // need to stop when this returns true.
        if (code == 0) {
            isSessionExpired = true;
            Helper.showSessionExpiredDialog(activity);
        }

     return isSessionExpired;
    }


    public static Call<LoginResponse> login(String email, String password, int tokenId) {
        Log.d(TAG, "Login to Server....");
        return apiService.login(email, password, tokenId);
    }

    public static Call<AttendanceHistoryResponse> getAttendanceByDate(int employeeId, String fromDate, String toDate) {
        Log.d(TAG, "Getting Attendance History From "+fromDate+" to "+toDate);
        return apiService.getAttendanceByDate(employeeId,fromDate, toDate);
    }

    public static Call<AddAttendanceResponse> addAttendance(int employeeId, int uid, String dateTime, String latitude, String longitude){
        Log.d(TAG, "Adding Attendance of User: "+uid+" ,Time: "+dateTime+" , Location: "+latitude+","+longitude);
        return apiService.addAttendance(employeeId, uid, dateTime, latitude, longitude);
    }

}
