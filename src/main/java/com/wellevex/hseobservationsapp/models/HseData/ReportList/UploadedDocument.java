package com.wellevex.hseobservationsapp.models.HseData.ReportList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one picture stored with a report record. The file is served under the image URL
 * by its generated name; the type tells before pictures from after pictures.
 */
public class UploadedDocument {

    @SerializedName("generatedFilename")
    @Expose
    private String generatedFilename;
    @SerializedName("type")
    @Expose
    private String type;

    public String getGeneratedFilename() {
        return generatedFilename;
    }

    public String getType() {
        return type;
    }
}
