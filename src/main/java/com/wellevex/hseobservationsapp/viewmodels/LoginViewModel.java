/*
 * Runs the app's server calls for login, HSE data, employee and daily-wage lookups, draft counts,
 * report lists and report saving, and hands each result to the screen through LiveData. Each
 * request method sets isLoading to true and enqueues one ApiService call. Its callback then clears
 * isLoading and puts either the response body into that request's own LiveData or a message into
 * errorLiveData. Every request shares the single isLoading and errorLiveData fields, so observers
 * see one loading flag and one error stream for all calls. Only saveHSEData goes through the
 * four-thread pool, which onCleared shuts down.
 */
package com.wellevex.hseobservationsapp.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.wellevex.hseobservationsapp.apiservice.ApiService;
import com.wellevex.hseobservationsapp.apiservice.ApiServiceFactory;
import com.wellevex.hseobservationsapp.models.HseData.DailyWageResponse;
import com.wellevex.hseobservationsapp.models.HseData.EmployeeInfoResponse;
import com.wellevex.hseobservationsapp.models.HseData.HseDraftResponse;
import com.wellevex.hseobservationsapp.models.HseData.HseResponse;
import com.wellevex.hseobservationsapp.models.HseData.HseSaveResponse;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.ReportListResponse;
import com.wellevex.hseobservationsapp.utils.StorageManager.HseReportRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel extends ViewModel {

    /**
     * Used only by saveHSEData to start the save request from a pool thread instead of the
     * caller's thread.
     */
    private final ExecutorService executorService;
    private ApiService apiService;
    private MutableLiveData<HseResponse> userLiveData;
    private MutableLiveData<ReportListResponse> reportListLiveData;
    private MutableLiveData<EmployeeInfoResponse> employeeLiveData;
    private MutableLiveData<DailyWageResponse> dailyWageLiveData;
    private MutableLiveData<HseSaveResponse> userSaveLiveData;
    private MutableLiveData<HseDraftResponse> userDraftLiveData;
    /**
     * Holds the login outcome. A rejected or empty reply becomes false here rather than an error
     * message.
     */
    private MutableLiveData<Boolean> userLoginLiveData;
    private MutableLiveData<String> errorLiveData;
    /**
     * One flag for every request. It goes true when any request starts and false when any callback
     * finishes, so with two requests in flight it turns false as soon as the first returns.
     */
    private MutableLiveData<Boolean> isLoading ;

    public LoginViewModel() {
        apiService = ApiServiceFactory.getApiService();
        userLiveData = new MutableLiveData<>();
        reportListLiveData = new MutableLiveData<>();
        employeeLiveData = new MutableLiveData<>();
        dailyWageLiveData = new MutableLiveData<>();
        userSaveLiveData = new MutableLiveData<>();
        userDraftLiveData = new MutableLiveData<>();
        userLoginLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
        isLoading = new MutableLiveData<>();
        executorService = Executors.newFixedThreadPool(4);
    }

    /**
     * The pool's threads end with the screen that owned this ViewModel.
     */
    @Override
    protected void onCleared() {
        // shutdown accepts no new tasks but lets a save task already handed to the pool still run.
        executorService.shutdown();
    }

    public LiveData<EmployeeInfoResponse> getEmployeeLiveData() {
        return employeeLiveData;
    }

    public LiveData<DailyWageResponse> getDailyWageLiveData() {
        return dailyWageLiveData;
    }

    public LiveData<HseResponse> getUserLiveData() {
        return userLiveData;
    }

    public LiveData<ReportListResponse> getReportListLiveData() {
        return reportListLiveData;
    }

    public LiveData<HseSaveResponse> getUserSaveLiveData() {
        return userSaveLiveData;
    }

    public LiveData<HseDraftResponse> getUserDraftLiveData() {
        return userDraftLiveData;
    }

    public LiveData<Boolean> getLoadingState() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return errorLiveData;
    }

    /**
     * Sends the credentials and roles, and the result lands in userLoginLiveData, read through
     * getLoginUser. A transport failure instead leaves userLoginLiveData unchanged and sets
     * errorLiveData.
     */
    public void isUserAuthenticated(String username,String password ,String[] roles) {
        isLoading.setValue(true);

        apiService.isUserAuthenticated(username,password,roles).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // Cleared before the result is set, and setValue notifies active observers at
                // once, so an observer reacting to the result already sees loading finished.
                isLoading.setValue(false);
                if (response.isSuccessful() && response.body() != null) {
                    userLoginLiveData.setValue(response.body());
                } else {

                    // A non-success status or a missing body counts as a failed login, not as an
                    // error.
                    userLoginLiveData.setValue(false);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                isLoading.setValue(false);
                errorLiveData.setValue(t.getMessage());
            }
        });
    }
    /**
     * Sends a draft count, passed as a string, for the user. The server's reply goes to
     * userDraftLiveData.
     */
    public void sendUserDraftCount(String username,String dCount) {
        isLoading.setValue(true);

        apiService.sendDraftCount(username,dCount).enqueue(new Callback<HseDraftResponse>() {
            @Override
            public void onResponse(Call<HseDraftResponse> call, Response<HseDraftResponse> response) {
                isLoading.setValue(false);
                if (response.isSuccessful() && response.body() != null) {
                    userDraftLiveData.setValue(response.body());
                } else {
                    // Uses the HTTP status message of the reply, which covers both a non-success
                    // status and a success with no body.
                    errorLiveData.setValue(response.message());
                }
            }

            @Override
            public void onFailure(Call<HseDraftResponse> call, Throwable t) {
                isLoading.setValue(false);
                errorLiveData.setValue(t.getMessage());
            }
        });
    }

    public void getEmployeeData(String empId) {
        isLoading.setValue(true);

        apiService.getEmployeeData(empId).enqueue(new Callback<EmployeeInfoResponse>() {
            @Override
            public void onResponse(Call<EmployeeInfoResponse> call, Response<EmployeeInfoResponse> response) {
                isLoading.setValue(false);
                if (response.isSuccessful() && response.body() != null) {
                    employeeLiveData.setValue(response.body());
                } else {
                    errorLiveData.setValue(response.message());
                }
            }

            @Override
            public void onFailure(Call<EmployeeInfoResponse> call, Throwable t) {

                isLoading.setValue(false);
                errorLiveData.setValue(t.getMessage());
            }
        });
    }

    /**
     * Looks up a daily-wage worker by visitor id and stores the reply in dailyWageLiveData.
     */
    public void getDailyWageWorkerData(String visitorId) {
        isLoading.setValue(true);

        apiService.getDailyWageData(visitorId).enqueue(new Callback<DailyWageResponse>() {
            @Override
            public void onResponse(Call<DailyWageResponse> call, Response<DailyWageResponse> response) {
                isLoading.setValue(false);
                if (response.isSuccessful() && response.body() != null) {
                    dailyWageLiveData.setValue(response.body());
                } else {
                    errorLiveData.setValue(response.message());
                }
            }

            @Override
            public void onFailure(Call<DailyWageResponse> call, Throwable t) {
                isLoading.setValue(false);
                errorLiveData.setValue(t.getMessage());
            }
        });
    }

    public void getHSEData() {
        isLoading.setValue(true);

        apiService.getHseData().enqueue(new Callback<HseResponse>() {
            @Override
            public void onResponse(Call<HseResponse> call, Response<HseResponse> response) {
                isLoading.setValue(false);
                if (response.isSuccessful() && response.body() != null) {
                    // Stored in userLiveData, which getUserLiveData and getUser both return.
                    userLiveData.setValue(response.body());
                } else {
                    errorLiveData.setValue(response.message());
                }
            }
            @Override
            public void onFailure(Call<HseResponse> call, Throwable t) {
                isLoading.setValue(false);
                errorLiveData.setValue(t.getMessage());
            }
        });
    }

    public void getHSEReportListData(String userName) {
        isLoading.setValue(true);

        apiService.getHseReportList(userName).enqueue(new Callback<ReportListResponse>() {
            @Override
            public void onResponse(Call<ReportListResponse> call, Response<ReportListResponse> response) {
                isLoading.setValue(false);
                if (response.isSuccessful() && response.body() != null) {
                    reportListLiveData.setValue(response.body());
                } else {
                    errorLiveData.setValue(response.message());
                }
            }

            @Override
            public void onFailure(Call<ReportListResponse> call, Throwable t) {
                isLoading.setValue(false);
                errorLiveData.setValue(t.getMessage());
            }
        });
    }
    /**
     * isLoading is set on the caller's thread before the request is started from a pool thread.
     */
    public void saveHSEData(HseReportRequest hseRequestModel) {
        isLoading.setValue(true);
        executorService.execute(() -> {
            try {
                // enqueue returns at once. Retrofit on Android delivers callbacks on the main
                // thread by default, which is why setValue can be used in them although the call
                // was started from a pool thread.
                apiService.saveHseReport(hseRequestModel).enqueue(new Callback<HseSaveResponse>() {
                    @Override
                    public void onResponse(Call<HseSaveResponse> call, Response<HseSaveResponse> response) {
                        isLoading.setValue(false);
                        if (response.isSuccessful() && response.body() != null) {
                            userSaveLiveData.setValue(response.body());
                        } else {
                            errorLiveData.setValue(response.message());
                        }
                    }
                    @Override
                    public void onFailure(Call<HseSaveResponse> call, Throwable t) {
                        isLoading.setValue(false);
                        errorLiveData.setValue(t.getMessage());
                    }
                });
            } catch (Exception e) {
                // This catch runs on the pool thread, where setValue would throw, so postValue
                // passes both updates to the main thread. It covers exceptions thrown while
                // building or enqueuing the call, not requests that fail later.
                errorLiveData.postValue(e.getMessage());
                isLoading.postValue(false);
            }
        });
    }
    /**
     * The only accessor for the login result that isUserAuthenticated sets.
     */
    public LiveData<Boolean> getLoginUser() {
        return userLoginLiveData;
    }

    /**
     * Returns the same object as getUserLiveData, so observers of either see the same values.
     */
    public LiveData<HseResponse> getUser() {
        return userLiveData;
    }

    /**
     * Returns the same object as getErrorMessage.
     */
    public LiveData<String> getError() {
        return errorLiveData;
    }


}
