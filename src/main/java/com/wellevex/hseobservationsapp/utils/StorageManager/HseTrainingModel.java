/*
 * Holds one training record in plain fields set and read through accessors; implementing
 * Serializable lets Java object streams write and read it.
 */
package com.wellevex.hseobservationsapp.utils.StorageManager;

import java.io.Serializable;
import java.util.List;

/**
 * One HSE training or induction record. An induction has safety topic id 0 and the name
 * "Induction".
 */
public class HseTrainingModel implements Serializable {

    /**
     * id and reportId are boxed and have setters only, so they stay null until set and cannot be
     * read back through this class; the int fields start at 0 instead.
     */
    private Integer id;
    private Integer reportId;
    /**
     * A record whose topic was never set also reads 0 here, the id of an induction, so only the
     * name tells the two apart.
     */
    private int safetyTopicId;
    private String safetyTopicName;
    private String trainingType;
    private int employeeAttendance;
    private int trainingMinutes;
    private String description;
    /**
     * Each entry is the raw bytes of one picture; the list is null until set, and the getter and
     * setter pass the list itself rather than a copy.
     */
    private List<byte[]> pictures;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public int getSafetyTopicId() {
        return safetyTopicId;
    }

    public void setSafetyTopicId(int safetyTopicId) {
        this.safetyTopicId = safetyTopicId;
    }

    public String getSafetyTopicName() {
        return safetyTopicName;
    }

    public void setSafetyTopicName(String safetyTopicName) {
        this.safetyTopicName = safetyTopicName;
    }

    public String getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(String trainingType) {
        this.trainingType = trainingType;
    }

    public int getEmployeeAttendance() {
        return employeeAttendance;
    }

    public void setEmployeeAttendance(int employeeAttendance) {
        this.employeeAttendance = employeeAttendance;
    }

    public int getTrainingMinutes() {
        return trainingMinutes;
    }

    public void setTrainingMinutes(int trainingMinutes) {
        this.trainingMinutes = trainingMinutes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<byte[]> getPictures() {
        return pictures;
    }

    public void setPictures(List<byte[]> pictures) {
        this.pictures = pictures;
    }
}
