package com.wellevex.hseobservationsapp.models.HseData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one floor of a site.
 */
public class HseFloor {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("siteId")
    @Expose
    private int siteId;

    /**
     * The dropdown adapters show this text, and a picked item writes it into the field.
     */
    @Override
    public String toString() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSiteId() {
        return siteId;
    }
}
