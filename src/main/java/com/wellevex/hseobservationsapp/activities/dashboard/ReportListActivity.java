/*
 * Lists the logged-in user's HSE reports, filters them as the user types, and turns a tapped
 * report into an editable draft in the shared StorageManager singleton before opening
 * HomeActivity. initializeLayout registers LiveData observers on LoginViewModel and then requests
 * the list. A tap goes through onItemClicked to getReportModel. That method copies the report
 * header and converts each record into the model type chosen by its record type id, downloading
 * pictures asynchronously where documents exist. The pendingRecords counter is shared between
 * getReportModel and navigateToHome, so HomeActivity starts only after the last record reports in.
 * Leaving the list clears the singleton.
 */
package com.wellevex.hseobservationsapp.activities.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.adapters.ReportListAdapter;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.helper.Preference;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.HseReportRecord;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.Report;
import com.wellevex.hseobservationsapp.utils.ProgressDialogFragment;
import com.wellevex.hseobservationsapp.utils.SelectReportListener;
import com.wellevex.hseobservationsapp.utils.StorageManager.HseTrainingModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.InjuryRecordModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.ObservationModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.PermitToWorkModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.ReportActivityModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;
import com.wellevex.hseobservationsapp.viewmodels.LoginViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Screen that both shows the report list and receives item taps, because it is passed to
 * ReportListAdapter as its SelectReportListener.
 */
public class ReportListActivity extends AppCompatActivity implements SelectReportListener {

    ImageView img_back;
    /**
     * Gets its adapter only when the view model emits a report list; until then it has a layout
     * manager but no adapter.
     */
    RecyclerView reportListRecyclerview;
    /**
     * Empty-state text, made visible only when the server returns zero reports.
     */
    TextView reportTextView;
    LoginViewModel loginViewModel;

    /**
     * Login user name read from preferences, and the only argument sent to the report list
     * request.
     */
    String userName;

    /**
     * Replaced by a new instance on every list emission, and stays null until the first one, which
     * the search watcher checks for.
     */
    ReportListAdapter reportListAdapter;

    EditText etSearch;

    /**
     * Records of the tapped report still to be added; HomeActivity opens after the last one.
     */
    private int pendingRecords;


    /**
     * Sets up edge-to-edge layout and the views, then wires the back arrow, system back and search
     * box. initializeLayout must run before those listeners are attached, because it is what
     * assigns img_back and etSearch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_report_list);
        // Pads the root view by the system bar insets, so content drawn edge to edge is not hidden
        // under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });



        /*
        Calling the initialize layout method here
         */
        initializeLayout();

