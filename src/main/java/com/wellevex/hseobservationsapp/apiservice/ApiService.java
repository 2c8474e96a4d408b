package com.wellevex.hseobservationsapp.apiservice;

import com.wellevex.hseobservationsapp.models.HseData.DailyWageResponse;
import com.wellevex.hseobservationsapp.models.HseData.EmployeeInfoResponse;
import com.wellevex.hseobservationsapp.models.HseData.HseDraftResponse;
import com.wellevex.hseobservationsapp.models.HseData.HseResponse;
import com.wellevex.hseobservationsapp.models.HseData.HseSaveResponse;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.ReportListResponse;
import com.wellevex.hseobservationsapp.utils.StorageManager.HseReportRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The HSE server's calls, relative to the base URL that ApiServiceFactory sets.
 */
public interface ApiService {

    /**
     * True when the password is the user's and the user holds one of the roles.
     */
    @FormUrlEncoded
    @POST("auth/authenticate")
    Call<Boolean> isUserAuthenticated(@Field("username") String username, @Field("password") String password, @Field("roles") String[] roles);

    @FormUrlEncoded
    @POST("hse/draft-count")
    Call<HseDraftResponse> sendDraftCount(@Field("username") String username, @Field("count") String count);

    /**
     * An unknown id is answered with an empty record.
     */
    @GET("hse/employee")
    Call<EmployeeInfoResponse> getEmployeeData(@Query("empId") String empId);

    /**
     * An unknown id is answered with an empty record.
     */
    @GET("hse/daily-wage-worker")
    Call<DailyWageResponse> getDailyWageData(@Query("visitorId") String visitorId);

    @GET("hse/data")
    Call<HseResponse> getHseData();

    @GET("hse/reports")
    Call<ReportListResponse> getHseReportList(@Query("userName") String userName);

    @POST("hse/reports")
    Call<HseSaveResponse> saveHseReport(@Body HseReportRequest request);
}
