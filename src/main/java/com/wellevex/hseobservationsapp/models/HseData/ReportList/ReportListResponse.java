package com.wellevex.hseobservationsapp.models.HseData.ReportList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the reports of one user.
 */
public class ReportListResponse {

    @SerializedName("reports")
    @Expose
    private List<Report> reports;

    public List<Report> getReports() {
        return reports;
    }
}
