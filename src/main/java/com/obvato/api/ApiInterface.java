/*
 * Declares the three backend endpoints as GET requests whose arguments are all sent as query
 * parameters; the paths are resolved against the base URL set in ApiClient.
 */
package com.obvato.api;

import com.obvato.api.models.AddAttendanceResponse;
import com.obvato.api.models.AttendanceHistoryResponse;
import com.obvato.api.models.LoginResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Each response body is converted into the declared response type by the Gson converter
     * configured in ApiClient.
     */
    @GET("api/login")
    Call<LoginResponse> login(@Query("email") String email, @Query("password") String password,
                              @Query("token_id") int currentTokenId);

    @GET("api/attendance_history_datewise")
    Call<AttendanceHistoryResponse> getAttendanceByDate(@Query("employee_id") int employeeId,
                                                        @Query("from_date") String fromDate,
                                                        @Query("to_date") String toDate);

    @GET("api/add_attendance")
    Call<AddAttendanceResponse> addAttendance(
                                              @Query(value="employee_id") int employeeId,
                                              @Query(value="user_id") int uid,
                                              @Query(value="datetime", encoded=true) String dateTime,
                                              @Query(value="latitude") String latitude,
                                              @Query(value="longitude") String longitude);
}
