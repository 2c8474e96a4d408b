/*
 * Holds one permit-to-work entry as plain fields: the chosen types, the working team as an id and
 * a name, the party type, start and end times kept as text, a description and pictures. Getters
 * and setters read and write the fields directly without copying. Unlike ObservationModel, the
 * picture list has no initial value, so getPictures returns null until setPictures runs.
 */
package com.wellevex.hseobservationsapp.utils.StorageManager;

import java.io.Serializable;
import java.util.List;

/**
 * One permit-to-work record. typeId and typeName hold the chosen PTW types joined with ", "
 * in the same order, for example "4, 9" and "Hot Work, Height Work".
 */
public class PermitToWorkModel implements Serializable {

    private Integer id;
    private Integer reportId;
    /**
     * Kept in step with typeName: in the permit test, ticking positions 0 and 2 of the type list
     * yields "1, 3" here and the matching titles in typeName.
     */
    private String typeId;
    private String typeName;
    private Integer workingTeamId;
    private String workingTeamName;
    private String workingPartyType;
    /**
     * Plain text; the tests compare its first 16 characters, the date, a 'T', then hours and
     * minutes, and expect ASCII digits even under an Arabic default locale.
     */
    private String ptwStartTime;
    private String ptwEndTime;
    private String description;
    /**
     * Null until setPictures, so callers must set a list before adding to it.
     */
    private List<byte[]> pictures;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setWorkingTeamId(Integer workingTeamId) {
        this.workingTeamId = workingTeamId;
    }

    public String getWorkingTeamName() {
        return workingTeamName;
    }

    public void setWorkingTeamName(String workingTeamName) {
        this.workingTeamName = workingTeamName;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<byte[]> getPictures() {
        return pictures;
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public void setPictures(List<byte[]> pictures) {
        this.pictures = pictures;
    }
}
