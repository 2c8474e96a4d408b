/*
 * Holds one activity entry as plain fields: the activity name, a frequency as text, a description
 * and pictures, all read and written directly through getters and setters. The picture list has no
 * initial value, so getPictures returns null until setPictures runs.
 */
package com.wellevex.hseobservationsapp.utils.StorageManager;

import java.io.Serializable;
import java.util.List;

/**
 * One activity record, used by the progressive activity and the other HSE activity forms.
 */
public class ReportActivityModel implements Serializable {

    private Integer id;
    private Integer reportId;
    private String activityName;
    /**
     * Text such as "Weekly" or "Monthly"; the tests expect the same words on the server record.
     */
    private String activityFrequency;
    private String description;
    private List<byte[]> pictures;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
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
     * Keeps the caller's list, not a copy.
     */
    public void setPictures(List<byte[]> pictures) {
        this.pictures = pictures;
    }
}
