/*
 * Runs the second step of an observation form: it collects a risk level, an open or closed status
 * and a description. Each change goes straight into the first ObservationModel held by the
 * StorageManager singleton, and onResume reads it back. Next runs isValidate and then opens a
 * dialog offering submit, draft or cancel. Submit copies the StorageManager fields and the model
 * list into an HseReportRequest for LoginViewModel.saveHSEData, with observers handling the
 * progress dialog, errors and success. Draft writes the StorageManager instance to a file and
 * records it as a ReportEntity row.
 */
package com.wellevex.hseobservationsapp.activities.ObservationForms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.activities.DashboardActivity;
import com.wellevex.hseobservationsapp.adapters.RiskLevelAdapter;
import com.wellevex.hseobservationsapp.db.ReportDatabase;
import com.wellevex.hseobservationsapp.db.ReportEntity;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.helper.Preference;
import com.wellevex.hseobservationsapp.utils.FileUtils;
import com.wellevex.hseobservationsapp.utils.ProgressDialogFragment;
import com.wellevex.hseobservationsapp.utils.StorageManager.HseReportRequest;
import com.wellevex.hseobservationsapp.utils.StorageManager.ObservationModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;
import com.wellevex.hseobservationsapp.viewmodels.LoginViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ObservationTwoActivity extends AppCompatActivity{

    private Button btnNext;
    ImageView imgBack;
    EditText etDescription;
    RadioButton rb_open,rb_closed;
    RadioGroup rg1;
    private AutoCompleteTextView riskLevelTextview;
    private RiskLevelAdapter riskLevelAdapter;
    /**
     * Filled with the three risk choices in initializeLayout, which onCreate calls once.
     */
    private ArrayList<String> riskLevelArrayList = new ArrayList<>();
    LoginViewModel loginViewModel;

    /**
     * riskLevel and obStatus hold the picked values as text, with empty meaning not yet chosen.
     * The radio group sets obStatus to "true" or "false". isValidate reads both fields.
     */
    String riskLevel = "";
    String obStatus="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_observation_two);
        // The root view is padded by the system bar insets, because edge-to-edge drawing would
        // otherwise place controls under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Must come before the listener setup below, which uses the views found there.
        initializeLayout();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         *======================================================================================
         *              BTN NEXT CLICK
         * ======================================================================================
         * */

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * =========================================================================================
                 *                          VALIDATE THE DATA
                 * =========================================================================================
                 * */
                if (isValidate()){
                    alertReportSubmit(ObservationTwoActivity.this);
                }
            }
        });


        riskLevelTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text is stored here for validation and in the model so that a resume
                // or a draft keeps it. Like the other listeners, this assumes the model list
                // already holds an entry, since get(0) throws on an empty list.
                riskLevel = (String) parent.getItemAtPosition(position);
                StorageManager.getInstance().getObservationsModel().get(0).setRiskLevel(riskLevel);
            }
        });


        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Writes on every keystroke, so the model's description always matches the field,
                // including text set by showPersistData.
                StorageManager.getInstance().getObservationsModel().get(0).setDescription(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The model keeps the status as a boolean (true for open), while obStatus keeps it
                // as text so that isValidate can tell an unset status (empty) from a choice.
                if (checkedId==R.id.rb_open){
                    obStatus = "true";
                    StorageManager.getInstance().getObservationsModel().get(0).setObservationStatus(true);
                }
                else if (checkedId==R.id.rb_closed){
                    obStatus = "false";
                    StorageManager.getInstance().getObservationsModel().get(0).setObservationStatus(false);
                }
            }
        });
    }


    private void initializeLayout(){
        btnNext = findViewById(R.id.btn_next);
        imgBack = findViewById(R.id.img_back);
        rg1 = findViewById(R.id.rg1);
        etDescription = findViewById(R.id.et_description);
        etDescription.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // setRawInputType changes only what the keyboard is told, so together with IME_ACTION_DONE
        // the keyboard offers a Done key rather than a new-line key.
        etDescription.setRawInputType(InputType.TYPE_CLASS_TEXT);
        rb_open = findViewById(R.id.rb_open);
        rb_closed = findViewById(R.id.rb_closed);
        riskLevelTextview = findViewById(R.id.risk_textview);

        riskLevelArrayList.add("High");
        riskLevelArrayList.add("Medium");
        riskLevelArrayList.add("Low");

        riskLevelAdapter = new RiskLevelAdapter(this,riskLevelArrayList);
        riskLevelTextview.setAdapter(riskLevelAdapter);


        // Scoped to this activity, so the same ViewModel instance is returned after a
        // configuration change; the observers below are tied to this activity's lifecycle.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        // A null or false loading state dismisses the dialog. Because the dialog is looked up by
        // tag, a dismiss with no dialog showing does nothing.
        loginViewModel.getLoadingState().observe(this, isLoading -> {
            if (isLoading != null && isLoading) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        });


        loginViewModel.getErrorMessage().observe(this, errorMessage -> {
            // An empty message gets a generic toast instead of a blank one.
            if (errorMessage.isEmpty()){
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }

        });

        loginViewModel.getUserSaveLiveData().observe(this,response-> {
                // The result text is compared ignoring case; any other response leaves the user on
                // this screen with the entered data.
                if (response != null && response.getResult().equalsIgnoreCase("success")) {
                int draftId = StorageManager.getInstance().getDraftId();
                // A non-zero draft id means this report was opened from a saved draft, so its
                // database row and file are removed once the submission succeeds.
                if (draftId != 0) {
                    ReportDatabase db = ReportDatabase.getInstance(ObservationTwoActivity.this);
                    db.reportDao().deleteById(draftId);

                    Helper.deleteFile(StorageManager.getInstance().getDraftReportPath());
                }

                Toast.makeText(ObservationTwoActivity.this, "Report Submitted Successfully", Toast.LENGTH_SHORT).show();
                StorageManager.getInstance().clearObservationModule();
                Intent mainIntent = new Intent(ObservationTwoActivity.this, DashboardActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the task, making the dashboard its
                    // only activity, so Back cannot reopen the submitted form.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
    }

    /**
     * Builds the submit confirmation dialog from a custom layout. The dialog cannot be dismissed
     * by Back or by an outside tap, so one of its three buttons must close it.
     */
    public void alertReportSubmit(Context con) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(con);

        // Passing the content view as parent with attachToRoot false lets the layout's root params
        // resolve without adding the view there; the builder attaches it instead.
        View dialogView = LayoutInflater.from(con).inflate(R.layout.custom_layout_for_report_submission, viewGroup, false);

        builder.setCancelable(false);
        builder.setView(dialogView);

        Button dialogOkBtn = dialogView.findViewById(R.id.dialogOkBtn);
        Button dialogCancelBtn = dialogView.findViewById(R.id.dialogCancelBtn);
        Button dialogDraftBtn = dialogView.findViewById(R.id.dialogDraftBtn);

        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                List<ObservationModel> list = StorageManager.getInstance().getObservationsModel();

                // The request is filled field by field from whatever the StorageManager singleton
                // holds at this moment.
                HseReportRequest<List<ObservationModel>> req = new HseReportRequest();
                req.setObservationDate(StorageManager.getInstance().getObservationDate());
                req.setId(StorageManager.getInstance().getId());
                req.setCode(StorageManager.getInstance().getCode());
                req.setCreatedAt(StorageManager.getInstance().getCreatedAt());
                req.setUserId(StorageManager.getInstance().getUserId());
                req.setSiteId(StorageManager.getInstance().getSite_id());
                req.setSupervisorId(StorageManager.getInstance().getSupervisorId());
                req.setSupervisorName(StorageManager.getInstance().getSupervisorName());
                req.setShift(StorageManager.getInstance().getShift());
                req.setDepartmentId(StorageManager.getInstance().getDepartmentId());
                req.setBuildingId(StorageManager.getInstance().getBuildingId());
                req.setFloorId(StorageManager.getInstance().getFloorId());
                req.setRecordTypeId(StorageManager.getInstance().getRecordTypeId());
                // The creator and app version are read from the "Quality-Control" preference store
                // under the keys LogInUser and app_version.
                req.setCreatedBy(Preference.getMyStringPref("Quality-Control", "LogInUser", ObservationTwoActivity.this));
                req.setAppVersion(Preference.getMyStringPref("Quality-Control", "app_version", ObservationTwoActivity.this));
                // Counts saved drafts now, so the count still includes this report's own draft row
                // if it came from one; that row is deleted only in the success observer.
                req.setDraftCount(ReportDatabase.getInstance(ObservationTwoActivity.this).reportDao().getReportCount());
                req.setReportData(list);
                Toast.makeText(con, "Submission in progress. Please wait.", Toast.LENGTH_SHORT).show();
                // Nothing here waits for the answer; the observers registered in initializeLayout
                // react to the loading, error and save LiveData.
                loginViewModel.saveHSEData(req);

        }
    });

    dialogDraftBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();

            // The whole StorageManager instance is written to a new file named with the current
            // time in milliseconds, so saves made in different milliseconds get different names.
            // The returned path is what the database row stores.
            String filePath = FileUtils.saveObjectToFile(con, StorageManager.getInstance(), "Report-" + System.currentTimeMillis() + ".bin");
            // The saved-at label follows the device locale: month abbreviation, day, year, and
            // 12-hour time with an AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
            String currentDateTime = sdf.format(new Date());
            // The row holds the file path, the record type id as text, and the saved-at label.
            ReportEntity reportEntity = new ReportEntity(filePath, String.valueOf(StorageManager.getInstance().getRecordTypeId()), currentDateTime);
            if (StorageManager.getInstance().getDraftId() != 0) {
                // When a draft that was opened is saved again, the new entity keeps that draft's
                // existing id.
                reportEntity.setId(StorageManager.getInstance().getDraftId());
                // The draft's earlier file is replaced by the one just written.
                Helper.deleteFile(StorageManager.getInstance().getDraftReportPath());
            }
            ReportDatabase db = ReportDatabase.getInstance(con);
            db.reportDao().insert(reportEntity);

            Toast.makeText(con, "Report Draft Successfully", Toast.LENGTH_SHORT).show();
            StorageManager.getInstance().clearObservationModule();
            Intent mainIntent = new Intent(ObservationTwoActivity.this, DashboardActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    });

    dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            alertDialog.dismiss();
        }
    });

    alertDialog.show();
}

    /**
     * Checks the description, then the status, then the risk level, and each failure overwrites
     * message, so the toast names the last failing check. For example, an empty description with
     * no risk level gives "Please select Risk level.". A null status or risk level fails the same
     * way as an empty one.
     */
    public boolean isValidate() {

        boolean isValid = true;

        String message = null;


        if (etDescription.getText().toString().isEmpty()) {
            isValid = false;
            message = "Please enter description.";
        }

        if (obStatus!=null&&obStatus.isEmpty()) {
            isValid = false;
            message = "Please select Status.";
        }

        if (riskLevel!=null&&riskLevel.isEmpty()) {
            isValid = false;
            message = "Please select Risk level.";
        }


        if (obStatus ==  null) {
            isValid = false;
            message = "Please select Status.";
        }
        if(riskLevel == null ) {
            isValid = false;
            message = "Please select Risk level.";
        }

        // If not valid, show one toast
        if (!isValid) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    /**
     * Each call adds a new non-cancelable fragment under the tag "progressDialog", which is the
     * tag dismissProgressDialog looks up.
     */
    public void showProgressDialog() {
        ProgressDialogFragment  progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        progressDialog.show(getSupportFragmentManager(), "progressDialog");
    }

    public void dismissProgressDialog() {
        // The dialog is found by tag rather than kept in a field, so dismissal still works after
        // the activity is recreated and the fragment restored.
        ProgressDialogFragment progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progressDialog");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores only when a model exists, since showPersistData reads get(0).
        if (!StorageManager.getInstance().getObservationsModel().isEmpty()){
            showPersistData();
        }
    }
    private void showPersistData(){
        // The setText call is posted to run later on the main thread. Passing false as the filter
        // stops the text from opening the suggestion list.
        riskLevelTextview.post(new Runnable() {
            @Override
            public void run() {
                riskLevelTextview.setText(StorageManager.getInstance().getObservationsModel().get(0).getRiskLevel(), false);
            }
        });

        // Setting text this way fires no item click, so riskLevel is copied from the model
        // directly.
        riskLevel = StorageManager.getInstance().getObservationsModel().get(0).getRiskLevel();

        // Checking a radio button fires the group listener, which sets obStatus and writes the
        // same value back to the model.
        if (StorageManager.getInstance().getObservationsModel().get(0).isObservationStatus()) {
            rb_open.setChecked(true);
        } else if (!StorageManager.getInstance().getObservationsModel().get(0).isObservationStatus()) {
            rb_closed.setChecked(true);
        }

        // Fires the TextWatcher, which writes the same description back into the model.
        etDescription.setText(StorageManager.getInstance().getObservationsModel().get(0).getDescription());
    }
}
