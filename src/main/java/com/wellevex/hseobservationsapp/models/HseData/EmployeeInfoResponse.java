/*
 * Holds one record that Gson fills from a JSON object with five camelCase keys, each mapped to a
 * String field with a getter and setter. Absent keys leave their fields null, and no value is
 * parsed or validated.
 */
package com.wellevex.hseobservationsapp.models.HseData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeInfoResponse {
    @SerializedName("workerType")
    @Expose
    private String workerType;
    @SerializedName("positionTitle")
    @Expose
    private String positionTitle;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    /**
     * The joining date and tenure are kept as raw strings exactly as the server sends them.
     * Nothing here parses them, so date or number handling falls to the caller.
     */
    @SerializedName("joiningDate")
    @Expose
    private String joiningDate;
    @SerializedName("employeeTenure")
    @Expose
    private String employeeTenure;

    public String getWorkerType() {
        return workerType;
    }

    public void setWorkerType(String workerType) {
        this.workerType = workerType;
    }

    public String getPositionTitle() {
        return positionTitle;
    }

    public void setPositionTitle(String positionTitle) {
        this.positionTitle = positionTitle;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

    public void setJoiningDate(String joiningDate) {
        this.joiningDate = joiningDate;
    }

    public String getEmployeeTenure() {
        return employeeTenure;
    }

    public void setEmployeeTenure(String employeeTenure) {
        this.employeeTenure = employeeTenure;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes.
        return "EmployeeInfoResponse{" +
                "workerType='" + workerType + '\'' +
                ", positionTitle='" + positionTitle + '\'' +
                ", fullName='" + fullName + '\'' +
                ", joiningDate='" + joiningDate + '\'' +
                ", employeeTenure='" + employeeTenure + '\'' +
                '}';
    }
}
