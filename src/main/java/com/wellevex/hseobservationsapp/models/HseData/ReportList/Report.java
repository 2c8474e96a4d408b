/*
 * Holds one submitted report as Gson reads it from the report list JSON, each field filled from
 * the key in its SerializedName annotation. The class only hands the values back through getters;
 * it has no setters and neither checks nor changes what it holds.
 */
package com.wellevex.hseobservationsapp.models.HseData.ReportList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one submitted report of the report list: its header and the records of its form type.
 */
public class Report {

    /**
     * Numbers are boxed Integers, so a key that is missing or null in the JSON leaves the field
     * null rather than 0; unboxing such a value without a check throws a NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    /**
     * Dates stay the raw strings the server sent; nothing here parses them or checks their format.
     */
    @SerializedName("observationDate")
    @Expose
    private String observationDate;
    /**
     * Site, supervisor, department, building and floor each come as an id with a title, so a
     * screen can show the title without looking the id up.
     */
    @SerializedName("siteId")
    @Expose
    private Integer siteId;
    @SerializedName("site")
    @Expose
    private String site;
    @SerializedName("supervisorId")
    @Expose
    private Integer supervisorId;
    @SerializedName("supervisorTitle")
    @Expose
    private String supervisorTitle;
    @SerializedName("shift")
    @Expose
    private String shift;
    @SerializedName("departmentId")
    @Expose
    private Integer departmentId;
    @SerializedName("departmentTitle")
    @Expose
    private String departmentTitle;
    @SerializedName("buildingId")
    @Expose
    private Integer buildingId;
    @SerializedName("buildingTitle")
    @Expose
    private String buildingTitle;
    @SerializedName("floorId")
    @Expose
    private Integer floorId;
    @SerializedName("floorTitle")
    @Expose
    private String floorTitle;
    @SerializedName("recordTypeId")
    @Expose
    private Integer recordTypeId;
    @SerializedName("recordTypeTitle")
    @Expose
    private String recordTypeTitle;
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    /**
     * Null, not an empty list, when the key is absent.
     */
    @SerializedName("hseReportRecord")
    @Expose
    private List<HseReportRecord> hseReportRecord;

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getObservationDate() {
        return observationDate;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public String getSite() {
        return site;
    }

    public Integer getSupervisorId() {
        return supervisorId;
    }

    public String getSupervisorTitle() {
        return supervisorTitle;
    }

    public String getShift() {
        return shift;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentTitle() {
        return departmentTitle;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public String getBuildingTitle() {
        return buildingTitle;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public String getFloorTitle() {
        return floorTitle;
    }

    public Integer getRecordTypeId() {
        return recordTypeId;
    }

    public String getRecordTypeTitle() {
        return recordTypeTitle;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns the list itself, so a caller that changes it changes this report.
     */
    public List<HseReportRecord> getHseReportRecord() {
        return hseReportRecord;
    }
}
