/*
 * Holds one record that Gson builds from a JSON object whose keys contain spaces and a hyphen, and
 * exposes its five text values through getter and setter pairs. No value is checked or converted,
 * so any key missing from the JSON leaves its field null.
 */
package com.wellevex.hseobservationsapp.models.HseData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyWageResponse {
    /**
     * A JSON key with a space cannot be a Java identifier, so this annotation is the only link
     * between key and field. The field can be renamed freely, but the key string must match the
     * JSON exactly.
     */
    @SerializedName("Location Site")
    @Expose
    private String locationSite;
    @SerializedName("Cnic")
    @Expose
    private String cnic;
    @SerializedName("Contractor Name")
    @Expose
    private String contractorName;
    @SerializedName("Division-Department")
    @Expose
    private String divisionDepartment;
    @SerializedName("Name")
    @Expose
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so a null field prints as 'null' and cannot be
        // told apart from the literal text null.
        return "DailyWageResponse{" +
                "locationSite='" + locationSite + '\'' +
                ", cnic='" + cnic + '\'' +
                ", contractorName='" + contractorName + '\'' +
                ", divisionDepartment='" + divisionDepartment + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
