/*
 * Drives each report form type from sign-in through its screens to the server, then reads the
 * stored report back through the app's own API service and checks each field that arrived. Shared
 * helpers: newestReport fetches the last report listed for USER, submit confirms a form's
 * submission dialog and returns the dashboard, addPicture and pickTime fill picture and date-time
 * fields, and progressiveFirstScreen gets a progressive report past its first screen; DraftsTest
 * reuses submit, newestReport and addPicture. Other tests check validation toasts in their order,
 * what the StorageManager singleton holds after picks from filtered lists, ASCII digits under an
 * Arabic locale, and pictures that arrive while a form is stopped or recreated.
 */
package com.wellevex.hseobservationsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.activities.DashboardActivity;
import com.wellevex.hseobservationsapp.activities.HSETrainingForms.HseOneActivity;
import com.wellevex.hseobservationsapp.activities.InjuryRecordForms.InjuryFormOne;
import com.wellevex.hseobservationsapp.activities.InjuryRecordForms.InjuryFormThree;
import com.wellevex.hseobservationsapp.activities.InjuryRecordForms.InjuryFormTwo;
import com.wellevex.hseobservationsapp.activities.ObservationForms.ObservationNearMissActivity;
import com.wellevex.hseobservationsapp.activities.ObservationForms.ObservationOneActivity;
import com.wellevex.hseobservationsapp.activities.ObservationForms.ObservationTwoActivity;
import com.wellevex.hseobservationsapp.activities.OtherHSEActivityForms.OtherHseActivity;
import com.wellevex.hseobservationsapp.activities.PermitToWorkForms.PermitOneActivity;
import com.wellevex.hseobservationsapp.activities.PermitToWorkForms.PermitTwoActivity;
import com.wellevex.hseobservationsapp.activities.ProgressiveActivityForms.ProgressiveActivity;
import com.wellevex.hseobservationsapp.activities.ProgressiveActivityForms.ProgressiveTwoActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.HomeActivity;
import com.wellevex.hseobservationsapp.apiservice.ApiServiceFactory;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.HseReportRecord;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.Report;
import com.wellevex.hseobservationsapp.utils.StorageManager.ObservationModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Locale;

public class ReportFormsTest extends AppTest {

