/*
 * Submits reports directly through the API service, then finds each one in the submitted-report
 * list and reopens it to check that its fields, pictures and status come back. submit builds the
 * request and returns the report as the list shows it. findInList signs in, opens the list and
 * narrows it to that report's code. openFromList then taps the single row and returns the
 * HomeActivity it starts. The edit test goes on through the forms and resubmits, checking that the
 * same report is updated rather than a new one created.
 */
package com.wellevex.hseobservationsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.activities.DashboardActivity;
import com.wellevex.hseobservationsapp.activities.HSETrainingForms.HseOneActivity;
import com.wellevex.hseobservationsapp.activities.InjuryRecordForms.InjuryFormOne;
import com.wellevex.hseobservationsapp.activities.InjuryRecordForms.InjuryFormThree;
import com.wellevex.hseobservationsapp.activities.InjuryRecordForms.InjuryFormTwo;
import com.wellevex.hseobservationsapp.activities.ObservationForms.ObservationOneActivity;
import com.wellevex.hseobservationsapp.activities.ObservationForms.ObservationTwoActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.HomeActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.ReportListActivity;
import com.wellevex.hseobservationsapp.apiservice.ApiServiceFactory;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.Report;
import com.wellevex.hseobservationsapp.utils.StorageManager.HseReportRequest;
import com.wellevex.hseobservationsapp.utils.StorageManager.HseTrainingModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.InjuryRecordModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.ObservationModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.PermitToWorkModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SubmittedReportsTest extends AppTest {
    /**
     * Two different byte arrays serve as before and after pictures. They are compared byte for
     * byte once the report is reopened, so a swap or a loss of either one fails the test.
     */
    private static final byte[] BEFORE = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
    private static final byte[] AFTER = {(byte) 0xFF, (byte) 0xD8, 4, 5};

    /**
     * An observation with a before and an after picture, as the app submits one.
     */
    static Report submitObservation(String description) throws Exception {
        ObservationModel observation = new ObservationModel();
        observation.setObservationClassId(2);
        observation.setHseObservationName("Unsafe Condition");
        observation.setObservationSubClassId(4);
        observation.setHseObservationSubClassName("Wet floor");
        observation.setRiskLevel("Low");
        // A false status is what findInList expects to see listed as "Closed" for this
        // observation.
        observation.setObservationStatus(false);
        observation.setDescription(description);
        observation.getBeforePictures().add(BEFORE);
        observation.getAfterPictures().add(AFTER);
        // Record type 1 is the observation type, the only one for which findInList checks the
        // status column.
        return submit(1, observation);
    }

    /**
     * Submits the records of the given report type, as the app does, and returns the report as the
     * server lists it.
     */
    static Report submit(int recordTypeId, Object... records) throws Exception {
        // The header fields are the same for every submitted report. Site 2 and supervisor 3 are
        // the ids the edit test expects to be shown by name on HomeActivity.
        HseReportRequest<List<Object>> request = new HseReportRequest<>();
        request.setObservationDate("2026-12-01");
        request.setSiteId(2);
        request.setSupervisorId(3);
        request.setShift("Night Shift(09:00PM - 06:00AM)");
        request.setDepartmentId(3);
        request.setBuildingId(3);
        request.setFloorId(3);
        request.setRecordTypeId(recordTypeId);
        request.setCreatedBy(USER);
        // The varargs become the report's data list, so calling with no records sends an empty
        // list, as one test below does.
        request.setReportData(Arrays.asList(records));
        // execute() runs the call synchronously on the test thread. Anything other than a
        // "success" result fails here, before the list is read.
        assertEquals("success", ApiServiceFactory.getApiService().saveHseReport(request).execute().body().getResult());
        // The returned report is read back from the server's list rather than built from the
        // request, so it carries the server-assigned code and id.
        return ReportFormsTest.newestReport();
    }

    /**
     * Finds the report in the submitted list by its code.
     */
    static ReportListActivity findInList(Report report) {
        DashboardActivity dashboard = signIn();
        click(dashboard, R.id.btn_reports);
        ReportListActivity reports = next(dashboard, ReportListActivity.class);
        RecyclerView list = reports.findViewById(R.id.report_recyclerview);
        // The list adapter is set only once the reports arrive, so typing before then would filter
        // nothing.
        waitFor("the report list", () -> list.getAdapter() != null);
        // The lowercased code must narrow the list to exactly one row, which relies on codes being
        // unique and on search ignoring case.
        type(reports, R.id.et_search, report.getCode().toLowerCase());
        assertEquals(1, list.getAdapter().getItemCount());
        // Only observation rows are checked for status, and every observation these tests submit
        // is expected to list as "Closed".
        if (report.getRecordTypeId() == 1) {
            assertEquals("Closed", ((TextView) row(list, 0).findViewById(R.id.txt_observation_status)).getText().toString());
            screenshot(reports, "submitted-reports");
        }
        return reports;
    }

    /**
     * Finds the report in the submitted list by its code and opens it for editing.
     */
    static HomeActivity openFromList(Report report) {
        ReportListActivity reports = findInList(report);
        // Tapping the only row loads the report before navigating, so the test waits until an
        // activity has been queued.
        row(reports.findViewById(R.id.report_recyclerview), 0).performClick();
        waitFor("the report to open", () -> shadowOf(reports).peekNextStartedActivity() != null);
        HomeActivity home = next(reports, HomeActivity.class);
        latestDialog();
        return home;
    }

    @Test
    public void reportPickedFromTheListOpensForEditingWithItsFieldsAndPictures() throws Exception {
        Report report = submitObservation("Water near the pump");
        HomeActivity home = openFromList(report);
        // Site 2 and supervisor 3 from submit come back as names, which shows the header was
        // restored from the server.
        assertEquals("South Yard", ((TextView) home.findViewById(R.id.site_textview)).getText().toString());
        assertEquals("Sara Malik", ((TextView) home.findViewById(R.id.supervisor_textview)).getText().toString());
        click(home, R.id.btn_next);
        ObservationOneActivity one = next(home, ObservationOneActivity.class);
        latestDialog();
        assertEquals("Wet floor", ((TextView) one.findViewById(R.id.observation_sub_textview)).getText().toString());
        // After the first form loads, the singleton holds the restored observation with both
        // pictures intact.
        ObservationModel restored = StorageManager.getInstance().getObservationsModel().get(0);
        assertArrayEquals(BEFORE, restored.getBeforePictures().get(0));
        assertArrayEquals(AFTER, restored.getAfterPictures().get(0));
        click(one, R.id.btn_next);
        ObservationTwoActivity two = next(one, ObservationTwoActivity.class);
        assertEquals("Water near the pump", ((TextView) two.findViewById(R.id.et_description)).getText().toString());
        type(two, R.id.et_description, "Water near the pump, mopped");
        click(two, R.id.btn_next);
        // The edited description is submitted through the forms, as a user would submit it.
        ReportFormsTest.submit(two);

        Report edited = ReportFormsTest.newestReport();
        // Matching code and id mean the edit updated the existing report rather than adding a new
        // one.
        assertEquals(report.getCode(), edited.getCode());
        assertEquals(report.getId(), edited.getId());
        assertEquals("Water near the pump, mopped", edited.getHseReportRecord().get(0).getDescription());
    }

    @Test
    public void reportWithRecordsWithAndWithoutPicturesOpensOnceWithAllOfThem() throws Exception {
        // One permit has no pictures and one has a picture, so loading has to cover both cases in
        // a single report.
        PermitToWorkModel plain = new PermitToWorkModel();
        plain.setDescription("Tank entry");
        PermitToWorkModel pictured = new PermitToWorkModel();
        pictured.setDescription("Roof work");
        pictured.setPictures(new ArrayList<>(List.of(BEFORE)));
        HomeActivity home = openFromList(submit(2, plain, pictured));
        // Two permits, not four, means the report was loaded only once.
        assertEquals(2, StorageManager.getInstance().getPermitToWorkModel().size());
        // Advancing the main looper by a second gives any delayed second launch time to happen
        // before the check that nothing else started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void observationsWithoutRecordsOrStatusListAsClosedAndOneWithoutRecordsOpensNothing() throws Exception {
        // A report whose single record is an empty map has no status field, yet findInList still
        // expects it listed as "Closed".
        findInList(submit(1, new HashMap<String, Object>()));
        // A report with no records at all also lists, but tapping it only shows and then removes
        // the progress dialog.
        ReportListActivity reports = findInList(submit(1));
        row(reports.findViewById(R.id.report_recyclerview), 0).performClick();
        waitFor("the dialog to close", () -> reports.getSupportFragmentManager().findFragmentByTag("progressDialog") == null);
        // Once the dialog is gone, no activity has been started.
        assertNull(shadowOf(reports).getNextStartedActivity());
    }

    @Test
    public void trainingOpenedAgainRestoresItsFields() throws Exception {
        HseTrainingModel training = new HseTrainingModel();
        training.setSafetyTopicId(1);
        training.setSafetyTopicName("Fire Safety");
        training.setTrainingType("On Floor");
        training.setEmployeeAttendance(8);
        training.setTrainingMinutes(30);
        training.setDescription("Extinguisher use");
        HomeActivity home = openFromList(submit(3, training));
        click(home, R.id.btn_next);
        HseOneActivity form = next(home, HseOneActivity.class);
        latestDialog();
        assertEquals("Fire Safety", ((TextView) form.findViewById(R.id.safety_textview)).getText().toString());
        // The training type "On Floor" is restored as the on-floor checkbox being checked.
        assertEquals(true, ((android.widget.CheckBox) form.findViewById(R.id.checkbox_onfloor)).isChecked());
        // The attendance count and session minutes come back as their decimal text.
        assertEquals("8", ((TextView) form.findViewById(R.id.et_no_of_employees)).getText().toString());
        assertEquals("30", ((TextView) form.findViewById(R.id.et_training_session)).getText().toString());
        assertEquals("Extinguisher use", ((TextView) form.findViewById(R.id.et_description)).getText().toString());
    }

    @Test
    public void injuryRecordOpenedAgainShowsTheFetchedEmployeeType() throws Exception {
        InjuryRecordModel injury = new InjuryRecordModel();
        // Incident id 4 must be shown by its fetched name on form one rather than as a number.
        injury.setIncidentId(4);
        injury.setInjuryId(3);
        injury.setWorkerId(1002);
        injury.setWorkerType("Employee/Contractor-Worker");
        injury.setEmployeeFullName("Nadia Shah");
        injury.setEmployeeWorkerType("Contractor-Worker");
        injury.setRootCause("Heat");
        injury.setActionTaken("Sent Home");
        HomeActivity home = openFromList(submit(4, injury));
        click(home, R.id.btn_next);
        InjuryFormOne one = next(home, InjuryFormOne.class);
        latestDialog();
        assertEquals("Personal Illness", ((TextView) one.findViewById(R.id.incident_type_textview)).getText().toString());
        click(one, R.id.btn_next);
        InjuryFormTwo two = next(one, InjuryFormTwo.class);
        assertEquals("Nadia Shah", ((TextView) two.findViewById(R.id.et_employee_name)).getText().toString());
        // The employee type saved with the record is shown unchanged on form two.
        assertEquals("Contractor-Worker", ((TextView) two.findViewById(R.id.et_employee_type)).getText().toString());
        click(two, R.id.btn_next);
        InjuryFormThree three = next(two, InjuryFormThree.class);
        latestDialog();
        assertEquals("Heat", ((TextView) three.findViewById(R.id.et_root_cause)).getText().toString());
        // Root cause and action taken are restored on the last form.
        assertEquals("Sent Home", ((TextView) three.findViewById(R.id.action_taken_textview)).getText().toString());
    }
}
