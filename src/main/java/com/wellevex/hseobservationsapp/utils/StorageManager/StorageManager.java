/*
 * Keeps one report's state in memory behind a lazily created shared instance: header values such
 * as user, site, supervisor, department, building, floor and record type, plus seven lists of
 * module records. getInstance builds the instance and calls initialize, so each list starts with
 * one blank entry. The clear...Module methods reset a single list to that same one-entry shape,
 * and clearSingleton resets everything. setFromReportEntity loads another instance's values into
 * this one, and setInstance swaps the shared instance out wholesale. Getters hand out the live
 * lists, so callers and these reset methods act on the same list objects.
 */
package com.wellevex.hseobservationsapp.utils.StorageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so the scalar fields and the seven lists can be written out, with their
 * entries included as far as the record types allow; the static instance field is not part of that
 * form.
 */
public class StorageManager implements Serializable {

    /**
     * Stays null until the first getInstance call or a non-null setInstance; a deserialized copy
     * is a separate object until it is passed to setInstance.
     */
    private static StorageManager instance = null;
    private int id;
    private String code;
    private String createdAt;
    private int draftId;
    private String observationDate;
    private int userId;
    private String userName;
    private int site_id;
    private String siteName;
    private int supervisorId;
    private String supervisorName;
    private String shift;
    private int recordTypeId;
    /**
     * Starts as an empty string for newly constructed objects, unlike the other text fields.
     * clearSingleton sets it to null, so after a reset getRecordTypeName returns null rather than
     * "".
     */
    private String recordTypeName = "";
    private int departmentId;
    private String departmentName;
    private int buildingId;
    private String buildingName;
    private int floorId;
    private String floorName;
    private String appVersion;
    private String createdBy;
    /**
     * Each of the seven lists is null until initialize, setFromReportEntity or its setter assigns
     * it, since the constructor does nothing.
     */
    private List<ObservationModel> observationsModel;
    private List<ReportActivityModel> reportActivityModel;
    private List<ReportActivityModel> progressiveActivityModel;
    private List<ReportActivityModel> otherActivityModel;
    private List<PermitToWorkModel> permitToWorkModel;
    private List<HseTrainingModel> hseTrainingModel;
    private List<InjuryRecordModel> injuryRecordModel;
    /**
     * Package-private, and neither copied by setFromReportEntity nor reset by clearSingleton, so
     * its value survives both loading another report and a full reset.
     */
    String draftReportPath;

    /**
     * Private, so other code obtains instances through getInstance; deserialization can still
     * create separate objects.
     */
    private StorageManager() {
    }

    /**
     * Creates the object only on the first call and runs initialize before returning it, so the
     * first caller gets lists that each hold one blank entry. Later calls return the same object,
     * including one installed through setInstance.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
            instance.initialize();
        }
        return instance;
    }

    /**
     * Installs the given object as is, without calling initialize. Passing null makes the next
     * getInstance build and initialize a fresh instance.
     */
    public static void setInstance(StorageManager newInstance) {
        instance = newInstance;
    }

    // Each module list starts with one empty entry
    public void initialize() {
        // Assigns new lists rather than emptying the old ones, so anyone still holding a previous
        // list keeps its contents.
        this.observationsModel = new ArrayList<>();
        this.observationsModel.add(new ObservationModel());
        this.reportActivityModel = new ArrayList<>();
        this.reportActivityModel.add(new ReportActivityModel());
        this.progressiveActivityModel = new ArrayList<>();
        this.progressiveActivityModel.add(new ReportActivityModel());
        this.permitToWorkModel = new ArrayList<>();
        this.permitToWorkModel.add(new PermitToWorkModel());
        this.hseTrainingModel = new ArrayList<>();
        this.hseTrainingModel.add(new HseTrainingModel());
        this.injuryRecordModel = new ArrayList<>();
        this.injuryRecordModel.add(new InjuryRecordModel());
        this.otherActivityModel = new ArrayList<>();
        this.otherActivityModel.add(new ReportActivityModel());
    }

    public int getDraftId() {
        return draftId;
    }

    public void setDraftId(int draftId) {
        this.draftId = draftId;
    }

    public String getObservationDate() {
        return observationDate;
    }

