/*
 * Gathers every value of one injury record in plain fields; implementing Serializable lets Java
 * object streams write and read it. Each setter stores what it is given without checks, so nothing
 * here keeps one field consistent with another.
 */
package com.wellevex.hseobservationsapp.utils.StorageManager;

import java.io.Serializable;
import java.util.List;

/**
 * One injury record: the incident and injury picked in step one, the employee or daily-wage
 * visitor fetched in step two, and the root cause, action, status, description and pictures of
 * step three.
 */
public class InjuryRecordModel implements Serializable {

    /**
     * workerId starts at 0 and the strings at null until set; workerType is free text, not checked
     * against any set of values.
     */
    private int workerId;
    private String workerType;
    /**
     * The employee fields and the daily-wage fields sit side by side; setting one group never
     * clears the other, so a record can carry values of both.
     */
    private String employeeFullName;
    private String employeePositionTitle;
    private String employeeTenure;
    private String employeeJoiningDate;
    private String employeeWorkerType;
    private String dailyWageWorkerName;
    private String locationSite;
    private String cnic;
    private String contractorName;
    private String divisionDepartment;
    /**
     * Boxed, with setters but no getters, so they stay null until set and cannot be read back
     * through this class.
     */
    private Integer id;
    private Integer reportId;
    /**
     * Each lookup choice is kept as an id and a title set by separate calls; nothing ties the two,
     * so a caller that changes one must change the other.
     */
    private int incidentId;
    private String incidentName;
    /**
     * injuryId, injuryTypeId and bodyPartId have setters only; their titles are the only part of
     * those choices this class hands back.
     */
    private int injuryId;
    private String injuryName;
    private int injuryTypeId;
    private String injuryTypeName;
    private int bodyPartId;
    private String bodyPartName;
    /**
     * Kept as text rather than an id, so it holds whatever the caller passes.
     */
    private String riskLevel;
    private String rootCause;
    private String actionTaken;
    private String statusAfterFirstAid;
    private String description;
    /**
     * Each entry is the raw bytes of one picture; the list is null until set.
     */
    private List<byte[]> pictures;

    public int getWorkerId() {
        return workerId;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public String getWorkerType() {
        return workerType;
    }

    public void setWorkerType(String workerType) {
        this.workerType = workerType;
    }

    public String getEmployeeFullName() {
        return employeeFullName;
    }

    public void setEmployeeFullName(String employeeFullName) {
        this.employeeFullName = employeeFullName;
    }

    public String getEmployeePositionTitle() {
        return employeePositionTitle;
    }

    public void setEmployeePositionTitle(String employeePositionTitle) {
        this.employeePositionTitle = employeePositionTitle;
    }

    public String getEmployeeTenure() {
        return employeeTenure;
    }

    public void setEmployeeTenure(String employeeTenure) {
        this.employeeTenure = employeeTenure;
    }

    public String getEmployeeJoiningDate() {
        return employeeJoiningDate;
    }

    public void setEmployeeJoiningDate(String employeeJoiningDate) {
        this.employeeJoiningDate = employeeJoiningDate;
    }

    public String getEmployeeWorkerType() {
        return employeeWorkerType;
    }

    public void setEmployeeWorkerType(String employeeWorkerType) {
        this.employeeWorkerType = employeeWorkerType;
    }

    public String getDailyWageWorkerName() {
        return dailyWageWorkerName;
    }

    public void setDailyWageWorkerName(String dailyWageWorkerName) {
        this.dailyWageWorkerName = dailyWageWorkerName;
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

    public String getDivisionDepartment() {
        return divisionDepartment;
    }

    public void setDivisionDepartment(String divisionDepartment) {
        this.divisionDepartment = divisionDepartment;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public int getIncidentId() {
        return incidentId;
    }

    /**
     * The incident id and the injury picked under it are independent fields here; the incidentId
     * that links an HseInjury to its incident type is not checked when either is set.
     */
    public void setIncidentId(int incidentId) {
        this.incidentId = incidentId;
    }

    public String getIncidentName() {
        return incidentName;
    }

    public void setIncidentName(String incidentName) {
        this.incidentName = incidentName;
    }

    public void setInjuryId(int injuryId) {
        this.injuryId = injuryId;
    }

    public String getInjuryName() {
        return injuryName;
    }

    public void setInjuryName(String injuryName) {
        this.injuryName = injuryName;
    }

    public void setInjuryTypeId(int injuryTypeId) {
        this.injuryTypeId = injuryTypeId;
    }

    public String getInjuryTypeName() {
        return injuryTypeName;
    }

    public void setInjuryTypeName(String injuryTypeName) {
        this.injuryTypeName = injuryTypeName;
    }

    public void setBodyPartId(int bodyPartId) {
        this.bodyPartId = bodyPartId;
    }

    public String getBodyPartName() {
        return bodyPartName;
    }

    public void setBodyPartName(String bodyPartName) {
        this.bodyPartName = bodyPartName;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getRootCause() {
        return rootCause;
    }

    public void setRootCause(String rootCause) {
        this.rootCause = rootCause;
    }

    public String getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    public String getStatusAfterFirstAid() {
        return statusAfterFirstAid;
    }

    public void setStatusAfterFirstAid(String statusAfterFirstAid) {
        this.statusAfterFirstAid = statusAfterFirstAid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this record.
     */
    public List<byte[]> getPictures() {
        return pictures;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show up in this
     * record, and a null argument sets the field back to null.
     */
    public void setPictures(List<byte[]> pictures) {
        this.pictures = pictures;
    }
}
