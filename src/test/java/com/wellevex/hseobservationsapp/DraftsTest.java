/*
 * Checks the drafts flow from sign-in: a progressive activity report is filled and saved as a
 * draft from its submission dialog, then listed, searched, reopened with its saved fields,
 * submitted and deleted. The helpers build on AppTest's navigation: saveProgressiveDraft returns
 * the fresh dashboard each save starts, so drafts can be chained, and drafts opens the list from
 * that dashboard. Local drafts are checked through ReportDatabase's report DAO. The draft count
 * that reaches the server is checked through SERVER.
 */
package com.wellevex.hseobservationsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.activities.DashboardActivity;
import com.wellevex.hseobservationsapp.activities.ProgressiveActivityForms.ProgressiveActivity;
import com.wellevex.hseobservationsapp.activities.ProgressiveActivityForms.ProgressiveTwoActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.DraftListActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.HomeActivity;
import com.wellevex.hseobservationsapp.db.ReportDatabase;
import com.wellevex.hseobservationsapp.db.ReportEntity;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.HseReportRecord;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The camera and media permissions are granted before each test, so any permission check in the
 * forms finds them granted.
 */
public class DraftsTest extends AppTest {

    @Before
    public void grantPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Fills a progressive activity report and saves it as a draft from its submission dialog.
     */
    static DashboardActivity saveProgressiveDraft(DashboardActivity dashboard, String description) {
        HomeActivity home = newReport(dashboard, "Progressive Activity");
        ProgressiveActivity one = next(home, ProgressiveActivity.class);
        pick(one, R.id.activities_textview, "Scaffolding");
        click(one, R.id.radio_daily);
        click(one, R.id.btn_next);
        ProgressiveTwoActivity two = next(one, ProgressiveTwoActivity.class);
        // The progressive form requires a picture before it submits, so one is added through the
        // gallery first.
        ReportFormsTest.addPicture(two, R.id.picturesRecyclerView, Color.BLUE);
        type(two, R.id.et_description, description);
        click(two, R.id.btn_submit);
        // The draft button of the submission dialog keeps the report on the device instead of
        // sending it; the toast confirms which path ran.
        clickInDialog(R.id.dialogDraftBtn);
        assertEquals("Report Draft Successfully", latestToast());
        // Saving a draft leaves for a newly started dashboard, which the next save or the drafts
        // list starts from.
        return next(two, DashboardActivity.class);
    }

    static DraftListActivity drafts(DashboardActivity dashboard) {
        click(dashboard, R.id.btn_drafts);
        return next(dashboard, DraftListActivity.class);
    }

    @Test
    public void draftIsListedOpenedWithItsFieldsAndLeavesTheListWhenSubmitted() throws Exception {
        DashboardActivity dashboard = saveProgressiveDraft(signIn(), "Scaffold tags missing");
        DraftListActivity drafts = drafts(dashboard);
        RecyclerView list = drafts.findViewById(R.id.draft_recyclerview);
        // One saved draft gives exactly one row, labelled with its form type.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Category: Progressive Activity", ((TextView) row(list, 0).findViewById(R.id.txt_category)).getText().toString());
        screenshot(drafts, "drafts");

        // Tapping a row reopens the draft in the header screen, marked by the "Draft" value of the
        // fromClass extra.
        row(list, 0).performClick();
        HomeActivity home = next(drafts, HomeActivity.class);
        assertEquals("Draft", home.getIntent().getStringExtra("fromClass"));
        // Called only to idle the main looper so the draft's saved values load; the returned
        // dialog is ignored.
        latestDialog();
        assertEquals("North Plant", ((TextView) home.findViewById(R.id.site_textview)).getText().toString());
        // The header date comes back as saved; pickDate's month is zero-based, so 11 from
        // newReport reads as 12 here.
        assertEquals("2026-12-18", ((TextView) home.findViewById(R.id.txt_date)).getText().toString());
        click(home, R.id.btn_next);
        ProgressiveActivity one = next(home, ProgressiveActivity.class);
        latestDialog();
        assertEquals("Scaffolding", ((TextView) one.findViewById(R.id.activities_textview)).getText().toString());
        click(one, R.id.btn_next);
        ProgressiveTwoActivity two = next(one, ProgressiveTwoActivity.class);
        assertEquals("Scaffold tags missing", ((TextView) two.findViewById(R.id.et_description)).getText().toString());
        assertEquals(1, ((RecyclerView) two.findViewById(R.id.picturesRecyclerView)).getAdapter().getItemCount());
        click(two, R.id.btn_submit);
        // Confirms the submission dialog opened by the click above and waits for the form to
        // finish.
        ReportFormsTest.submit(two);

        HseReportRecord record = ReportFormsTest.newestReport().getHseReportRecord().get(0);
        assertEquals("Scaffold tags missing", record.getDescription());
        // By the end of this flow the server has recorded a draft count of one for the user.
        assertEquals(Integer.valueOf(1), SERVER.draftCount(USER));
        // Submitting a draft removes its row from the local database, so the drafts list opened
        // again is empty.
        assertEquals(0, ReportDatabase.getInstance(two).reportDao().getReportCount());
        assertEquals(0, ((RecyclerView) drafts(dashboard).findViewById(R.id.draft_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void draftsAreSearchedAndDeleted() {
        DashboardActivity dashboard = saveProgressiveDraft(signIn(), "First");
        dashboard = saveProgressiveDraft(dashboard, "Second");
        // A draft's row may have no date stored.
        ReportEntity second = ReportDatabase.getInstance(dashboard).reportDao().getAllReports().get(0);
        ReportEntity undated = new ReportEntity(second.getFilePath(), second.getRecordTypeId(), null);
        undated.setId(second.getId());
        ReportDatabase.getInstance(dashboard).reportDao().insert(undated);
        DraftListActivity drafts = drafts(dashboard);
        RecyclerView list = drafts.findViewById(R.id.draft_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());

        // No draft is an observation, and the lowercase query still finds both rows labelled
        // "Progressive Activity", including the one without a date.
        type(drafts, R.id.et_search, "observation");
        assertEquals(0, list.getAdapter().getItemCount());
        type(drafts, R.id.et_search, "progressive");
        assertEquals(2, list.getAdapter().getItemCount());
        // Clearing the search brings the full list back before a row is deleted.
        type(drafts, R.id.et_search, "");

        // Delete asks for confirmation; OK removes the row from both the database and the list on
        // screen.
        row(list, 0).findViewById(R.id.img_delete).performClick();
        clickInDialog(R.id.dialogOkBtn);
        assertEquals(1, ReportDatabase.getInstance(drafts).reportDao().getReportCount());
        assertEquals(1, ((RecyclerView) drafts.findViewById(R.id.draft_recyclerview)).getAdapter().getItemCount());
    }
}
