package com.wellevex.hseobservationsapp.models.HseData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the answer to a draft count sent to the server.
 */
public class HseDraftResponse {
    @SerializedName("result")
    @Expose
    private String result;
}
