/*
 * Holds the employee details nested under the "employee" key of HseReportRecord. Gson fills the
 * six fields from keys that mostly carry an employee prefix, unlike the bare keys in
 * EmployeeInfoResponse, so the two classes cannot read each other's JSON. Parsed that way, fields
 * would simply stay null. No toString is overridden, so logging an instance shows only the class
 * name and hash.
 */
package com.wellevex.hseobservationsapp.models.HseData.ReportList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Employee {

    @SerializedName("employeeFullName")
    @Expose
    private String employeeFullName;
    /**
     * A boxed Integer stays null when the key is absent. Assigning it to an int unboxes it and
     * throws NullPointerException.
     */
    @SerializedName("positionId")
    @Expose
    private Integer positionId;
    @SerializedName("employeePositionTitle")
    @Expose
    private String employeePositionTitle;
    /**
     * Tenure and joining date stay as the server's raw text, with no parsing or format checking
     * here.
     */
    @SerializedName("employeeTenure")
    @Expose
    private String employeeTenure;
    @SerializedName("employeeJoiningDate")
    @Expose
    private String employeeJoiningDate;
    @SerializedName("employeeWorkerType")
    @Expose
    private String employeeWorkerType;

    public String getEmployeeFullName() {
        return employeeFullName;
    }

    public void setEmployeeFullName(String employeeFullName) {
        this.employeeFullName = employeeFullName;
    }

    public Integer getPositionId() {
        return positionId;
    }

    public void setPositionId(Integer positionId) {
        this.positionId = positionId;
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

}
