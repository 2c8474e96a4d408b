/*
 * Holds one observation as plain fields for the report forms: the class and sub class, each as an
 * id with a name, plus a risk level, a status flag, a description and two picture lists. Getters
 * return the stored objects and setters store what they are given without copying it. A caller
 * that adds to the list from getBeforePictures() or getAfterPictures() therefore changes this
 * record directly, which is how the tests put picture bytes in without the gallery.
 */
package com.wellevex.hseobservationsapp.utils.StorageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One observation record: its class and sub class, risk, status, description and the
 * before and after pictures as compressed JPEG bytes. The picture lists start empty, so the
 * screens can clear them in place.
 */
public class ObservationModel implements Serializable {

    /**
     * Boxed, so both ids stay null until their setters run, unlike the int class ids below, which
     * read 0 until set.
     */
    private Integer id;
    private Integer reportId;
    /**
     * Zero until a class is picked; the tests expect 2 after the second class, "Unsafe Condition",
     * is picked from a filtered list.
     */
    private int observationClassId;
    private String hseObservationName;
    private int observationSubClassId;
    private String hseObservationSubClassName;
    private String riskLevel;
    /**
     * False until setObservationStatus is called; the observation test expects TRUE on the server
     * record after the open radio button is chosen.
     */
    private boolean observationStatus;
    private String description;
    private List<byte[]> beforePictures = new ArrayList<>();
    private List<byte[]> afterPictures = new ArrayList<>();

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public int getObservationClassId() {
        return observationClassId;
    }

    public void setObservationClassId(int observationClassId) {
        this.observationClassId = observationClassId;
    }

    public String getHseObservationName() {
        return hseObservationName;
    }

    public void setHseObservationName(String hseObservationName) {
        this.hseObservationName = hseObservationName;
    }

    public void setObservationSubClassId(int observationSubClassId) {
        this.observationSubClassId = observationSubClassId;
    }

    public String getHseObservationSubClassName() {
        return hseObservationSubClassName;
    }

    public void setHseObservationSubClassName(String hseObservationSubClassName) {
        this.hseObservationSubClassName = hseObservationSubClassName;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public boolean isObservationStatus() {
        return observationStatus;
    }

    public void setObservationStatus(boolean observationStatus) {
        this.observationStatus = observationStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<byte[]> getBeforePictures() {
        return beforePictures;
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes show here too; passing null
     * makes getBeforePictures return null instead of the initial empty list.
     */
    public void setBeforePictures(List<byte[]> beforePictures) {
        this.beforePictures = beforePictures;
    }

    public List<byte[]> getAfterPictures() {
        return afterPictures;
    }

    /**
     * Same as setBeforePictures: the reference is kept, and null replaces the initial empty list.
     */
    public void setAfterPictures(List<byte[]> afterPictures) {
        this.afterPictures = afterPictures;
    }
}
