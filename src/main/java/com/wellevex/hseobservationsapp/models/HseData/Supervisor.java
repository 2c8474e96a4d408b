package com.wellevex.hseobservationsapp.models.HseData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one supervisor; siteId ties it to the Site it works at.
 */
public class Supervisor {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("siteId")
    @Expose
    private int siteId;

    /**
     * The dropdown adapters show this text, and a picked item writes it into the field.
     */
    @Override
    public String toString() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSiteId() {
        return siteId;
    }
}