    public void setObservationDate(String observationDate) {
        this.observationDate = observationDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(int supervisorId) {
        this.supervisorId = supervisorId;
    }

    public String getSupervisorName() {
        return supervisorName;
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public int getRecordTypeId() {
        return recordTypeId;
    }

    public void setRecordTypeId(int recordTypeId) {
        this.recordTypeId = recordTypeId;
    }

    public String getRecordTypeName() {
        return recordTypeName;
    }

    public void setRecordTypeName(String recordTypeName) {
        this.recordTypeName = recordTypeName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getDraftReportPath() {
        return draftReportPath;
    }

    public void setDraftReportPath(String draftReportPath) {
        this.draftReportPath = draftReportPath;
    }

    public int getFloorId() {
        return floorId;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from it changes this
     * instance's data directly, and a later clear...Module or clearSingleton call empties the list
     * the caller got here.
     */
    public List<ObservationModel> getObservationsModel() {
        return observationsModel;
    }

    /**
     * Stores the caller's list without copying it, so a later clearObservationModule or
     * clearSingleton empties that same list in the caller's hands. The other list setters below
     * behave the same way for their lists.
     */
    public void setObservationsModel(List<ObservationModel> observationsModel) {
        this.observationsModel = observationsModel;
    }

    public List<ReportActivityModel> getReportActivityModel() {
        return reportActivityModel;
    }

    public void setReportActivityModel(List<ReportActivityModel> reportActivityModel) {
        this.reportActivityModel = reportActivityModel;
    }

    public List<ReportActivityModel> getProgressiveActivityModel() {
        return progressiveActivityModel;
    }

    public void setProgressiveActivityModel(List<ReportActivityModel> progressiveActivityModel) {
        this.progressiveActivityModel = progressiveActivityModel;
    }

    public List<PermitToWorkModel> getPermitToWorkModel() {
        return permitToWorkModel;
    }

    public void setPermitToWorkModel(List<PermitToWorkModel> permitToWorkModel) {
        this.permitToWorkModel = permitToWorkModel;
    }

    public List<HseTrainingModel> getHseTrainingModel() {
        return hseTrainingModel;
    }

    public void setHseTrainingModel(List<HseTrainingModel> hseTrainingModel) {
        this.hseTrainingModel = hseTrainingModel;
    }

    public List<InjuryRecordModel> getInjuryRecordModel() {
        return injuryRecordModel;
    }

    public void setInjuryRecordModel(List<InjuryRecordModel> injuryRecordModel) {
        this.injuryRecordModel = injuryRecordModel;
    }

    public List<ReportActivityModel> getOtherActivityModel() {
        return otherActivityModel;
    }

    public void setOtherActivityModel(List<ReportActivityModel> otherActivityModel) {
        this.otherActivityModel = otherActivityModel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Empties the list in place and then appends one new blank ObservationModel. A list holding,
     * say, three observations ends up holding exactly one blank entry, and every holder of that
     * list sees the change. The other clear...Module methods follow this same pattern for their
     * own list and record type.
     */
    public void clearObservationModule() {
        if (observationsModel != null) {
            observationsModel.clear();
        }
        observationsModel.add(new ObservationModel());
    }

    public void clearProgressiveActivityModule() {
        if (progressiveActivityModel != null) {
            progressiveActivityModel.clear();
        }
        progressiveActivityModel.add(new ReportActivityModel());
    }

    public void clearPermitToWorkModule() {
        if (permitToWorkModel != null) {
            permitToWorkModel.clear();
        }
        permitToWorkModel.add(new PermitToWorkModel());
    }

    public void clearHseTrainingModule() {
        if (hseTrainingModel != null) {
            hseTrainingModel.clear();
        }
        hseTrainingModel.add(new HseTrainingModel());
    }

    public void clearReportActivityModule() {
        if (reportActivityModel != null) {
            reportActivityModel.clear();
        }
        reportActivityModel.add(new ReportActivityModel());
    }

    public void clearInjuryRecordModule() {
        if (injuryRecordModel != null) {
            injuryRecordModel.clear();
        }
        injuryRecordModel.add(new InjuryRecordModel());
    }

    public void clearOtherActivityModule() {
        if (otherActivityModel != null) {
            otherActivityModel.clear();
        }
        otherActivityModel.add(new ReportActivityModel());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Copies the scalar fields, and each module list into a list of its own holding the same
     * records, so emptying this instance's lists leaves the source's as they are. createdBy and
     * draftReportPath are not copied and keep their current values.
     */
    public void setFromReportEntity(StorageManager report) {
        // Scalars are plain assignments: ints are copied by value and strings become shared
        // references to the same immutable values. id, code and createdAt go through getters while
        // the rest read the source's fields directly, which gives the same values here.
        this.id = report.getId();
        this.code = report.getCode();
        this.createdAt = report.getCreatedAt();
        this.draftId = report.draftId;
        this.observationDate = report.observationDate;
        this.userId = report.userId;
        this.userName = report.userName;
        this.site_id = report.site_id;
        this.siteName = report.siteName;
        this.supervisorId = report.supervisorId;
        this.supervisorName = report.supervisorName;
        this.shift = report.shift;
        this.recordTypeId = report.recordTypeId;
        this.recordTypeName = report.recordTypeName;
        this.departmentId = report.departmentId;
        this.departmentName = report.departmentName;
        this.buildingId = report.buildingId;
        this.buildingName = report.buildingName;
        this.floorId = report.floorId;
        this.floorName = report.floorName;
        this.appVersion = report.appVersion;
        // A null source list becomes an empty list with no blank entry, unlike the one-entry lists
        // from initialize. The copy is shallow, so editing a record's fields through either list
        // shows in both.
        this.observationsModel = report.getObservationsModel() != null ? new ArrayList<>(report.getObservationsModel()) : new ArrayList<>();
        this.reportActivityModel = report.getReportActivityModel() != null ? new ArrayList<>(report.getReportActivityModel()) : new ArrayList<>();
        this.progressiveActivityModel = report.getProgressiveActivityModel() != null ? new ArrayList<>(report.getProgressiveActivityModel()) : new ArrayList<>();
        this.otherActivityModel = report.getOtherActivityModel() != null ? new ArrayList<>(report.getOtherActivityModel()) : new ArrayList<>();
        this.permitToWorkModel = report.getPermitToWorkModel() != null ? new ArrayList<>(report.getPermitToWorkModel()) : new ArrayList<>();
        this.hseTrainingModel = report.getHseTrainingModel() != null ? new ArrayList<>(report.getHseTrainingModel()) : new ArrayList<>();
        this.injuryRecordModel = report.getInjuryRecordModel() != null ? new ArrayList<>(report.getInjuryRecordModel()) : new ArrayList<>();
    }

    /**
     * Order matters here. The old lists are emptied in place before initialize swaps in new
     * one-entry lists. Any other holder of the old lists also sees them emptied; a report passed
     * to setFromReportEntity is not one. Afterwards getters return the new lists.
     */
    public void clearSingleton() {
        // Ids return to 0 and text to null. draftReportPath is the only instance field this method
        // does not reset.
        this.id = 0;
        this.code = null;
        this.createdAt=null;
        this.draftId = 0;
        this.observationDate = null;
        this.userId = 0;
        this.userName = null;
        this.site_id = 0;
        this.siteName = null;
        this.supervisorId = 0;
        this.supervisorName = null;
        this.shift = null;
        this.recordTypeId = 0;
        this.recordTypeName = null;
        this.departmentId = 0;
        this.departmentName = null;
        this.buildingId = 0;
        this.buildingName = null;
        this.floorId = 0;
        this.floorName = null;
        this.appVersion = null;
        // Cleared here even though setFromReportEntity never copies it, so after a reset it stays
        // null until setCreatedBy is called.
        this.createdBy = null;
        // The null checks only guard the in-place clear. initialize below assigns new lists
        // regardless, so every list ends non-null with one blank entry.
        if (observationsModel != null) {
            this.observationsModel.clear();
        }
        if (reportActivityModel != null) {
            this.reportActivityModel.clear();
        }
        if (progressiveActivityModel != null) {
            this.progressiveActivityModel.clear();
        }
        if (otherActivityModel != null) {
            this.otherActivityModel.clear();
        }
        if (permitToWorkModel != null) {
            this.permitToWorkModel.clear();
        }
        if (hseTrainingModel != null) {
            this.hseTrainingModel.clear();
        }
        if (injuryRecordModel != null) {
            this.injuryRecordModel.clear();
        }
        initialize();
    }

    @Override
    public String toString() {
        // Prints the header values and every list's entries through their own toString. It leaves
        // out id, code, createdAt, draftId, userName, siteName and draftReportPath, so those never
        // appear in the result.
        return "StorageManager{" +
                "observation_date='" + observationDate + '\'' +
                ", userId=" + userId +
                ", site_id=" + site_id +
                ", supervisorId=" + supervisorId +
                ", supervisorName='" + supervisorName + '\'' +
                ", shift='" + shift + '\'' +
                ", recordTypeId=" + recordTypeId +
                ", recordTypeName='" + recordTypeName + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", buildingId=" + buildingId +
                ", buildingName='" + buildingName + '\'' +
                ", floorId=" + floorId +
                ", floorName='" + floorName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", observationsModel=" + observationsModel +
                ", reportActivityModel=" + reportActivityModel +
                ", progressiveActivityModel=" + progressiveActivityModel +
                ", otherActivityModel=" + otherActivityModel +
                ", permitToWorkModel=" + permitToWorkModel +
                ", hseTrainingModel=" + hseTrainingModel +
                ", injuryRecordModel=" + injuryRecordModel +
                '}';
    }
}
