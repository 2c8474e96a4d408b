package com.wellevex.hseobservationsapp.models.HseData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the answer to a saved report; "success" when the server stored it.
 */
public class HseSaveResponse {
    @SerializedName("result")
    @Expose
    private String result;

    public String getResult() {
        return result;
    }
}
