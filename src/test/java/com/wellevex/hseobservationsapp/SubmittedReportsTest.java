package com.wellevex.hseobservationsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.activities.DashboardActivity;
import com.wellevex.hseobservationsapp.activities.ObservationForms.ObservationOneActivity;
import com.wellevex.hseobservationsapp.activities.ObservationForms.ObservationTwoActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.HomeActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.ReportListActivity;
import com.wellevex.hseobservationsapp.apiservice.ApiServiceFactory;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.Report;
import com.wellevex.hseobservationsapp.utils.StorageManager.HseReportRequest;
import com.wellevex.hseobservationsapp.utils.StorageManager.ObservationModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SubmittedReportsTest extends AppTest {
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
        observation.setObservationStatus(false);
        observation.setDescription(description);
        observation.getBeforePictures().add(BEFORE);
        observation.getAfterPictures().add(AFTER);
        List<ObservationModel> records = new ArrayList<>();
        records.add(observation);
        HseReportRequest<List<ObservationModel>> request = new HseReportRequest<>();
        request.setObservationDate("2026-12-01");
        request.setSiteId(2);
        request.setSupervisorId(3);
        request.setShift("Night Shift(09:00PM - 06:00AM)");
        request.setDepartmentId(3);
        request.setBuildingId(3);
        request.setFloorId(3);
        request.setRecordTypeId(1);
        request.setCreatedBy(USER);
        request.setReportData(records);
        assertEquals("success", ApiServiceFactory.getApiService().saveHseReport(request).execute().body().getResult());
        return ReportFormsTest.newestReport();
    }

    @Test
    public void reportPickedFromTheListOpensForEditingWithItsFieldsAndPictures() throws Exception {
        Report report = submitObservation("Water near the pump");
        DashboardActivity dashboard = signIn();
        click(dashboard, R.id.btn_reports);
        ReportListActivity reports = next(dashboard, ReportListActivity.class);
        RecyclerView list = reports.findViewById(R.id.report_recyclerview);
        waitFor("the report list", () -> list.getAdapter() != null);
        type(reports, R.id.et_search, report.getCode().toLowerCase());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Closed", ((TextView) row(list, 0).findViewById(R.id.txt_observation_status)).getText().toString());
        screenshot(reports, "submitted-reports");

        row(list, 0).performClick();
        waitFor("the report to open", () -> shadowOf(reports).peekNextStartedActivity() != null);
        HomeActivity home = next(reports, HomeActivity.class);
        latestDialog();
        assertEquals("South Yard", ((TextView) home.findViewById(R.id.site_textview)).getText().toString());
        assertEquals("Sara Malik", ((TextView) home.findViewById(R.id.supervisor_textview)).getText().toString());
        click(home, R.id.btn_next);
        ObservationOneActivity one = next(home, ObservationOneActivity.class);
        latestDialog();
        assertEquals("Wet floor", ((TextView) one.findViewById(R.id.observation_sub_textview)).getText().toString());
        ObservationModel restored = StorageManager.getInstance().getObservationsModel().get(0);
        assertArrayEquals(BEFORE, restored.getBeforePictures().get(0));
        assertArrayEquals(AFTER, restored.getAfterPictures().get(0));
        click(one, R.id.btn_next);
        ObservationTwoActivity two = next(one, ObservationTwoActivity.class);
        assertEquals("Water near the pump", ((TextView) two.findViewById(R.id.et_description)).getText().toString());
        type(two, R.id.et_description, "Water near the pump, mopped");
        click(two, R.id.btn_next);
        ReportFormsTest.submit(two);

        Report edited = ReportFormsTest.newestReport();
        assertEquals(report.getCode(), edited.getCode());
        assertEquals(report.getId(), edited.getId());
        assertEquals("Water near the pump, mopped", edited.getHseReportRecord().get(0).getDescription());
    }
}
