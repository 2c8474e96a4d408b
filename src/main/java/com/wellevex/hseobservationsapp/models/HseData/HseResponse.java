/*
 * Gathers many reference lists that arrive in one JSON object, one List field per key, such as
 * sites, departments, supervisors and observation classes. Gson creates each list and fills it
 * with element objects of the declared type. Callers then read the lists through getters, which
 * hand out the stored list itself. A key missing from the JSON leaves its list null rather than
 * empty. Getters and setters are not in field order, and no method depends on another or on call
 * order.
 */
package com.wellevex.hseobservationsapp.models.HseData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HseResponse {

    /**
     * A missing "sites" key, or one sent as JSON null, leaves this field null, so callers must
     * null-check it before iterating. The same holds for every list field below.
     */
    @SerializedName("sites")
    @Expose
    private List<Site> sites;
    /**
     * The key reads as singular but is declared as a List, so Gson expects a JSON array here. A
     * single object in its place makes deserialisation fail with a JsonSyntaxException instead of
     * yielding a one-item list.
     */
    @SerializedName("hseDepartment")
    @Expose
    private List<HseDepartment> hseDepartment;
    @SerializedName("hseKpis")
    @Expose
    private List<HseKpi> hseKpis;
    @SerializedName("hseActivities")
    @Expose
    private List<HseActivity> hseActivities;
    @SerializedName("hseBuildings")
    @Expose
    private List<HseBuilding> hseBuildings;
    @SerializedName("hseFloors")
    @Expose
    private List<HseFloor> hseFloors;
    @SerializedName("hseSafetyTrainingTopics")
    @Expose
    private List<HseSafetyTrainingTopic> hseSafetyTrainingTopics;
    @SerializedName("hseInjuredBodyPart")
    @Expose
    private List<HseInjuredBodyPart> hseInjuredBodyPart;
    @SerializedName("hseInjuryTypes")
    @Expose
    private List<HseInjuryType> hseInjuryTypes;
    @SerializedName("hseIncidentTypes")
    @Expose
    private List<HseIncidentType> hseIncidentTypes;
    @SerializedName("hseInjuries")
    @Expose
    private List<HseInjury> hseInjuries;
    @SerializedName("hseWorkingTeam")
    @Expose
    private List<HseWorkingTeam> hseWorkingTeam;
    @SerializedName("hsePtwType")
    @Expose
    private List<HsePtwType> hsePtwType;
    /**
     * "supervisors" and "recordTypes" carry no hse prefix, unlike most keys here. The key strings
     * must stay exactly as written even if fields are renamed.
     */
    @SerializedName("supervisors")
    @Expose
    private List<Supervisor> supervisors;
    @SerializedName("hseObservationClasses")
    @Expose
    private List<HseObservationClass> hseObservationClasses;
    @SerializedName("hseObservationSubClasses")
    @Expose
    private List<HseObservationSubClass> hseObservationSubClasses;
    @SerializedName("recordTypes")
    @Expose
    private List<RecordType> recordTypes;

    /**
     * Returns the stored list, not a copy, so adding or removing items through it changes this
     * response for every other holder of it.
     */
    public List<HseInjuryType> getHseInjuryTypes() {
        return hseInjuryTypes;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through the getter.
     */
    public void setHseInjuryTypes(List<HseInjuryType> hseInjuryTypes) {
        this.hseInjuryTypes = hseInjuryTypes;
    }

    public List<HseFloor> getHseFloors() {
        return hseFloors;
    }

    public void setHseFloors(List<HseFloor> hseFloors) {
        this.hseFloors = hseFloors;
    }

    public List<HseObservationSubClass> getHseObservationSubClasses() {
        return hseObservationSubClasses;
    }

    public void setHseObservationSubClasses(List<HseObservationSubClass> hseObservationSubClasses) {
        this.hseObservationSubClasses = hseObservationSubClasses;
    }

    public List<RecordType> getRecordTypes() {
        return recordTypes;
    }

    public void setRecordTypes(List<RecordType> recordTypes) {
        this.recordTypes = recordTypes;
    }

    public List<HseObservationClass> getHseObservationClasses() {
        return hseObservationClasses;
    }

    public void setHseObservationClasses(List<HseObservationClass> hseObservationClasses) {
        this.hseObservationClasses = hseObservationClasses;
    }

    public List<HseActivity> getHseActivities() {
        return hseActivities;
    }

    public void setHseActivities(List<HseActivity> hseActivities) {
        this.hseActivities = hseActivities;
    }

    public List<Site> getSites() {
        return sites;
    }

    public void setSites(List<Site> sites) {
        this.sites = sites;
    }

    public List<HseDepartment> getHseDepartment() {
        return hseDepartment;
    }

    public void setHseDepartment(List<HseDepartment> hseDepartment) {
        this.hseDepartment = hseDepartment;
    }

    public List<HseKpi> getHseKpis() {
        return hseKpis;
    }

    public void setHseKpis(List<HseKpi> hseKpis) {
        this.hseKpis = hseKpis;
    }

    public List<HseIncidentType> getHseIncidentTypes() {
        return hseIncidentTypes;
    }

    public void setHseIncidentTypes(List<HseIncidentType> hseIncidentTypes) {
        this.hseIncidentTypes = hseIncidentTypes;
    }

    public List<HseInjuredBodyPart> getHseInjuredBodyPart() {
        return hseInjuredBodyPart;
    }

    public void setHseInjuredBodyPart(List<HseInjuredBodyPart> hseInjuredBodyPart) {
        this.hseInjuredBodyPart = hseInjuredBodyPart;
    }

    public List<HsePtwType> getHsePtwType() {
        return hsePtwType;
    }

    public void setHsePtwType(List<HsePtwType> hsePtwType) {
        this.hsePtwType = hsePtwType;
    }


    public List<HseSafetyTrainingTopic> getHseSafetyTrainingTopics() {
        return hseSafetyTrainingTopics;
    }

    public void setHseSafetyTrainingTopics(List<HseSafetyTrainingTopic> hseSafetyTrainingTopics) {
        this.hseSafetyTrainingTopics = hseSafetyTrainingTopics;
    }

    public List<HseBuilding> getHseBuildings() {
        return hseBuildings;
    }

    public void setHseBuildings(List<HseBuilding> hseBuildings) {
        this.hseBuildings = hseBuildings;
    }

    public List<HseWorkingTeam> getHseWorkingTeam() {
        return hseWorkingTeam;
    }

    public void setHseWorkingTeam(List<HseWorkingTeam> hseWorkingTeam) {
        this.hseWorkingTeam = hseWorkingTeam;
    }

    public List<HseInjury> getHseInjuries() {
        return hseInjuries;
    }

    public void setHseInjuries(List<HseInjury> hseInjuries) {
        this.hseInjuries = hseInjuries;
    }

    public List<Supervisor> getSupervisors() {
        return supervisors;
    }

    /**
     * Behaves like the other setters and stores the given list without copying.
     */
    public void setSupervisors(List<Supervisor> supervisors) { this.supervisors = supervisors; }

}
