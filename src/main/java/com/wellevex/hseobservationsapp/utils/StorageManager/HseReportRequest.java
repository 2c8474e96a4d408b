package com.wellevex.hseobservationsapp.utils.StorageManager;

/**
 * Body of a report submission: the header fields of the StorageManager and, as reportData, the
 * record list of the report type. A non-zero id and the code name a submitted report that is sent
 * again after editing. draftCount is the number of drafts kept on the device.
 */
public class HseReportRequest<T> {

    private int id;
    private String code;
    private String createdAt;
    private String observationDate;
    private int userId;
    private int siteId;
    private int supervisorId;
    private String supervisorName;
    private String shift;
    private int departmentId;
    private int buildingId;
    private int floorId;
    private int recordTypeId;
    private String createdBy;
    private String appVersion;
    private int draftCount;
    private T reportData;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setObservationDate(String observationDate) {
        this.observationDate = observationDate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setSupervisorId(int supervisorId) {
        this.supervisorId = supervisorId;
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public void setRecordTypeId(int recordTypeId) {
        this.recordTypeId = recordTypeId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDraftCount(int draftCount) {
        this.draftCount = draftCount;
    }

    public void setReportData(T reportData) {
        this.reportData = reportData;
    }
}
