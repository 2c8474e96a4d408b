/*
 * Second step of the injury record form: the user picks an employee or a daily-wage (visitor)
 * worker, enters an ID and fetches that worker's details. Fetch requests go through
 * LoginViewModel. Its LiveData observers, registered in initializeLayouts, fill the on-screen
 * fields and copy each value into the first injury record held by the StorageManager singleton,
 * which the other form steps share. Next validates the input, stores the worker ID and opens
 * InjuryFormThree. onResume either restores this screen from the shared record or starts a new
 * record, so index 0 of that list is expected to exist whenever a handler runs.
 */
package com.wellevex.hseobservationsapp.activities.InjuryRecordForms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.utils.ProgressDialogFragment;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;
import com.wellevex.hseobservationsapp.viewmodels.LoginViewModel;

import java.util.ArrayList;

public class InjuryFormTwo extends AppCompatActivity {
    RadioGroup rg1;
    RadioButton rbEmployee, rbDailyWage;
    LinearLayout layoutEmployeeInfo, layoutDailyWageInfo;
    ImageView imgBack;
    EditText etEmpId, etDate, etLocationSite, etCnic, etContractorName, etDivision, etEmployeeName,
            etEmployeeDesignation, etEmployeeTenure, etEmployeeType, etName;
    LoginViewModel loginViewModel;
    TextView txtEmployeeHeading;
    Button btnNext, btnFetch;
    /**
     * UI-level choice, either "Employee" or "Visitor", which decides which lookup the fetch button
     * calls and which name field isValidate checks. The stored record spells the same choice as
     * "Employee/Contractor-Worker" or "DailyWageWorker", so both must be changed together.
     */
    String workerType="";
    /**
     * Copy of the stored record's incident ID, refreshed in isValidate and showPersistData.
     */
    int incidentId=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_injury_form_two);
        // With edge-to-edge drawing the content extends under the system bars, so the root view is
        // padded by their insets to keep the form clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Must run before the listeners below, because they dereference the views it looks up; it
        // also registers the ViewModel observers that receive fetch results.
        initializeLayouts();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty ID only shows a toast and sends no request.
                if(!etEmpId.getText().toString().isEmpty()){
                    // Requests are routed by workerType: "Visitor" uses the daily-wage lookup, and
                    // any other value uses the employee lookup. Results arrive later through the
                    // observers, not as return values.
                    if (workerType.equalsIgnoreCase("Visitor")){
                        loginViewModel.getDailyWageWorkerData(etEmpId.getText().toString());
                        StorageManager.getInstance().getInjuryRecordModel().get(0).setWorkerType("DailyWageWorker");

                    }
                    else{
                        loginViewModel.getEmployeeData(etEmpId.getText().toString());
                        StorageManager.getInstance().getInjuryRecordModel().get(0).setWorkerType("Employee/Contractor-Worker");

                    }
                }
                else{
                    Toast.makeText(InjuryFormTwo.this, "Please enter id", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate() ) {
                    // When isValidate skips its checks, the ID field may be empty, so the ID is
                    // only parsed and written when present; otherwise the record keeps its
                    // previous worker ID.
                    if(!etEmpId.getText().toString().isEmpty())
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setWorkerId(Integer.parseInt(etEmpId.getText().toString()));
                    Intent intent = new Intent(InjuryFormTwo.this, InjuryFormThree.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // Keeps the visible section, the heading text, workerType and the stored worker type in
        // step. RadioButton.setChecked inside a group also fires this listener, so the calls in
        // onResume and showPersistData reapply all four.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
               if(checkedId==R.id.rb_employee){
                   layoutEmployeeInfo.setVisibility(View.VISIBLE);
                   layoutDailyWageInfo.setVisibility(View.GONE);
                   txtEmployeeHeading.setText("Employee ID Number *");
                   workerType="Employee";
                   StorageManager.getInstance().getInjuryRecordModel().get(0).setWorkerType("Employee/Contractor-Worker");
               }
               else if (checkedId==R.id.rb_dailyWage){
                   layoutEmployeeInfo.setVisibility(View.GONE);
                   layoutDailyWageInfo.setVisibility(View.VISIBLE);
                   txtEmployeeHeading.setText("Visitor ID *");
                   StorageManager.getInstance().getInjuryRecordModel().get(0).setWorkerType("DailyWageWorker");
                   workerType="Visitor";
               }
            }
        });
    }

    public void alertExit(Context con) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        View dialogView = LayoutInflater.from(con).inflate(R.layout.custom_layout_for_exit, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(dialogView);
        Button btnOk = dialogView.findViewById(R.id.dialogOkBtn);
        Button btnCancel = dialogView.findViewById(R.id.dialogCancelBtn);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                StorageManager.getInstance().clearInjuryRecordModule();
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
    /**
     * Looks up every view, sets the employee section as the default and creates the
     * activity-scoped ViewModel. The observers are bound to this activity's lifecycle, so they
     * stop delivering once it is destroyed.
     */
    private void initializeLayouts() {
        btnNext = findViewById(R.id.btn_next);
        btnFetch = findViewById(R.id.btn_fetch);
        etEmpId = findViewById(R.id.et_employee_id_number);
        layoutEmployeeInfo = findViewById(R.id.layout_employee_info);
        layoutDailyWageInfo = findViewById(R.id.layout_dailyWage_info);
        // Defaults before any radio selection. onResume may switch to the daily-wage section
        // afterwards through showPersistData.
        layoutEmployeeInfo.setVisibility(View.VISIBLE);
        layoutDailyWageInfo.setVisibility(View.GONE);
        workerType="Employee";
        txtEmployeeHeading = findViewById(R.id.txt_employee_heading);
        etEmployeeName = findViewById(R.id.et_employee_name);
        etEmployeeDesignation = findViewById(R.id.et_employee_designation);
        etEmployeeTenure = findViewById(R.id.et_employee_tenure);
        imgBack = findViewById(R.id.img_back);
        etEmployeeType = findViewById(R.id.et_employee_type);
        etDate = findViewById(R.id.et_date);
        etLocationSite = findViewById(R.id.et_location_site);
        etCnic = findViewById(R.id.et_cnic);
        etContractorName = findViewById(R.id.et_contractor_name);
        etDivision = findViewById(R.id.et_division);
        etName = findViewById(R.id.et_name);
        rg1 = findViewById(R.id.rg1);
        rbEmployee = findViewById(R.id.rb_employee);
        rbDailyWage = findViewById(R.id.rb_dailyWage);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // A null value is treated as not loading, so the dialog is dismissed.
        loginViewModel.getLoadingState().observe(this, isLoading -> {
            if (isLoading != null && isLoading) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        });

        // A blank message falls back to a generic toast.
        loginViewModel.getErrorMessage().observe(this, message -> {
            if (message.isEmpty()) {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

            }
        });

        // A response with a null worker type counts as no match: a toast is shown, the ID is
        // cleared and the stored fields keep their old values. Otherwise each value goes both to
        // its field and to record 0, so later steps and showPersistData can read it.
        loginViewModel.getEmployeeLiveData().observe(this, userResponse -> {
            if (userResponse != null) {
                if(userResponse.getWorkerType()!=null) {
                    etEmployeeName.setText(userResponse.getFullName());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setEmployeeFullName(userResponse.getFullName());
                    etEmployeeDesignation.setText(userResponse.getPositionTitle());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setEmployeePositionTitle(userResponse.getPositionTitle());
                    etEmployeeTenure.setText(userResponse.getEmployeeTenure());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setEmployeeTenure(userResponse.getEmployeeTenure());
                    etDate.setText(userResponse.getJoiningDate());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setEmployeeJoiningDate(userResponse.getJoiningDate());
                    etEmployeeType.setText(userResponse.getWorkerType());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setEmployeeWorkerType(userResponse.getWorkerType());
                }
                else{
                    Toast.makeText(InjuryFormTwo.this, "Record not found", Toast.LENGTH_SHORT).show();
                    etEmpId.setText("");
                }
            }

        });

        // Here a null location site marks the no-match case, handled the same way as in the
        // employee observer.
        loginViewModel.getDailyWageLiveData().observe(this, userResponse -> {
            if (userResponse != null) {
                if (userResponse.getLocationSite()!=null) {
                    etName.setText(userResponse.getName());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setDailyWageWorkerName(userResponse.getName());

                    etLocationSite.setText(userResponse.getLocationSite());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setLocationSite(userResponse.getLocationSite());


                    etCnic.setText(userResponse.getCnic());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setCnic(userResponse.getCnic());

                    etContractorName.setText(userResponse.getContractorName());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setContractorName(userResponse.getContractorName());

                    etDivision.setText(userResponse.getDivisionDepartment());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setDivisionDepartment(userResponse.getDivisionDepartment());
                }
                else{
                    Toast.makeText(InjuryFormTwo.this, "Record not found", Toast.LENGTH_SHORT).show();
                    etEmpId.setText("");

                }
            }

        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restores only when the shared list has an entry. A stored worker ID of 0 is treated as
        // unset, so the ID field is left as it is.
        if (StorageManager.getInstance().getInjuryRecordModel() !=null && !StorageManager.getInstance().getInjuryRecordModel().isEmpty()) {
            if (StorageManager.getInstance().getInjuryRecordModel().get(0).getWorkerId() != 0)
                etEmpId.setText(String.valueOf(StorageManager.getInstance().getInjuryRecordModel().get(0).getWorkerId()));
            showPersistData();
        }
        else{
            // No record is stored, so this step starts a fresh one before filling it.
            StorageManager.getInstance().setInjuryRecordModel(new ArrayList<>());
            StorageManager.getInstance().clearInjuryRecordModule();
            // The stored type defaults to employee to match the checked radio button. The
            // setChecked call also triggers the group listener, which sets workerType and the
            // layouts.
            StorageManager.getInstance().getInjuryRecordModel().get(0).setWorkerType("Employee/Contractor-Worker");
            rbEmployee.setChecked(true);
        }
    }
    /**
     * The tag "progressDialog" is what dismissProgressDialog looks up. Because the dialog is not
     * cancelable, only a loading state of false closes it.
     */
    public void showProgressDialog() {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setCancelable(false); // Prevent dismiss on outside touch
        progressDialogFragment.show(getSupportFragmentManager(), "progressDialog");
    }

    /**
     * Does nothing if no fragment with that tag is attached, for example when a false loading
     * state arrives before any true one.
     */
    public void dismissProgressDialog() {
        ProgressDialogFragment dialogFragment = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("progressDialog");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Incident IDs 1, 2 and 5 bypass every check and return true. For other incidents, the fetched
     * name for the selected type must be filled and the ID must be non-empty. The ID check runs
     * last, so its message wins: an employee entry with both the ID and the name empty returns
     * false and shows "ID is required."
     */
    public boolean isValidate() {
        boolean isValid = true;
        String msg="";
        // Read from the shared record on each call, so a value set by another step is used.
        incidentId=StorageManager.getInstance().getInjuryRecordModel().get(0).getIncidentId();
        if(incidentId!=1 && incidentId!=2 && incidentId!=5){
            if(workerType.equalsIgnoreCase("Visitor")) {
                if(etName.getText().toString().isEmpty()){
                    isValid = false;
                    msg = "Fetch Record First.";  }
            }
            if(workerType.equalsIgnoreCase("Employee")) {
                if(etEmployeeName.getText().toString().isEmpty()) {
                    isValid = false;
                    msg = "Fetch Record First.";
                }
            }
            if(etEmpId.getText().toString().isEmpty()){
                isValid = false;
                msg = "ID is required.";
            }

        }

        if (!isValid)
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        return isValid;
    }
    private void showPersistData() {
        // Chooses the section by the stored worker type. A null or unrecognised type leaves the
        // radio buttons and fields untouched, and only the fields of the matching type are
        // restored.
        if(StorageManager.getInstance().getInjuryRecordModel().get(0).getWorkerType()!=null && StorageManager.getInstance().getInjuryRecordModel().get(0).getWorkerType().equalsIgnoreCase( "Employee/Contractor-Worker")) {
            rbEmployee.setChecked(true);
            layoutEmployeeInfo.setVisibility(View.VISIBLE);
            layoutDailyWageInfo.setVisibility(View.GONE);
            etEmployeeName.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getEmployeeFullName());
            etEmployeeDesignation.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getEmployeePositionTitle());
            etEmployeeTenure.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getEmployeeTenure());
            etDate.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getEmployeeJoiningDate());
            etEmployeeType.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getEmployeeWorkerType());
        }
        else if(StorageManager.getInstance().getInjuryRecordModel().get(0).getWorkerType()!=null && StorageManager.getInstance().getInjuryRecordModel().get(0).getWorkerType().equalsIgnoreCase("DailyWageWorker")){
            rbDailyWage.setChecked(true);
            layoutEmployeeInfo.setVisibility(View.GONE);
            layoutDailyWageInfo.setVisibility(View.VISIBLE);
            etName.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getDailyWageWorkerName());
            etLocationSite.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getLocationSite());
            etCnic.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getCnic());
            etContractorName.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getContractorName());
            etDivision.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getDivisionDepartment());

        }
        // Keeps the field in line with the record after a restore, although isValidate reads it
        // again anyway.
        incidentId=StorageManager.getInstance().getInjuryRecordModel().get(0).getIncidentId();

    }





}