        // Clears the shared draft before closing, so a report loaded from this list does not carry
        // over to the next screen that reads StorageManager.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageManager.getInstance().clearSingleton();
                finish();
            }
        });

        // Handles system back the same way as the arrow. The callback is created enabled, so it
        // replaces the default back behaviour instead of running alongside it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                StorageManager.getInstance().clearSingleton();
                finish();
            }
        });

        // Filters on every keystroke through the adapter's own filter; text typed before the first
        // list arrives is ignored, because the adapter is still null then.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (reportListAdapter != null) {
                    reportListAdapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

    }

    /**
     * Binds views, reads the user name, and subscribes to the view model's loading, error and
     * report-list LiveData, then triggers the first fetch. The observers are tied to this
     * activity's lifecycle, so they stop delivering once it is destroyed.
     */
    public void initializeLayout(){
        img_back = findViewById(R.id.img_back);
        reportListRecyclerview = findViewById(R.id.report_recyclerview);
        reportTextView=findViewById(R.id.report_textview);
        // Reads key LogInUser from the preference file Quality-Control; whatever it returns is
        // sent as is to getHSEReportListData.
        userName=Preference.getMyStringPref("Quality-Control", "LogInUser", this);
        reportListRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        etSearch=findViewById(R.id.et_search);

        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // A null loading value counts as not loading and dismisses the dialog.
        loginViewModel.getLoadingState().observe(this, isLoading -> {
            if (isLoading != null && isLoading) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        });
        // An empty message is replaced by a generic toast, so the user always sees some text when
        // the view model reports an error.
        loginViewModel.getErrorMessage().observe(this, error -> {
            if(error.isEmpty()){
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
        });
        // A null response is ignored and leaves the current adapter and empty-state view as they
        // are.
        loginViewModel.getReportListLiveData().observe(this, response -> {
            if (response != null) {
                // Create new adapter with this activity as the click listener
                reportListAdapter = new ReportListAdapter(response.getReports(), this, this);
                reportListRecyclerview.setAdapter(reportListAdapter);
                // INVISIBLE rather than GONE keeps the empty-state view's space in the layout when
                // reports exist.
                if(response.getReports().isEmpty())
                {
                    reportTextView.setVisibility(View.VISIBLE);
                }
                else{
                    reportTextView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Called only here, so the list is fetched once per activity creation; onResume does not
        // refetch after returning from HomeActivity.
        refreshReportList();
    }

    /**
     * Adds nothing to the superclass call; returning from HomeActivity shows the list as it was
     * loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Results arrive through the report-list observer registered in initializeLayout, not as a
     * return value.
     */
    public void refreshReportList(){
        loginViewModel.getHSEReportListData(userName);
    }

    /**
     * Adds a new dialog fragment under the tag progressDialog on each call; the fragment
     * transaction is committed asynchronously, so findFragmentByTag may not see it straight away.
     */
    public void showProgressDialog() {
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false); // Prevent user from dismissing
        progressDialog.show(getSupportFragmentManager(), "progressDialog");
    }

    /**
     * Looks the dialog up by tag and dismisses one instance if found; if the show transaction has
     * not been committed yet, the lookup returns null and nothing is dismissed.
     */
    public void dismissProgressDialog() {
        ProgressDialogFragment fragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progressDialog");
        if (fragment != null) {
            fragment.dismiss();
        }
    }






    /**
     * The position is not used; the report object alone drives loading the draft.
     */
    @Override
    public void onItemClicked(Report model, int position) {
        getReportModel(model);
    }

    /**
     * Fills the StorageManager singleton from the report: first the header fields, then one model
     * per non-null record by record type. The dialog stays up while the models are built.
     * Navigation happens later through navigateToHome callbacks, so the returned manager may still
     * be waiting for picture downloads when this returns. Example: type 2 with records [A with
     * documents, null, B without] sets pendingRecords to 2. B is stored at once and its navigate
     * call is posted for 100 ms later, A is stored when its download ends, and the second navigate
     * call opens HomeActivity.
     */
    public StorageManager getReportModel(Report report) {
        showProgressDialog();
        StorageManager storageManager = StorageManager.getInstance();


        // Draft id and user id are reset to 0, while the user name and creator both come from the
        // report's createdBy.
        storageManager.setDraftId(0);
        storageManager.setObservationDate(report.getObservationDate());
        storageManager.setUserId(0);
        storageManager.setUserName(report.getCreatedBy());
        storageManager.setSite_id(report.getSiteId());
        // Display names use an empty string when the report has no title, while the matching ids
        // are passed through unchanged.
        storageManager.setSiteName(Objects.toString(report.getSite(), ""));
        storageManager.setSupervisorId(report.getSupervisorId());
        storageManager.setSupervisorName(Objects.toString(report.getSupervisorTitle(), ""));
        storageManager.setDepartmentId(report.getDepartmentId());
        storageManager.setDepartmentName(Objects.toString(report.getDepartmentTitle(), ""));
        storageManager.setBuildingId(report.getBuildingId());
        storageManager.setBuildingName(Objects.toString(report.getBuildingTitle(), ""));
        storageManager.setFloorId(report.getFloorId());
        storageManager.setFloorName(Objects.toString(report.getFloorTitle(), ""));
        storageManager.setAppVersion(report.getAppVersion());
        storageManager.setCreatedBy(report.getCreatedBy());
        storageManager.setShift(report.getShift());
        storageManager.setRecordTypeId(report.getRecordTypeId());
        storageManager.setRecordTypeName(report.getRecordTypeTitle());
        storageManager.setId(report.getId());
        storageManager.setCode(report.getCode());
        storageManager.setCreatedAt(report.getCreatedAt());

        // Reset before any path runs, so a count left from an earlier tap cannot hold back or
        // trigger navigation.
        pendingRecords = 0;
        // A report with a null or empty record list skips all conversion, keeps pendingRecords at
        // 0 and ends with the delayed dismissal below, without opening HomeActivity.
        if(report.getHseReportRecord() != null && !report.getHseReportRecord().isEmpty()){

        List<HseReportRecord> hseReportRecord = report.getHseReportRecord();
        // Case 6 adds all its records at once and opens HomeActivity once; the others open it
        // after their last record is added.
        pendingRecords = report.getRecordTypeId() == 6 ? 1 : (int) hseReportRecord.stream().filter(Objects::nonNull).count();

        // Ids 1 to 7 each map to a model list in StorageManager; types 3 and 7 both go to
        // setHseTrainingModel, and types 5 and 6 both build ReportActivityModel lists but store
        // them under different setters.
        switch (report.getRecordTypeId()) {
            case 1: {

                // One list is shared by every record and every callback of this report. Records
                // are added when their pictures finish, so the final order follows completion
                // order, not server order.
                List<ObservationModel> obsList = new ArrayList<>();

                for (HseReportRecord obsRecord : hseReportRecord) {

                    // Null records are skipped, which matches their exclusion from the
                    // pendingRecords count, so the count of navigateToHome calls still equals
                    // pendingRecords.
                    if(obsRecord==null)
                        continue;

                    ObservationModel obs = new ObservationModel();

                    obs.setId(obsRecord.getId());
                    obs.setReportId(obsRecord.getReportId());
                    // Missing class and subclass ids become -1, and missing titles, risk level and
                    // description become empty strings; a missing status becomes false.
                    obs.setObservationClassId(Objects.requireNonNullElse(obsRecord.getObservationClassId(), -1));
                    obs.setHseObservationName(Objects.toString(obsRecord.getObservationClassTitle(), ""));
                    obs.setObservationSubClassId(Objects.requireNonNullElse(obsRecord.getObservationSubClassId(), -1));
                    obs.setHseObservationSubClassName(Objects.toString(obsRecord.getObservationSubClassTitle(), ""));
                    obs.setRiskLevel(obsRecord.getRiskLevel() != null ? obsRecord.getRiskLevel() : "");
                    obs.setObservationStatus(obsRecord.getObservationStatus() != null ? obsRecord.getObservationStatus() : false);
                    obs.setDescription(obsRecord.getDescription() != null ? obsRecord.getDescription() : "");

                    if (obsRecord.getUploadedDocuments() != null && !obsRecord.getUploadedDocuments().isEmpty()) {
                        // --- some images to download ---
                        Helper.downloadBeforeAfterImagesAsync(obsRecord.getUploadedDocuments(), new Helper.BeforeAfterImageCallback() {
                            // Each picture list is set only when non-empty, so a record with no
                            // after pictures keeps whatever default the model holds.
                            @Override
                            public void onSuccess(List<byte[]> beforePictures, List<byte[]> afterPictures) {
                                if(!beforePictures.isEmpty()){
                                    obs.setBeforePictures(beforePictures);
                                }
                                if(!afterPictures.isEmpty()){
                                    obs.setAfterPictures(afterPictures);
                                }
                                // The store is set again with the growing list on every
                                // completion, so StorageManager holds the records finished so far
                                // even before navigation.
                                obsList.add(obs);
                                storageManager.setObservationsModel(obsList);
                                navigateToHome();
                            }

                            // A failed download still adds the record without pictures and still
                            // counts down, so one failed image cannot keep the dialog up forever.
                            @Override
                            public void onError(Exception e) {
                                obsList.add(obs);
                                storageManager.setObservationsModel(obsList);
                                navigateToHome();
                            }
                        });

                    } else {
                        // --- no images, proceed immediately ---
                        obsList.add(obs);
                        storageManager.setObservationsModel(obsList);
                        // Posting the navigate call instead of calling it directly lets the
                        // dialog's show transaction commit first, so the dismiss inside
                        // navigateToHome can find it by tag.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            navigateToHome();
                        }, 100);
                    }

                }
            }
            break;

            case 2: {

                // Permit-to-work records use the plain image download, so all pictures go into one
                // list rather than before and after lists.
                List<PermitToWorkModel> ptwList = new ArrayList<>();

                for (HseReportRecord ptwRecord : hseReportRecord) {

                    if(ptwRecord==null)
                        continue;

                    PermitToWorkModel ptw = new PermitToWorkModel();
                    ptw.setId(ptwRecord.getId());
                    ptw.setReportId(ptwRecord.getReportId());
                    // Type ids and titles are copied as the record holds them; only the title gets
                    // an empty-string fallback.
                    ptw.setTypeId(ptwRecord.getTypeIds());
                    ptw.setTypeName(Objects.toString(ptwRecord.getTypeTitles(), ""));
                    ptw.setWorkingTeamId(ptwRecord.getWorkingTeamId());
                    ptw.setWorkingTeamName(Objects.toString(ptwRecord.getWorkingTeamName(), ""));
                    ptw.setWorkingPartyType(ptwRecord.getWorkingPartyType() != null ? ptwRecord.getWorkingPartyType() : "");
                    ptw.setPtwStartTime(ptwRecord.getPtwStartTime() != null ? ptwRecord.getPtwStartTime() : "");
                    ptw.setPtwEndTime(ptwRecord.getPtwEndTime() != null ? ptwRecord.getPtwEndTime() : "");
                    ptw.setDescription(ptwRecord.getDescription() != null ? ptwRecord.getDescription() : "");

                    // Same rule as the other types: records with documents are stored in the
                    // download callback, records without documents are stored at once and navigate
                    // after a short delay.
                    if (ptwRecord.getUploadedDocuments() != null && !ptwRecord.getUploadedDocuments().isEmpty()) {
                        Helper.downloadImagesAsync(ptwRecord.getUploadedDocuments(), new Helper.MultiImageDownloadCallback() {
                            @Override
                            public void onSuccess(List<byte[]> imageList) {
                                ptw.setPictures(imageList);
                                ptwList.add(ptw);
                                storageManager.setPermitToWorkModel(ptwList);
                                navigateToHome();
                            }

                            @Override
                            public void onError(Exception e) {
                                ptwList.add(ptw);
                                storageManager.setPermitToWorkModel(ptwList);
                                navigateToHome();
                            }
                        });
                    } else {
                        ptwList.add(ptw);
                        storageManager.setPermitToWorkModel(ptwList);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            navigateToHome();
                        }, 100);
                    }

                }
            }
            break;

            case 3: {

                List<HseTrainingModel> trainingList = new ArrayList<>();

                for (HseReportRecord trainingRecord : hseReportRecord) {

                    if(trainingRecord==null)
                        continue;

                   // Training records default a missing safety topic id to -1 and missing
                   // attendance or minutes to 0.
                   HseTrainingModel training=new HseTrainingModel();
                    training.setId(trainingRecord.getId());
                    training.setReportId(trainingRecord.getReportId());
                    training.setSafetyTopicId(Objects.requireNonNullElse(trainingRecord.getSafetyTopicId(), -1));
                    training.setSafetyTopicName(Objects.toString(trainingRecord.getSafetyTopicTitle(), ""));
                    training.setTrainingType(trainingRecord.getTrainingType() != null ? trainingRecord.getTrainingType() : "");
                    training.setEmployeeAttendance(trainingRecord.getEmployeeAttendance() != null ? trainingRecord.getEmployeeAttendance() : 0);
                    training.setTrainingMinutes(trainingRecord.getTrainingMinutes() != null ? trainingRecord.getTrainingMinutes() : 0);
                    training.setDescription(trainingRecord.getDescription() != null ? trainingRecord.getDescription() : "");

                    // Both download outcomes add the record and count down exactly once.
                    if (trainingRecord.getUploadedDocuments() != null && !trainingRecord.getUploadedDocuments().isEmpty()) {
                        Helper.downloadImagesAsync(trainingRecord.getUploadedDocuments(), new Helper.MultiImageDownloadCallback() {
                            @Override
                            public void onSuccess(List<byte[]> imageList) {
                                training.setPictures(imageList);
                                trainingList.add(training);
                                storageManager.setHseTrainingModel(trainingList);
                                navigateToHome();
                            }

                            @Override
                            public void onError(Exception e) {
                                trainingList.add(training);
                                storageManager.setHseTrainingModel(trainingList);
                                navigateToHome();
                            }
                        });
                    } else {
                        trainingList.add(training);
                        storageManager.setHseTrainingModel(trainingList);
                        new Handler( Looper.getMainLooper()).postDelayed(() -> {
                            navigateToHome();
                        }, 100);
                    }

                }
            }
            break;

            case 4: {

                List<InjuryRecordModel> injuryList = new ArrayList<>();

                for (HseReportRecord injuryRecord : hseReportRecord) {

                    if(injuryRecord==null)
                        continue;

                    // Injury records can carry employee details and visit details; each group is
                    // copied only when its nested object is present, otherwise those setters are
                    // never called.
                    InjuryRecordModel injury=new InjuryRecordModel();

                    if(injuryRecord.getEmployee() !=null) {
                        injury.setEmployeeFullName(injuryRecord.getEmployee().getEmployeeFullName() != null ? injuryRecord.getEmployee().getEmployeeFullName() : "");
                        injury.setEmployeePositionTitle(injuryRecord.getEmployee().getEmployeePositionTitle() != null ? injuryRecord.getEmployee().getEmployeePositionTitle() : "");
                        injury.setEmployeeTenure(injuryRecord.getEmployee().getEmployeeTenure() != null ? injuryRecord.getEmployee().getEmployeeTenure() : "");
                        injury.setEmployeeJoiningDate(injuryRecord.getEmployee().getEmployeeJoiningDate() != null ? injuryRecord.getEmployee().getEmployeeJoiningDate() : "");
                        injury.setEmployeeWorkerType(injuryRecord.getEmployee().getEmployeeWorkerType() != null ? injuryRecord.getEmployee().getEmployeeWorkerType() : "");
                    }
                    if(injuryRecord.getVisit() !=null) {
                        injury.setDailyWageWorkerName(injuryRecord.getVisit().getDailyWageWorkerName() != null ? injuryRecord.getVisit().getDailyWageWorkerName() : "");
                        injury.setLocationSite(injuryRecord.getVisit().getLocationSite() != null ? injuryRecord.getVisit().getLocationSite() : "");
                        injury.setCnic(injuryRecord.getVisit().getCnic() != null ? injuryRecord.getVisit().getCnic() : "");
                        injury.setContractorName(injuryRecord.getVisit().getContractorName() != null ? injuryRecord.getVisit().getContractorName() : "");
                    }
                    // Missing worker, incident, injury, injury type and body part ids become -1,
                    // and missing names become empty strings, following the same null handling as
                    // the other record types.
                    injury.setWorkerId(injuryRecord.getWorkerId()!=null ? injuryRecord.getWorkerId() : -1);
                    injury.setWorkerType(injuryRecord.getWorkerType()!=null ? injuryRecord.getWorkerType() : "");
                    injury.setId(injuryRecord.getId());
                    injury.setReportId(injuryRecord.getReportId());
                    injury.setIncidentId(Objects.requireNonNullElse(injuryRecord.getIncidentId(), -1));
                    injury.setIncidentName(Objects.toString(injuryRecord.getIncidentName(), ""));
                    injury.setInjuryId(Objects.requireNonNullElse(injuryRecord.getInjuryId(), -1));
                    injury.setInjuryName(Objects.toString(injuryRecord.getInjuryName(), ""));

                    injury.setInjuryTypeId(Objects.requireNonNullElse(injuryRecord.getInjuryTypeId(), -1));
                    injury.setInjuryTypeName(Objects.toString(injuryRecord.getInjuryType(), ""));

                    injury.setBodyPartId(Objects.requireNonNullElse(injuryRecord.getBodyPartId(), -1));
                    injury.setBodyPartName(Objects.toString(injuryRecord.getBodyPartName(), ""));

                    injury.setRiskLevel(injuryRecord.getRiskLevel() != null ? injuryRecord.getRiskLevel() : "");
                    injury.setRootCause(injuryRecord.getRootCause() != null ? injuryRecord.getRootCause() : "");
                    injury.setActionTaken(injuryRecord.getActionTaken() != null ? injuryRecord.getActionTaken() : "");
                    injury.setStatusAfterFirstAid(injuryRecord.getStatusAfterFirstAid() != null ? injuryRecord.getStatusAfterFirstAid() : "");
                    injury.setDescription(injuryRecord.getDescription() != null ? injuryRecord.getDescription() : "");

                    // Pictures follow the same download-then-store path, with a failure storing
                    // the injury without pictures.
                    if (injuryRecord.getUploadedDocuments() != null && !injuryRecord.getUploadedDocuments().isEmpty()) {
                        Helper.downloadImagesAsync(injuryRecord.getUploadedDocuments(), new Helper.MultiImageDownloadCallback() {
                            @Override
                            public void onSuccess(List<byte[]> imageList) {
                                injury.setPictures(imageList);
                                injuryList.add(injury);
                                storageManager.setInjuryRecordModel(injuryList);
                                navigateToHome();
                            }

                            @Override
                            public void onError(Exception e) {
                                injuryList.add(injury);
                                storageManager.setInjuryRecordModel(injuryList);
                                navigateToHome();
                            }
                        });
                    } else {
                        injuryList.add(injury);
                        storageManager.setInjuryRecordModel(injuryList);
                        new Handler( Looper.getMainLooper()).postDelayed(() -> {
                            navigateToHome();
                        }, 100);
                    }

                }
            }
            break;

            case 5: {

                // Type 5 records carry only activity name, frequency and description besides the
                // ids, plus any pictures.
                List<ReportActivityModel> progsList = new ArrayList<>();

                for (HseReportRecord progRecord : hseReportRecord) {

                    if(progRecord==null)
                        continue;

                    ReportActivityModel prog=new ReportActivityModel();
                    prog.setId(progRecord.getId());
                    prog.setReportId(progRecord.getReportId());
                    prog.setActivityName(progRecord.getActivityName()!=null ? progRecord.getActivityName() : "");
                    prog.setActivityFrequency(progRecord.getActivityFrequency()!=null ? progRecord.getActivityFrequency() : "");
                    prog.setDescription(progRecord.getDescription()!=null ? progRecord.getDescription() : "");

                    if (progRecord.getUploadedDocuments() != null && !progRecord.getUploadedDocuments().isEmpty()) {
                        Helper.downloadImagesAsync(progRecord.getUploadedDocuments(), new Helper.MultiImageDownloadCallback() {
                            @Override
                            public void onSuccess(List<byte[]> imageList) {
                                prog.setPictures(imageList);
                                progsList.add(prog);
                                // Stored under the progressive activity setter, unlike type 6,
                                // which stores the same model type under setOtherActivityModel.
                                storageManager.setProgressiveActivityModel(progsList);
                                navigateToHome();
                            }

                            @Override
                            public void onError(Exception e) {
                                progsList.add(prog);
                                storageManager.setProgressiveActivityModel(progsList);
                                navigateToHome();
                            }
                        });
                    } else {
                        progsList.add(prog);
                        storageManager.setProgressiveActivityModel(progsList);
                        new Handler( Looper.getMainLooper()).postDelayed(() -> {
                            navigateToHome();
                        }, 100);
                    }

                }
            }
            break;

            // Type 6 downloads no pictures, so every record is converted synchronously and
            // navigateToHome is called once, which is why pendingRecords was set to 1 for this
            // type.
            case 6:{
                List<ReportActivityModel> otherList=new ArrayList<>();

                for (HseReportRecord reportRecord:hseReportRecord){
                    if(reportRecord==null)
                        continue;

                    ReportActivityModel model = new ReportActivityModel();

                    model.setId(reportRecord.getId());
                    model.setReportId(reportRecord.getReportId());
                    model.setActivityName(reportRecord.getActivityName()!=null ? reportRecord.getActivityName() : "");
                    model.setActivityFrequency(reportRecord.getActivityFrequency()!=null ? reportRecord.getActivityFrequency() : "");
                    model.setDescription(reportRecord.getDescription()!=null ? reportRecord.getDescription() : "");

                    // Uploaded documents on these records are not read, so other-activity drafts
                    // never carry pictures.
                    otherList.add(model);
                }

                // Stored once after the loop, even when every record was null and the list is
                // empty; navigation still happens in that case because pendingRecords is 1.
                storageManager.setOtherActivityModel(otherList);
                new Handler( Looper.getMainLooper()).postDelayed(() -> {
                    navigateToHome();
                }, 100);
            }
            break;

            // Type 7 is stored as training, with a fixed safety topic instead of the record's own
            // topic fields.
            case 7: {
                List<HseTrainingModel> hseList=new ArrayList<>();
                for (HseReportRecord record:hseReportRecord){
                    if(record==null)
                        continue;

                    HseTrainingModel training = new HseTrainingModel();

                    training.setId(record.getId());
                    training.setReportId(record.getReportId());
                    // Topic id 0 and the name Induction are always written, whatever topic the
                    // record holds.
                    training.setSafetyTopicId(0);
                    training.setSafetyTopicName("Induction");
                    training.setTrainingType(record.getTrainingType() != null ? record.getTrainingType() : "");
                    training.setEmployeeAttendance(record.getEmployeeAttendance() != null ? record.getEmployeeAttendance() : 0);
                    training.setTrainingMinutes(record.getTrainingMinutes() != null ? record.getTrainingMinutes() : 0);
                    training.setDescription(record.getDescription() != null ? record.getDescription() : "");


                    if (record.getUploadedDocuments() != null && !record.getUploadedDocuments().isEmpty()) {
                        Helper.downloadImagesAsync(record.getUploadedDocuments(), new Helper.MultiImageDownloadCallback() {
                            @Override
                            public void onSuccess(List<byte[]> imageList) {
                                training.setPictures(imageList);
                                hseList.add(training);
                                storageManager.setHseTrainingModel(hseList);
                                navigateToHome();
                            }

                            @Override
                            public void onError(Exception e) {
                                hseList.add(training);
                                storageManager.setHseTrainingModel(hseList);
                                navigateToHome();
                            }
                        });
                    } else {
                        hseList.add(training);
                        storageManager.setHseTrainingModel(hseList);
                        new Handler( Looper.getMainLooper()).postDelayed(() -> {
                            navigateToHome();
                        }, 100);
                    }

                }
            }
            break;

            // Unknown record types convert nothing, so the counter is cleared to reach the dialog
            // dismissal below instead of waiting for callbacks that will never come.
            default:
                // Overrides the count set above, which for an unknown type would otherwise be the
                // number of non-null records.
                pendingRecords = 0;
        }
        }
        // With nothing to open, the dialog is dismissed once its transaction is committed.
        if (pendingRecords == 0) {
            // Covers an empty record list, a list of only null records for types 1 to 5 and 7, and
            // unknown types; in all of these the list stays open.
            new Handler(Looper.getMainLooper()).postDelayed(this::dismissProgressDialog, 100);
        }
        // The return value is not used by onItemClicked; callers needing the data read the
        // singleton.
        return storageManager;
    }

    /**
     * Dismisses the dialog before starting HomeActivity, once no record is pending. This activity
     * is not finished, so back returns to the list.
     */
    public void navigateToHome(){
        // Pre-decrement counts this call first. With 3 pending records, the calls see 2, 1 and 0,
        // and only the third opens HomeActivity.
        if (--pendingRecords > 0) {
            return;
        }
        // Reached once the count hits zero, whether the last record arrived by download callback
        // or by the delayed post.
        dismissProgressDialog();
        Intent intent=new Intent(this, HomeActivity.class);
        // The extra fromClass with value Edit tells HomeActivity the singleton holds a report
        // being edited.
        intent.putExtra("fromClass", "Edit");
        startActivity(intent);
        // Applies the slide animations to this transition only, right after startActivity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); // animation
    }

}
