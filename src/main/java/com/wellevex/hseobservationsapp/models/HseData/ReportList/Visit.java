/*
 * Holds the visit details nested under the "visit" key of HseReportRecord. Gson fills seven fields
 * from camelCase keys: five strings and two Integer ids. These keys differ from the spaced keys of
 * DailyWageResponse, for example "locationSite" versus "Location Site", so JSON shaped for one
 * class leaves the other's fields null. No value is validated or converted.
 */
package com.wellevex.hseobservationsapp.models.HseData.ReportList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Visit {

    @SerializedName("locationSite")
    @Expose
    private String locationSite;
    /**
     * The code is kept as raw text, and nothing here checks its format.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("cnic")
    @Expose
    private String cnic;
    @SerializedName("contractorName")
    @Expose
    private String contractorName;
    @SerializedName("dailyWageWorkerName")
    @Expose
    private String dailyWageWorkerName;
    /**
     * Department and function arrive only as Integer ids, with no names resolved here. Both stay
     * null when their keys are absent, so unboxing them into int throws NullPointerException.
     */
    @SerializedName("departmentId")
    @Expose
    private Integer departmentId;
    @SerializedName("functionId")
    @Expose
    private Integer functionId;

    /**
     * Paired with the "dailyWageWorkerName" key, which is a different key from the "Name" key used
     * in DailyWageResponse.
     */
    public String getDailyWageWorkerName() {
        return dailyWageWorkerName;
    }

    public void setDailyWageWorkerName(String dailyWageWorkerName) {
        this.dailyWageWorkerName = dailyWageWorkerName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLocationSite() {
        return locationSite;
    }

    public void setLocationSite(String locationSite) {
        this.locationSite = locationSite;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getContractorName() {
        return contractorName;
    }

    public void setContractorName(String contractorName) {
        this.contractorName = contractorName;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public Integer getFunctionId() {
        return functionId;
    }

    public void setFunctionId(Integer functionId) {
        this.functionId = functionId;
    }

}
