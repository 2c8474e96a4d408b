/*
 * Maps one report entry from JSON into a flat record whose fields span many report kinds side by
 * side, such as risk, injury, incident, training, ptw and observation data. It nests an Employee,
 * a Visit and a list of UploadedDocument. Several ids arrive next to a display text, such as
 * observationClassId with observationClassTitle, workingTeamId with workingTeamName and bodyPartId
 * with bodyPartName. No code keeps an id and its text in step, so they only agree if the server
 * sends them that way. Every field has a getter and setter pair and nothing more.
 */
package com.wellevex.hseobservationsapp.models.HseData.ReportList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HseReportRecord {

    /**
     * "reportId" and "id" are separate keys held independently. Nothing here derives one from the
     * other, so either may be null while the other is set.
     */
    @SerializedName("reportId")
    @Expose
    private Integer reportId;
    @SerializedName("workerId")
    @Expose
    private Integer workerId;
    @SerializedName("workerType")
    @Expose
    private String workerType;
    @SerializedName("riskLevel")
    @Expose
    private String riskLevel;
    /**
     * Like the other Integer ids here, this stays null when the key is absent. Reading it into an
     * int unboxes it and throws NullPointerException.
     */
    @SerializedName("bodyPartId")
    @Expose
    private Integer bodyPartId;
    @SerializedName("injuryTypeId")
    @Expose
    private Integer injuryTypeId;
    @SerializedName("incidentId")
    @Expose
    private Integer incidentId;
    @SerializedName("injuryId")
    @Expose
    private Integer injuryId;
    @SerializedName("safetyTopicId")
    @Expose
    private Integer safetyTopicId;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Declared as Object, so Gson's default handling stores whatever JSON shape arrives: a String,
     * a Double for any number (3 becomes 3.0), a Boolean, a List for an array, a Map for an
     * object, or null. Callers must check with instanceof before casting.
     */
    @SerializedName("pictures")
    @Expose
    private Object pictures;
    @SerializedName("actionTaken")
    @Expose
    private String actionTaken;
    /**
     * Null when "employee" is absent or JSON null, so nested getters need a null check first.
     */
    @SerializedName("employee")
    @Expose
    private Employee employee;
    @SerializedName("visit")
    @Expose
    private Visit visit;
    /**
     * Stays null, not empty, when the key is missing.
     */
    @SerializedName("uploadedDocuments")
    @Expose
    private List<UploadedDocument> uploadedDocuments;
    @SerializedName("rootCause")
    @Expose
    private String rootCause;
    @SerializedName("statusAfterFirstAid")
    @Expose
    private String statusAfterFirstAid;
    @SerializedName("activityName")
    @Expose
    private String activityName;
    @SerializedName("activityFrequency")
    @Expose
    private String activityFrequency;
    /**
     * Attendance and training minutes are Integers. A JSON number with a fraction, such as 30.5,
     * makes Gson throw a JsonSyntaxException rather than round it.
     */
    @SerializedName("employeeAttendance")
    @Expose
    private Integer employeeAttendance;
    @SerializedName("trainingMinutes")
    @Expose
    private Integer trainingMinutes;
    @SerializedName("trainingType")
    @Expose
    private String trainingType;
    /**
     * Held as a single String, not a list. Any splitting is left to the caller, and typeTitles
     * below is a separate string that nothing here aligns with it.
     */
    @SerializedName("typeIds")
    @Expose
    private String typeIds;
    @SerializedName("workingTeamId")
    @Expose
    private Integer workingTeamId;
    @SerializedName("workingPartyType")
    @Expose
    private String workingPartyType;
    /**
     * Start and end times stay as raw text. No parsing or start-before-end check happens here, and
     * comparing them as strings is not a time comparison.
     */
    @SerializedName("ptwStartTime")
    @Expose
    private String ptwStartTime;
    @SerializedName("ptwEndTime")
    @Expose
    private String ptwEndTime;
    @SerializedName("observationClassId")
    @Expose
    private Integer observationClassId;
    @SerializedName("observationSubClassId")
    @Expose
    private Integer observationSubClassId;
    /**
     * A boxed Boolean has three states: true, false and null when the key is absent. Writing if
     * (getObservationStatus()) unboxes it and throws NullPointerException on null.
     */
    @SerializedName("observationStatus")
    @Expose
    private Boolean observationStatus;
    /**
     * Before and after pictures are also Object, so they follow the same shape rules as pictures:
     * check the runtime type before casting.
     */
    @SerializedName("beforePictures")
    @Expose
    private Object beforePictures;
    @SerializedName("afterPictures")
    @Expose
    private Object afterPictures;
    /**
     * The titles and names from here down are display texts that arrive alongside their ids.
     * Changing an id through its setter does not update the matching text.
     */
    @SerializedName("observationClassTitle")
    @Expose
    private String observationClassTitle;
    @SerializedName("observationSubClassTitle")
    @Expose
    private String observationSubClassTitle;
    @SerializedName("workingTeamName")
    @Expose
    private String workingTeamName;
    @SerializedName("typeTitles")
    @Expose
    private String typeTitles;
    @SerializedName("safetyTopicTitle")
    @Expose
    private String safetyTopicTitle;
    @SerializedName("bodyPartName")
    @Expose
    private String bodyPartName;
    @SerializedName("injuryName")
    @Expose
    private String injuryName;
    @SerializedName("incidentName")
    @Expose
    private String incidentName;
    /**
     * This String has its own key, separate from the Integer injuryTypeId, and no code links the
     * two.
     */
    @SerializedName("injuryType")
    @Expose
    private String injuryType;

    /**
     * Getters are ordered differently from the fields, but each one simply returns its field.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getWorkerId() {
        return workerId;
    }

    public void setWorkerId(Integer workerId) {
        this.workerId = workerId;
    }

    public String getWorkerType() {
        return workerType;
    }

    public void setWorkerType(String workerType) {
        this.workerType = workerType;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public Integer getBodyPartId() {
        return bodyPartId;
    }

    public void setBodyPartId(Integer bodyPartId) {
        this.bodyPartId = bodyPartId;
    }

    public Integer getInjuryTypeId() {
        return injuryTypeId;
    }

    public void setInjuryTypeId(Integer injuryTypeId) {
        this.injuryTypeId = injuryTypeId;
    }

    public Integer getIncidentId() {
        return incidentId;
    }

    public void setIncidentId(Integer incidentId) {
        this.incidentId = incidentId;
    }

    public Integer getInjuryId() {
        return injuryId;
    }

    public void setInjuryId(Integer injuryId) {
        this.injuryId = injuryId;
    }

    public Integer getReportId() {
        return reportId;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }


    public String getRootCause() {
        return rootCause;
    }

    public void setRootCause(String rootCause) {
        this.rootCause = rootCause;
    }

    public String getStatusAfterFirstAid() {
        return statusAfterFirstAid;
    }

    public void setStatusAfterFirstAid(String statusAfterFirstAid) {
        this.statusAfterFirstAid = statusAfterFirstAid;
    }

    public String getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the raw Object exactly as Gson stored it, with no conversion to a picture list.
     */
    public Object getPictures() {
        return pictures;
    }

    public void setPictures(Object pictures) {
        this.pictures = pictures;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Visit getVisit() {
        return visit;
    }

    public void setVisit(Visit visit) {
        this.visit = visit;
    }

    /**
     * Returns the stored list itself, which may be null, so edits through it change this record.
     */
    public List<UploadedDocument> getUploadedDocuments() {
        return uploadedDocuments;
    }

    public void setUploadedDocuments(List<UploadedDocument> uploadedDocuments) {
        this.uploadedDocuments = uploadedDocuments;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityFrequency() {
        return activityFrequency;
    }

    public void setActivityFrequency(String activityFrequency) {
        this.activityFrequency = activityFrequency;
    }

    public Integer getSafetyTopicId() {
        return safetyTopicId;
    }

    public void setSafetyTopicId(Integer safetyTopicId) {
        this.safetyTopicId = safetyTopicId;
    }

    public Integer getEmployeeAttendance() {
        return employeeAttendance;
    }

    public void setEmployeeAttendance(Integer employeeAttendance) {
        this.employeeAttendance = employeeAttendance;
    }

    public Integer getTrainingMinutes() {
        return trainingMinutes;
    }

    public void setTrainingMinutes(Integer trainingMinutes) {
        this.trainingMinutes = trainingMinutes;
    }

    public String getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(String trainingType) {
        this.trainingType = trainingType;
    }

    public String getTypeIds() {
        return typeIds;
    }

    public void setTypeIds(String typeIds) {
        this.typeIds = typeIds;
    }

    public Integer getWorkingTeamId() {
        return workingTeamId;
    }

    public void setWorkingTeamId(Integer workingTeamId) {
        this.workingTeamId = workingTeamId;
    }

    public String getWorkingPartyType() {
        return workingPartyType;
    }

    public void setWorkingPartyType(String workingPartyType) {
        this.workingPartyType = workingPartyType;
    }

    public String getPtwStartTime() {
        return ptwStartTime;
    }

    public void setPtwStartTime(String ptwStartTime) {
        this.ptwStartTime = ptwStartTime;
    }

    public String getPtwEndTime() {
        return ptwEndTime;
    }

    public void setPtwEndTime(String ptwEndTime) {
        this.ptwEndTime = ptwEndTime;
    }

    public Integer getObservationClassId() {
        return observationClassId;
    }

    public void setObservationClassId(Integer observationClassId) {
        this.observationClassId = observationClassId;
    }

    public Integer getObservationSubClassId() {
        return observationSubClassId;
    }

    public void setObservationSubClassId(Integer observationSubClassId) {
        this.observationSubClassId = observationSubClassId;
    }

    public Boolean getObservationStatus() {
        return observationStatus;
    }

    public void setObservationStatus(Boolean observationStatus) {
        this.observationStatus = observationStatus;
    }

    public Object getBeforePictures() {
        return beforePictures;
    }

    public void setBeforePictures(Object beforePictures) {
        this.beforePictures = beforePictures;
    }

    public Object getAfterPictures() {
        return afterPictures;
    }

    public void setAfterPictures(Object afterPictures) {
        this.afterPictures = afterPictures;
    }

    public String getObservationClassTitle() {
        return observationClassTitle;
    }

    public void setObservationClassTitle(String observationClassTitle) {
        this.observationClassTitle = observationClassTitle;
    }

    public String getObservationSubClassTitle() {
        return observationSubClassTitle;
    }

    public void setObservationSubClassTitle(String observationSubClassTitle) {
        this.observationSubClassTitle = observationSubClassTitle;
    }

    public String getWorkingTeamName() {
        return workingTeamName;
    }

    public void setWorkingTeamName(String workingTeamName) {
        this.workingTeamName = workingTeamName;
    }

    public String getTypeTitles() {
        return typeTitles;
    }

    public void setTypeTitles(String typeTitles) {
        this.typeTitles = typeTitles;
    }

    public String getSafetyTopicTitle() {
        return safetyTopicTitle;
    }

    public void setSafetyTopicTitle(String safetyTopicTitle) {
        this.safetyTopicTitle = safetyTopicTitle;
    }

    public String getBodyPartName() {
        return bodyPartName;
    }

    public void setBodyPartName(String bodyPartName) {
        this.bodyPartName = bodyPartName;
    }

    public String getInjuryName() {
        return injuryName;
    }

    public void setInjuryName(String injuryName) {
        this.injuryName = injuryName;
    }

    public String getIncidentName() {
        return incidentName;
    }

    public void setIncidentName(String incidentName) {
        this.incidentName = incidentName;
    }

    public String getInjuryType() {
        return injuryType;
    }

    public void setInjuryType(String injuryType) {
        this.injuryType = injuryType;
    }
}