    @Before
    public void grantPictures() {
        // Granted up front so the camera and gallery steps reach their intents without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * The user's newest report as the server lists it.
     */
    static Report newestReport() throws Exception {
        // Runs the call synchronously on the test thread and assumes a body with at least one
        // report. It takes the last entry as the newest, so it relies on the server listing
        // reports in the order they were created.
        List<Report> reports = ApiServiceFactory.getApiService().getHseReportList(USER).execute().body().getReports();
        return reports.get(reports.size() - 1);
    }

    /**
     * Submits from the form's submission dialog and returns the dashboard it goes back to.
     */
    static DashboardActivity submit(Activity form) {
        // The OK button of the dialog opened by the form's submit or next button sends the report,
        // whereas DraftsTest uses the draft button of the same dialog.
        clickInDialog(R.id.dialogOkBtn);
        // The form finishes once submission is done, so waiting for isFinishing covers the server
        // call before the toast is read.
        waitFor("the report to be submitted", form::isFinishing);
        assertEquals("Report Submitted Successfully", latestToast());
        return next(form, DashboardActivity.class);
    }

    @Test
    public void observationGoesThroughItsTwoScreensToTheServer() throws Exception {
        HomeActivity home = newReport(signIn(), "Observation");
        ObservationOneActivity one = next(home, ObservationOneActivity.class);
        pick(one, R.id.observation_textview, "Unsafe Act");
        pick(one, R.id.observation_sub_textview, "PPE not worn");
        // Each picture slot opens a chooser dialog; its gallery button starts an ACTION_PICK
        // intent, which answerGallery answers with a JPEG file.
        click(one, R.id.img_before);
        clickInDialog(R.id.dialog_gallery_btn);
        answerGallery(one, pictureFile("before", Color.RED));
        click(one, R.id.img_after);
        clickInDialog(R.id.dialog_gallery_btn);
        answerGallery(one, pictureFile("after", Color.GREEN));
        // The pictures can reach the model after the result is handled, so the wait holds until
        // both lists of the first stored observation are non-empty.
        waitFor("both pictures", () -> !StorageManager.getInstance().getObservationsModel().get(0).getAfterPictures().isEmpty()
                && !StorageManager.getInstance().getObservationsModel().get(0).getBeforePictures().isEmpty());
        screenshot(one, "observation-one");
        click(one, R.id.btn_next);

        ObservationTwoActivity two = next(one, ObservationTwoActivity.class);
        pick(two, R.id.risk_textview, "High");
        // The open choice is expected to be filed as observation status TRUE on the server record.
        click(two, R.id.rb_open);
        type(two, R.id.et_description, "Helmet missing at gate 3");
        // Next on the last screen opens the submission dialog that submit confirms.
        click(two, R.id.btn_next);
        submit(two);

        Report report = newestReport();
        // The header values travel with the report: the form type picked in newReport, the site,
        // and the date, whose zero-based picker month 11 arrives as 12.
        assertEquals(Integer.valueOf(1), report.getRecordTypeId());
        assertEquals("North Plant", report.getSite());
        assertEquals("2026-12-18", report.getObservationDate());
        HseReportRecord record = report.getHseReportRecord().get(0);
        assertEquals("PPE not worn", record.getObservationSubClassTitle());
        assertEquals("High", record.getRiskLevel());
        assertEquals(Boolean.TRUE, record.getObservationStatus());
        assertEquals("Helmet missing at gate 3", record.getDescription());
        // The uploaded documents keep slot order, the before picture first and the after picture
        // second, each tagged with its slot.
        assertEquals("OBSERVATION_BEFORE", record.getUploadedDocuments().get(0).getType());
        assertEquals("OBSERVATION_AFTER", record.getUploadedDocuments().get(1).getType());
    }

    @Test
    public void nearMissClassOpensTheNearMissScreenWhichReturnsToTheDashboard() {
        HomeActivity home = newReport(signIn(), "Observation");
        ObservationOneActivity one = next(home, ObservationOneActivity.class);
        // Picking the near miss class routes Next to ObservationNearMissActivity instead of the
        // second observation screen.
        pick(one, R.id.observation_textview, "Near Miss");
        pick(one, R.id.observation_sub_textview, "Falling object");
        // One-byte arrays are put straight into the live picture lists, skipping the gallery, so
        // Next gets past the picture checks.
        StorageManager.getInstance().getObservationsModel().get(0).getBeforePictures().add(new byte[]{1});
        StorageManager.getInstance().getObservationsModel().get(0).getAfterPictures().add(new byte[]{2});
        click(one, R.id.btn_next);
        ObservationNearMissActivity nearMiss = next(one, ObservationNearMissActivity.class);
        // The near miss screen returns straight to the dashboard from its submit button, with no
        // dialog confirmed in between.
        click(nearMiss, R.id.btn_submit);
        next(nearMiss, DashboardActivity.class);
    }

    @Test
    public void headerKeepsTheSiteAndFormTypePickedFromATypedList() {
        DashboardActivity dashboard = signIn();
        click(dashboard, R.id.btn_new_report);
        HomeActivity home = next(dashboard, HomeActivity.class);
        waitFor("the lookup lists", () -> ((AutoCompleteTextView) home.findViewById(R.id.site_textview)).getAdapter() != null);
        // Typing narrows the site list to one entry, so "South Yard" sits at position 0 of the
        // filtered list; the site id of 2 checked below shows the id comes from the picked entry,
        // not from that position.
        typeToFilter(home, R.id.site_textview, "South", 1);
        pick(home, R.id.site_textview, "South Yard");
        // Same check for the form type list, whose record type id must also come out as 2.
        typeToFilter(home, R.id.form_textview, "Permit", 1);
        pick(home, R.id.form_textview, "Permit to Work");
        assertEquals(2, StorageManager.getInstance().getSite_id());
        assertEquals(2, StorageManager.getInstance().getRecordTypeId());
    }

    @Test
    public void observationClassPickedFromATypedListDropsTheSubClassOfTheOneBefore() {
        ObservationOneActivity one = next(newReport(signIn(), "Observation"), ObservationOneActivity.class);
        pick(one, R.id.observation_textview, "Unsafe Act");
        pick(one, R.id.observation_sub_textview, "PPE not worn");
        // Picking a new class from a filtered list must clear the sub class chosen for the old
        // one, so Next asks for a sub class again.
        typeToFilter(one, R.id.observation_textview, "Unsafe C", 1);
        pick(one, R.id.observation_textview, "Unsafe Condition");
        ObservationModel observation = StorageManager.getInstance().getObservationsModel().get(0);
        assertEquals(2, observation.getObservationClassId());
        assertNull(observation.getHseObservationSubClassName());
        click(one, R.id.btn_next);
        assertEquals("Please select observation sub class.", latestToast());
    }

    @Test
    public void observationPhotoTakenWhileTheScreenIsRecreatedFillsItsSlot() {
        HomeActivity home = newReport(signIn(), "Observation");
        // Built through a controller rather than next so the test can recreate this screen while
        // the camera is out.
        ActivityController<ObservationOneActivity> one = Robolectric.buildActivity(ObservationOneActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        click(one.get(), R.id.img_before);
        clickInDialog(R.id.dialog_camera_btn);
        // The result reaches the recreated instance; the picture must still go to the before slot
        // chosen earlier, and the after list stays empty.
        answerCameraAfterRecreate(one, pictureFile("before", Color.RED));
        ObservationModel observation = StorageManager.getInstance().getObservationsModel().get(0);
        waitFor("the before picture", () -> !observation.getBeforePictures().isEmpty());
        assertTrue(observation.getAfterPictures().isEmpty());
    }

    @Test
    public void missingRequiredFieldsShowTheFormsOwnMessages() {
        HomeActivity home = newReport(signIn(), "Observation");
        ObservationOneActivity one = next(home, ObservationOneActivity.class);
        // Validation runs in order: the class is reported missing first, and once class and sub
        // class are picked, the before picture.
        click(one, R.id.btn_next);
        assertEquals("Please select observation class.", latestToast());
        pick(one, R.id.observation_textview, "Unsafe Act");
        pick(one, R.id.observation_sub_textview, "PPE not worn");
        click(one, R.id.btn_next);
        assertEquals("Please select before picture.", latestToast());
        // No screen is started while a required field is missing.
        assertTrue(shadowOf(one).getNextStartedActivity() == null);
    }

    /**
     * Adds a picture through the upload button and the gallery, and waits until the form shows it.
     */
    static void addPicture(Activity form, int recyclerId, int color) {
        // Uses the gallery path.
        addPicture(form, recyclerId, color, false);
    }

    /**
     * With camera set, the JPEG is copied to where the capture intent's output URI points before
     * the result is delivered; otherwise the gallery intent is answered.
     */
    static void addPicture(Activity form, int recyclerId, int color, boolean camera) {
        RecyclerView pictures = form.findViewById(recyclerId);
        // Counts rows first, so the wait is for exactly one more row even when the form already
        // shows pictures.
        int before = pictures.getAdapter().getItemCount();
        click(form, R.id.img_upload);
        clickInDialog(camera ? R.id.dialog_camera_btn : R.id.dialog_gallery_btn);
        if (camera) {
            // The color in the file name gives each color its own cache file.
            answerCamera(form, pictureFile("picture" + color, color));
        } else {
            answerGallery(form, pictureFile("picture" + color, color));
        }
        waitFor("the picture", () -> pictures.getAdapter().getItemCount() == before + 1);
    }

    /**
     * The icon opens a date picker and then a time picker; the month is always zero-based 11 and
     * the minute always 30. The last latestDialog call is made only to idle the looper so the
     * picked time is applied.
     */
    static void pickTime(Activity form, int id, int day, int hour) {
        click(form, id);
        pickDate(2026, 11, day);
        TimePickerDialog dialog = (TimePickerDialog) latestDialog();
        dialog.updateTime(hour, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        latestDialog();
    }

    @Test
    public void permitToWorkGoesThroughItsTwoScreensToTheServer() throws Exception {
        HomeActivity home = newReport(signIn(), "Permit to Work");
        PermitOneActivity one = next(home, PermitOneActivity.class);
        // Both times fall on day 18, at 08:30 and 17:30.
        pickTime(one, R.id.img_start_time, 18, 8);
        pickTime(one, R.id.img_end_time, 18, 17);
        click(one, R.id.ptw_type_textview);
        AlertDialog types = (AlertDialog) latestDialog();
        RecyclerView list = types.findViewById(R.id.dialogRecyclerView);
        // Positions 0 and 2 are ticked; the field shows their titles joined with ", " in list
        // order, and the server later gets their ids the same way, "1, 3".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The dialog's positive button confirms the ticked types.
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        latestDialog();
        assertEquals("Hot Work, Confined Space", ((EditText) one.findViewById(R.id.ptw_type_textview)).getText().toString());
        pick(one, R.id.working_team_textview, "Civil");
        // The contractor checkbox sets the working party type, which the server record holds as
        // "Contractor".
        click(one, R.id.checkbox_contractor);
        click(one, R.id.btn_next);

        PermitTwoActivity two = next(one, PermitTwoActivity.class);
        // Uses the camera path, so the capture intent of this form is covered too.
        addPicture(two, R.id.ptwRecyclerView, Color.BLUE, true);
        type(two, R.id.et_description, "Welding on the roof");
        click(two, R.id.btn_submit);
        submit(two);

        HseReportRecord record = newestReport().getHseReportRecord().get(0);
        assertEquals("1, 3", record.getTypeIds());
        assertEquals("Hot Work, Confined Space", record.getTypeTitles());
        assertEquals("Civil", record.getWorkingTeamName());
        assertEquals("Contractor", record.getWorkingPartyType());
        // Only the first 16 characters are compared, so anything after the minutes, such as
        // seconds, doesn't affect the result.
        assertEquals("2026-12-18T08:30", record.getPtwStartTime().substring(0, 16));
        assertEquals("Welding on the roof", record.getDescription());
        assertEquals(1, record.getUploadedDocuments().size());
    }

    @Test
    public void reportDateAndPermitTimesKeepAsciiDigitsInAnArabicLocale() {
        Locale locale = Locale.getDefault();
        // An Arabic locale can format numbers with Arabic-Indic digits; the stored date and time
        // must still use ASCII digits.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            PermitOneActivity one = next(newReport(signIn(), "Permit to Work"), PermitOneActivity.class);
            pickTime(one, R.id.img_start_time, 18, 8);
            assertEquals("2026-12-18", StorageManager.getInstance().getObservationDate());
            assertEquals("2026-12-18T08:30", StorageManager.getInstance().getPermitToWorkModel().get(0).getPtwStartTime().substring(0, 16));
        } finally {
            // Restored in finally so a failing assertion doesn't leave the Arabic locale as the
            // default for later tests in the same JVM.
            Locale.setDefault(locale);
        }
    }

    /**
     * A new progressive activity whose first screen is filled and left with Next.
     */
    static ProgressiveActivity progressiveFirstScreen() {
        // Clicks Next but doesn't build the second screen, so each caller chooses between next and
        // a controller it can drive.
        ProgressiveActivity one = next(newReport(signIn(), "Progressive Activity"), ProgressiveActivity.class);
        pick(one, R.id.activities_textview, "Excavation");
        click(one, R.id.radio_weekly);
        click(one, R.id.btn_next);
        return one;
    }

    @Test
    public void progressiveActivityGoesThroughItsTwoScreensToTheServer() throws Exception {
        ProgressiveActivity one = progressiveFirstScreen();
        ProgressiveTwoActivity two = next(one, ProgressiveTwoActivity.class);
        // Submit checks the description before the pictures, and the two messages appear in that
        // order.
        click(two, R.id.btn_submit);
        assertEquals("Please enter description.", latestToast());
        type(two, R.id.et_description, "Trench shoring checked");
        click(two, R.id.btn_submit);
        assertEquals("Pictures are required.", latestToast());
        addPicture(two, R.id.picturesRecyclerView, Color.YELLOW);
        click(two, R.id.btn_submit);
        submit(two);

        HseReportRecord record = newestReport().getHseReportRecord().get(0);
        assertEquals("Excavation", record.getActivityName());
        assertEquals("Weekly", record.getActivityFrequency());
        assertEquals("Trench shoring checked", record.getDescription());
        assertEquals(1, record.getUploadedDocuments().size());
    }

    /**
     * After Back and Next, two pictures are added through the gallery while the form is paused and
     * stopped, then restarted and resumed with the result, as a device does it.
     */
    @Test
    public void progressiveActivityKeepsEveryPictureAddedAfterBack() throws Exception {
        ProgressiveActivity one = progressiveFirstScreen();
        ProgressiveTwoActivity first = next(one, ProgressiveTwoActivity.class);
        addPicture(first, R.id.picturesRecyclerView, Color.YELLOW);
        // Back returns to the first screen, and Next starts a new second screen, which should
        // still carry the picture added before Back.
        click(first, R.id.img_back);
        click(one, R.id.btn_next);
        // A controller is kept so the screen can be paused, stopped, restarted and resumed around
        // each result.
        ActivityController<ProgressiveTwoActivity> two = Robolectric.buildActivity(ProgressiveTwoActivity.class, shadowOf(one).getNextStartedActivity()).setup();
        RecyclerView pictures = two.get().findViewById(R.id.picturesRecyclerView);
        for (int color : new int[]{Color.RED, Color.GREEN}) {
            int before = pictures.getAdapter().getItemCount();
            click(two.get(), R.id.img_upload);
            clickInDialog(R.id.dialog_gallery_btn);
            // Stopping before the result is delivered means the form receives it while not
            // resumed.
            two.pause().stop();
            answerGallery(two.get(), pictureFile("picture" + color, color));
            // The row is expected only once the form is back in front.
            two.restart().resume();
            waitFor("the picture", () -> pictures.getAdapter().getItemCount() == before + 1);
        }
        type(two.get(), R.id.et_description, "Trench shoring checked");
        click(two.get(), R.id.btn_submit);
        submit(two.get());

        // Three documents: the picture added before Back and the two added after it.
        assertEquals(3, newestReport().getHseReportRecord().get(0).getUploadedDocuments().size());
    }

    @Test
    public void progressivePhotoTakenWhileTheScreenIsRecreatedIsAdded() {
        ProgressiveActivity one = progressiveFirstScreen();
        ActivityController<ProgressiveTwoActivity> two = Robolectric.buildActivity(ProgressiveTwoActivity.class, shadowOf(one).getNextStartedActivity()).setup();
        click(two.get(), R.id.img_upload);
        clickInDialog(R.id.dialog_camera_btn);
        // The camera result reaches the recreated instance, which must still add the picture to
        // its list.
        answerCameraAfterRecreate(two, pictureFile("picture", Color.BLUE));
        RecyclerView pictures = two.get().findViewById(R.id.picturesRecyclerView);
        waitFor("the picture", () -> pictures.getAdapter().getItemCount() == 1);
    }

    @Test
    public void hseTrainingIsFiledWithItsTopic() throws Exception {
        HomeActivity home = newReport(signIn(), "HSE Training");
        HseOneActivity training = next(home, HseOneActivity.class);
        // The missing topic is reported before any other field.
        click(training, R.id.btn_submit);
        assertEquals("Please select safety topic.", latestToast());
        pick(training, R.id.safety_textview, "First Aid");
        // The classroom checkbox is filed as training type "Classroom".
        click(training, R.id.checkbox_classroom);
        // Both counts are typed as text; the server record holds them as the integers 12 and 45.
        type(training, R.id.et_no_of_employees, "12");
        type(training, R.id.et_training_session, "45");
        type(training, R.id.et_description, "CPR drill");
        addPicture(training, R.id.tPicturesRecyclerView, Color.CYAN, true);
        click(training, R.id.btn_submit);
        submit(training);

        Report report = newestReport();
        // A training report is filed under record type 3, and its picture is tagged TRAINING.
        assertEquals(Integer.valueOf(3), report.getRecordTypeId());
        HseReportRecord record = report.getHseReportRecord().get(0);
        assertEquals("First Aid", record.getSafetyTopicTitle());
        assertEquals("Classroom", record.getTrainingType());
        assertEquals(Integer.valueOf(12), record.getEmployeeAttendance());
        assertEquals(Integer.valueOf(45), record.getTrainingMinutes());
        assertEquals("TRAINING", record.getUploadedDocuments().get(0).getType());
    }

    @Test
    public void hseInductionNeedsNoTopicNorLocation() throws Exception {
        HomeActivity home = newReport(signIn(), "HSE Induction");
        HseOneActivity induction = next(home, HseOneActivity.class);
        // The same HseOneActivity screen, headed for induction instead.
        assertEquals("HSE Induction", ((android.widget.TextView) induction.findViewById(R.id.form_heading)).getText().toString());
        click(induction, R.id.checkbox_onfloor);
        type(induction, R.id.et_no_of_employees, "3");
        type(induction, R.id.et_training_session, "20");
        type(induction, R.id.et_description, "New joiners");
        addPicture(induction, R.id.tPicturesRecyclerView, Color.MAGENTA);
        click(induction, R.id.btn_submit);
        submit(induction);

        Report report = newestReport();
        assertEquals(Integer.valueOf(7), report.getRecordTypeId());
        // No department or topic was picked for an induction, so both ids arrive as 0.
        assertEquals(Integer.valueOf(0), report.getDepartmentId());
        HseReportRecord record = report.getHseReportRecord().get(0);
        assertEquals(Integer.valueOf(0), record.getSafetyTopicId());
        assertEquals("On Floor", record.getTrainingType());
    }

    @Test
    public void injuryRecordFetchesTheEmployeeAndGoesToTheServer() throws Exception {
        HomeActivity home = newReport(signIn(), "Injury Record");
        InjuryFormOne one = next(home, InjuryFormOne.class);
        click(one, R.id.btn_next);
        // The incident type is the first field checked on Next.
        assertEquals("Please select incident type.", latestToast());
        pick(one, R.id.incident_type_textview, "Accident");
        pick(one, R.id.personal_illness_textview, "Fracture");
        pick(one, R.id.injury_type_textview, "Lost time injury");
        pick(one, R.id.body_part_textview, "Leg");
        pick(one, R.id.risk_type_textview, "Major");
        click(one, R.id.btn_next);

        InjuryFormTwo two = next(one, InjuryFormTwo.class);
        click(two, R.id.btn_next);
        // Next without an employee id is refused before any lookup.
        assertEquals("ID is required.", latestToast());
        type(two, R.id.et_employee_id_number, "9999");
        click(two, R.id.btn_fetch);
        // An unknown id produces the "Record not found" toast; waitFor keeps re-reading the latest
        // toast until it appears.
        waitFor("the unknown employee", () -> "Record not found".equals(latestToast()));
        // A known id fills the employee name field from the server once the answer arrives.
        type(two, R.id.et_employee_id_number, "1001");
        click(two, R.id.btn_fetch);
        EditText name = two.findViewById(R.id.et_employee_name);
        waitFor("the employee", () -> name.getText().toString().equals("Imran Ali"));
        click(two, R.id.btn_next);

        InjuryFormThree three = next(two, InjuryFormThree.class);
        type(three, R.id.et_root_cause, "Slippery ladder");
        pick(three, R.id.action_taken_textview, "Referred to Hospital");
        pick(three, R.id.status_after_textview, "Hospitalized");
        type(three, R.id.et_description, "Fell from the second step");
        addPicture(three, R.id.picturesRecyclerView, Color.GRAY);
        click(three, R.id.btn_submit);
        submit(three);

        HseReportRecord record = newestReport().getHseReportRecord().get(0);
        assertEquals("Accident", record.getIncidentName());
        assertEquals("Fracture", record.getInjuryName());
        assertEquals("Lost time injury", record.getInjuryType());
        assertEquals("Leg", record.getBodyPartName());
        // The typed id arrives as an integer worker id, and the employee's details come back
        // inside the record.
        assertEquals(Integer.valueOf(1001), record.getWorkerId());
        assertEquals("Imran Ali", record.getEmployee().getEmployeeFullName());
        assertEquals("Permanent", record.getEmployee().getEmployeeWorkerType());
        assertEquals("Slippery ladder", record.getRootCause());
        assertEquals("Referred to Hospital", record.getActionTaken());
        assertEquals("Hospitalized", record.getStatusAfterFirstAid());
    }

    @Test
    public void otherHseActivityIsFiledWithoutPictures() throws Exception {
        HomeActivity home = newReport(signIn(), "Other HSE Activity");
        OtherHseActivity other = next(home, OtherHseActivity.class);
        type(other, R.id.et_activityName, "Toolbox talk");
        // A name alone isn't enough; the frequency is checked next.
        click(other, R.id.btn_submit);
        assertEquals("Please select Activity Frequency.", latestToast());
        click(other, R.id.radio_monthly);
        type(other, R.id.et_description, "Ladder safety");
        // No picture is added, and submission still goes through.
        click(other, R.id.btn_submit);
        submit(other);

        HseReportRecord record = newestReport().getHseReportRecord().get(0);
        assertEquals("Toolbox talk", record.getActivityName());
        assertEquals("Monthly", record.getActivityFrequency());
        assertEquals("Ladder safety", record.getDescription());
    }
}
