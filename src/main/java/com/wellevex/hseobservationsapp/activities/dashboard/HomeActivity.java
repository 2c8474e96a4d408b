/*
 * Runs the start screen where a user picks a date, site, supervisor, shift and record type, plus
 * department, building and floor unless the record type id is 7, and then opens the matching form
 * screen. Reference lists come either from LoginViewModel's fetch, whose observer also saves them
 * through Helper, or from those saved lists when a stored preference flag says the fetch already
 * succeeded. Each pick is written to the StorageManager singleton, and a site pick filters
 * supervisors, departments, buildings and floors from full lists down to that site's entries.
 * initializeLayout binds the views and must run before any listener is attached. onResume refills
 * every field from StorageManager when the screen was opened as a draft or an edit.
 */
package com.wellevex.hseobservationsapp.activities.dashboard;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.activities.HSETrainingForms.HseOneActivity;
import com.wellevex.hseobservationsapp.activities.InjuryRecordForms.InjuryFormOne;
import com.wellevex.hseobservationsapp.activities.ObservationForms.ObservationOneActivity;
import com.wellevex.hseobservationsapp.activities.OtherHSEActivityForms.OtherHseActivity;
import com.wellevex.hseobservationsapp.activities.PermitToWorkForms.PermitOneActivity;
import com.wellevex.hseobservationsapp.activities.ProgressiveActivityForms.ProgressiveActivity;
import com.wellevex.hseobservationsapp.adapters.BuildingsAdapter;
import com.wellevex.hseobservationsapp.adapters.DepartmentAdapter;
import com.wellevex.hseobservationsapp.adapters.FloorsAdapter;
import com.wellevex.hseobservationsapp.adapters.RecordTypeAdapter;
import com.wellevex.hseobservationsapp.adapters.ShiftAdapter;
import com.wellevex.hseobservationsapp.adapters.SiteAdapter;
import com.wellevex.hseobservationsapp.adapters.SupervisorAdapter;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.helper.Preference;
import com.wellevex.hseobservationsapp.models.HseData.HseBuilding;
import com.wellevex.hseobservationsapp.models.HseData.HseDepartment;
import com.wellevex.hseobservationsapp.models.HseData.HseFloor;
import com.wellevex.hseobservationsapp.models.HseData.RecordType;
import com.wellevex.hseobservationsapp.models.HseData.Shift;
import com.wellevex.hseobservationsapp.models.HseData.Site;
import com.wellevex.hseobservationsapp.models.HseData.Supervisor;
import com.wellevex.hseobservationsapp.utils.ProgressDialogFragment;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;
import com.wellevex.hseobservationsapp.viewmodels.LoginViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Each site-dependent field keeps a full list and a filtered list that backs its dropdown. Plain
 * string fields record which entries have been picked, and they, not the view texts, decide
 * whether Next may proceed.
 */
public class HomeActivity extends AppCompatActivity  {
    // lifecycle, UI
    private AutoCompleteTextView siteTextView, supervisorTextView, formTextview, shiftTextview;
    private AutoCompleteTextView departmentTextview, buildingTextview, floorTextview;
    private TextView txtUserName, txtDate;
    private ImageView imgCalendar;
    ImageView img_back;
    private Button btnNext;
    private Calendar calendar;
    /**
     * Shown or hidden as one block by the record type id: hidden for id 7 and visible for every
     * other id, both when a type is picked and when saved data is restored.
     */
    LinearLayout layoutInfo;
    /**
     * Today's date, captured once in initializeLayout. The date picker always opens on these
     * values because onDateSet receives parameters with the same names and does not write them
     * back to these fields.
     */
    private int year, month, day;
    LoginViewModel loginViewModel;

    // adapters
    private SiteAdapter siteAdapter;
    private SupervisorAdapter supervisorAdapter;
    private ShiftAdapter shiftAdapter;
    private RecordTypeAdapter recordTypeAdapter;
    private DepartmentAdapter departmentAdapter;
    private BuildingsAdapter buildingAdapter;
    private FloorsAdapter floorsAdapter;

    // ui models
    private ArrayList<Site> siteArrayList = new ArrayList<>();
    /**
     * The _temp lists hold every loaded supervisor, department, building and floor whatever their
     * site. The lists without the suffix hold only the picked site's entries and are what the
     * dropdown adapters display. Both kinds are cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<Supervisor> supervisorArrayList_temp = new ArrayList<>();
    private ArrayList<Supervisor> supervisorArrayList = new ArrayList<>();
    private ArrayList<Shift> shiftArrayList = new ArrayList<>();
    private List<RecordType> recordTypeArrayList = new ArrayList<>();
    private ArrayList<HseDepartment> departmentArrayList_temp = new ArrayList<>();
    private ArrayList<HseDepartment> departmentArrayList = new ArrayList<>();

    private ArrayList<HseBuilding> buildingArrayList_temp = new ArrayList<>();
    private ArrayList<HseBuilding> buildingArrayList = new ArrayList<>();

    private ArrayList<HseFloor> floorArrayList_temp = new ArrayList<>();
    private ArrayList<HseFloor> floorArrayList = new ArrayList<>();


    // small state
    int selectedOption = 0;
    /**
     * An empty string means the field has not been picked, and selectedOption 0 means no record
     * type yet. These are set only from dropdown item clicks or restored data, so text typed into
     * a dropdown without choosing an entry does not count as a pick.
     */
    String userName = "", siteName = "", supervisorName = "", shiftName = "",departmentName = "";
    String buildingName = "", floorName = "";
    /**
     * Extra from the starting Intent. A missing extra leaves it null, which matches neither Draft
     * nor Edit in onResume, because equalsIgnoreCase is called on the literal.
     */
    String fromClass = "";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_home);
        // Pads the root view by the system bar insets so that, with edge-to-edge drawing enabled
        // above, no content sits under the status or navigation bar. Returning the insets
        // unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.main),
                (v, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                    return insets;
                }
        );

        // Must stay before the listeners below, since it binds every view field they dereference.
        // It also decides whether data is fetched or loaded from saved lists.
        initializeLayout();
        // The back arrow and the system back button both lead to the same confirmation dialog. The
        // callback is registered enabled, so back never finishes the activity on its own.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertExit(HomeActivity.this);
            }
        });
        // Handle back button press
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                alertExit(HomeActivity.this);
            }
        });

        // Overwrites the bare name that initializeLayout wrote with a prefixed label. userName is
        // filled only inside initializeLayout, so this line has to stay after that call.
        txtUserName.setText(String.format("User: %s", userName));
        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(HomeActivity.this);
            }
        });

        // Picking a site stores it, then clears every dependent pick in the views, in
        // StorageManager (ids reset to 0) and in the local name fields. After that it rebuilds the
        // four dependent dropdowns from the full lists. Clearing first means a supervisor,
        // department, building or floor chosen for the previous site does not survive a site
        // change.
        siteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is taken from the adapter, so the position maps to the entry shown in
                // the dropdown, even when typing has filtered it.
                Site selectedSite = (Site) adapterView.getItemAtPosition(position);
                siteName = selectedSite.getTitle();
                StorageManager.getInstance().setSite_id(selectedSite.getId());
                StorageManager.getInstance().setSiteName(siteName);

                // Clear previous dependent selections
                supervisorTextView.setText(null);
                departmentTextview.setText(null);
                buildingTextview.setText(null);
                floorTextview.setText(null);

                StorageManager.getInstance().setSupervisorId(0);
                StorageManager.getInstance().setDepartmentId(0);
                StorageManager.getInstance().setBuildingId(0);
                StorageManager.getInstance().setFloorId(0);
                supervisorName = "";
                departmentName = "";
                buildingName = "";
                floorName = "";

                // ----- Supervisor filter -----
                if (!supervisorArrayList_temp.isEmpty()) {
                    // Keeps only the supervisors whose site id equals the picked site's id, and
                    // Objects.equals does not throw if either id is null. For example, with
                    // supervisors at site ids 1, 1 and 2, picking site 1 leaves two entries. When
                    // the full list is empty the block is skipped and the field keeps whatever
                    // adapter it had. The three blocks below follow the same pattern.
                    List<Supervisor> filterSupervisor = supervisorArrayList_temp.stream()
                            .filter(s -> Objects.equals(s.getSiteId(), selectedSite.getId()))
                            .collect(Collectors.toList());
                    supervisorArrayList.clear();
                    supervisorArrayList.addAll(filterSupervisor);
                    supervisorAdapter = new SupervisorAdapter(HomeActivity.this, supervisorArrayList);
                    supervisorTextView.setAdapter(supervisorAdapter);
                }

                // ----- Department filter -----
                if (!departmentArrayList_temp.isEmpty()) {
                    List<HseDepartment> filtered = departmentArrayList_temp.stream()
                            .filter(d -> Objects.equals(d.getSiteId(), selectedSite.getId()))
                            .collect(Collectors.toList());
                    departmentArrayList.clear();
                    departmentArrayList.addAll(filtered);
                    departmentAdapter = new DepartmentAdapter(HomeActivity.this, departmentArrayList);
                    departmentTextview.setAdapter(departmentAdapter);
                }

                // ----- Buildings filter -----
                if (!buildingArrayList_temp.isEmpty()) {
                    List<HseBuilding> filtered = buildingArrayList_temp.stream()
                            .filter(d -> Objects.equals(d.getSiteId(), selectedSite.getId()))
                            .collect(Collectors.toList());
                    buildingArrayList.clear();
                    buildingArrayList.addAll(filtered);
                    buildingAdapter = new BuildingsAdapter(HomeActivity.this, buildingArrayList);
                    buildingTextview.setAdapter(buildingAdapter);
                }

                // ----- Floors filter -----
                if (!floorArrayList_temp.isEmpty()) {
                    List<HseFloor> filtered = floorArrayList_temp.stream()
                            .filter(d -> Objects.equals(d.getSiteId(), selectedSite.getId()))
                            .collect(Collectors.toList());
                    floorArrayList.clear();
                    floorArrayList.addAll(filtered);
                    floorsAdapter = new FloorsAdapter(HomeActivity.this, floorArrayList);
                    floorTextview.setAdapter(floorsAdapter);
                }
            }
        });

        supervisorTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item comes from the adapter, so it is the filtered entry that was actually
                // shown. A null item leaves the earlier pick untouched. Setting the name is what
                // marks the supervisor as chosen for isValidate.
                Supervisor supervisor = (Supervisor) adapterView.getItemAtPosition(position);
                if (supervisor != null) {
                    supervisorName = supervisor.getName();
                    StorageManager.getInstance().setSupervisorId(supervisor.getId());
                    StorageManager.getInstance().setSupervisorName(supervisorName);
                }
            }
        });

        shiftTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the title is stored. The numeric shift id given in initializeLayout is not
                // passed on here, so StorageManager and showPersistData carry the shift by its
                // text alone.
                shiftName = ((Shift) adapterView.getItemAtPosition(position)).getTitle();
                StorageManager.getInstance().setShift(shiftName);
            }
        });

        formTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Stores the server id of the chosen type, taken from the adapter's item. The
                // switch in the Next handler and the id 7 checks depend on these ids, not on list
                // order.
                RecordType recordType = (RecordType) adapterView.getItemAtPosition(position);
                selectedOption = recordType.getId();
                StorageManager.getInstance().setRecordTypeId(selectedOption);
                StorageManager.getInstance().setRecordTypeName(recordType.getTitle());
                // Id 7 hides the location block, and isValidate skips the department, building and
                // floor checks for the same id, so the two conditions have to change together.
                if (selectedOption == 7) {
                    layoutInfo.setVisibility(View.GONE);
                } else {
                    layoutInfo.setVisibility(View.VISIBLE);
                }
            }
        });

        departmentTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Same pattern as the supervisor pick. The name marks the department as chosen for
                // isValidate, and the id and name go to StorageManager, which showPersistData
                // reads back on resume. The building and floor handlers below work the same way.
                HseDepartment department = (HseDepartment) adapterView.getItemAtPosition(position);
                if (department != null) {
                    departmentName = department.getTitle();
                    StorageManager.getInstance().setDepartmentId(department.getId());
                    StorageManager.getInstance().setDepartmentName(departmentName);
                }
            }
        });

        buildingTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                HseBuilding building = (HseBuilding) adapterView.getItemAtPosition(position);
                if (building != null) {
                    buildingName = building.getTitle();
                    StorageManager.getInstance().setBuildingId(building.getId());
                    StorageManager.getInstance().setBuildingName(buildingName);
                }
            }
        });

        floorTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                HseFloor floor = (HseFloor) adapterView.getItemAtPosition(position);
                if (floor != null) {
                    floorName = floor.getTitle();
                    StorageManager.getInstance().setFloorId(floor.getId());
                    StorageManager.getInstance().setFloorName(floorName);
                }
            }
        });

        // Runs isValidate first, which shows its own toast when it fails, and only then opens the
        // screen for the record type id. Ids 3 and 7 both open HseOneActivity and differ only in
        // the HseType extra. An id outside 1 to 7 falls to default and opens the observation form,
        // while 0 never reaches the switch because validation rejects it.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate()) {
                    switch (selectedOption) {
                        case 1:
                            startActivity(new Intent(HomeActivity.this, ObservationOneActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(HomeActivity.this, PermitOneActivity.class));
                            break;
                        case 3:
                            Intent trainingIntent = new Intent(HomeActivity.this, HseOneActivity.class);
                            trainingIntent.putExtra("HseType", "HSETraining");
                            startActivity(trainingIntent);
                            break;
                        case 4:
                            startActivity(new Intent(HomeActivity.this, InjuryFormOne.class));
                            break;
                        case 5:
                            startActivity(new Intent(HomeActivity.this, ProgressiveActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(HomeActivity.this, OtherHseActivity.class));
                            break;

                        case 7:
                            Intent intent = new Intent(HomeActivity.this, HseOneActivity.class);
                            intent.putExtra("HseType", "HSEInduction");
                            startActivity(intent);
                            break;
                        default:
                            startActivity(new Intent(HomeActivity.this, ObservationOneActivity.class));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Binds the views and captures today's date for the picker. It reads the logged-in user name
     * and wires the LoginViewModel observers, then either starts a fetch or fills the lists from
     * saved data. Shifts are added last, on both paths.
     */
    public void initializeLayout() {
        img_back = findViewById(R.id.img_back);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the value
        // is passed through without adjustment.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        txtUserName = findViewById(R.id.txt_user_name);
        txtDate = findViewById(R.id.txt_date);
        imgCalendar = findViewById(R.id.img_calendar);
        btnNext = findViewById(R.id.btn_next);
        layoutInfo = findViewById(R.id.layout_info);
        siteTextView = findViewById(R.id.site_textview);
        supervisorTextView = findViewById(R.id.supervisor_textview);
        shiftTextview = findViewById(R.id.shift_textview);
        formTextview = findViewById(R.id.form_textview);
        departmentTextview = findViewById(R.id.department_textview);
        buildingTextview = findViewById(R.id.building_textview);
        floorTextview = findViewById(R.id.floor_textview);

        fromClass = getIntent().getStringExtra("fromClass");
        // Reads the stored login name from the Quality-Control preferences and also records it in
        // StorageManager as the creator, which showPersistData later reads back for the user
        // label.
        userName = Preference.getMyStringPref("Quality-Control", "LogInUser", HomeActivity.this);
        StorageManager.getInstance().setCreatedBy(userName);
        txtUserName.setText(userName);

        // The ViewModel is scoped to this activity, and each observer is bound to its lifecycle,
        // so LiveData delivers values only while the activity is at least started.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Shows the progress fragment for true and tries to dismiss it for false or null.
        // Dismissal looks the fragment up by tag, so nothing happens when none is showing.
        loginViewModel.getLoadingState().observe(this, isLoading -> {
            if (isLoading != null && isLoading) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        });

        // An empty message falls back to a generic toast text.
        loginViewModel.getErrorMessage().observe(this, errorMessage -> {
            if (errorMessage.isEmpty()) {
                Toast.makeText(HomeActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HomeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

        // For a non-null response, each list is saved through Helper under its own key only when
        // it is non-empty, so this code never overwrites a saved list with an empty one. The keys
        // here must match the ones read back in the else branch further down.
        loginViewModel.getUserLiveData().observe(this, hseResponse -> {
            if (hseResponse != null) {
                if (!hseResponse.getHseInjuryTypes().isEmpty()) {
                    Helper.saveList(hseResponse.getHseInjuryTypes(), "hseInjuryTypes", this);
                }
                if (!hseResponse.getHseKpis().isEmpty()) {
                    Helper.saveList(hseResponse.getHseKpis(), "hseKpis", this);
                }
                if (!hseResponse.getSites().isEmpty()) {
                    Helper.saveList(hseResponse.getSites(), "Sites", this);

                    // The observer replaces the sites and record types in the existing lists and
                    // installs new adapters over them, so a response delivered again after the
                    // screen is recreated adds no duplicates.
                    siteArrayList.clear();
                    siteArrayList.addAll(hseResponse.getSites());
                    siteAdapter = new SiteAdapter(HomeActivity.this, siteArrayList);
                    siteTextView.setAdapter(siteAdapter);
                }
                if (!hseResponse.getRecordTypes().isEmpty()) {
                    Helper.saveList(hseResponse.getRecordTypes(), "RecordType", this);

                    recordTypeArrayList.clear();
                    recordTypeArrayList.addAll(hseResponse.getRecordTypes());
                    recordTypeAdapter = new RecordTypeAdapter(HomeActivity.this, recordTypeArrayList);
                    formTextview.setAdapter(recordTypeAdapter);
                }
                // Supervisors, departments, floors and buildings fill only the full _temp lists
                // here. Their dropdowns stay as they are until a site is picked or showPersistData
                // runs.
                if (!hseResponse.getSupervisors().isEmpty()) {
                    Helper.saveList(hseResponse.getSupervisors(), "SuperVisor", this);

                    supervisorArrayList_temp.clear();
                    supervisorArrayList_temp.addAll(hseResponse.getSupervisors());
                }
                if (!hseResponse.getHseObservationClasses().isEmpty()) {
                    Helper.saveList(hseResponse.getHseObservationClasses(), "observationClass", this);
                }

                if (!hseResponse.getHseObservationSubClasses().isEmpty()) {
                    Helper.saveList(hseResponse.getHseObservationSubClasses(), "observationSubClass", this);
                }

                if (!hseResponse.getHseFloors().isEmpty()) {
                    Helper.saveList(hseResponse.getHseFloors(), "hseFloors", this);

                    floorArrayList_temp.clear();
                    floorArrayList_temp.addAll(hseResponse.getHseFloors());
                }

                if (!hseResponse.getHseActivities().isEmpty()) {
                    Helper.saveList(hseResponse.getHseActivities(), "hseActivities", this);
                }

                if (!hseResponse.getHseDepartment().isEmpty()) {
                    Helper.saveList(hseResponse.getHseDepartment(), "hseDepartment", this);

                    departmentArrayList_temp.clear();
                    departmentArrayList_temp.addAll(hseResponse.getHseDepartment());
                }
                if (!hseResponse.getHseIncidentTypes().isEmpty()) {
                    Helper.saveList(hseResponse.getHseIncidentTypes(), "hseIncidentTypes", this);
                }

                if (!hseResponse.getHseInjuredBodyPart().isEmpty()) {
                    Helper.saveList(hseResponse.getHseInjuredBodyPart(), "hseInjuredBodyPart", this);
                }

                if (!hseResponse.getHsePtwType().isEmpty()) {
                    Helper.saveList(hseResponse.getHsePtwType(), "hsePtwType", this);
                }

                if (!hseResponse.getHseSafetyTrainingTopics().isEmpty()) {
                    Helper.saveList(hseResponse.getHseSafetyTrainingTopics(), "hseSafetyTrainingTopics", this);
                }

                if (!hseResponse.getHseBuildings().isEmpty()) {
                    Helper.saveList(hseResponse.getHseBuildings(), "hseBuildings", this);

                    buildingArrayList_temp.clear();
                    buildingArrayList_temp.addAll(hseResponse.getHseBuildings());
                }


                if (!hseResponse.getHseWorkingTeam().isEmpty()) {
                    Helper.saveList(hseResponse.getHseWorkingTeam(), "hseWorkingTeams", this);
                }

                if (!hseResponse.getHseInjuries().isEmpty()) {
                    Helper.saveList(hseResponse.getHseInjuries(), "hseInjuries", this);
                }

                // Written for every non-null response, even one whose lists were all empty. From
                // then on, a new creation of this screen reads the saved lists instead of
                // fetching.
                Preference.setMyStringPref("Quality-Control", "isFirstTimeApiCall", this, "true");

            } else {
                // A null response only shows a toast and leaves the flag as it was. The next
                // creation of the screen therefore fetches again if the flag still reads false or
                // default.
                Toast.makeText(HomeActivity.this, "Fetching Records Failed", Toast.LENGTH_SHORT).show();
            }
        });

        // Fetches when the stored flag reads false or default, ignoring case. Any other value,
        // such as the true written by the observer, loads the saved lists instead. On the fetch
        // path the dropdowns are filled only by the observer.
        if (Preference.getMyStringPref("Quality-Control", "isFirstTimeApiCall", this).equalsIgnoreCase("false") || Preference.getMyStringPref("Quality-Control", "isFirstTimeApiCall", this).equalsIgnoreCase("default")){
            loginViewModel.getHSEData();
        }else {
            // Clears display and full lists before loading so they hold only the saved entries. No
            // dependent dropdown gets an adapter here; those are built when a site is picked or
            // showPersistData runs.
            siteArrayList.clear();
            recordTypeArrayList.clear();

            siteArrayList.clear();
            supervisorArrayList.clear();

            departmentArrayList_temp.clear();
            departmentArrayList.clear();

            buildingArrayList_temp.clear();
            buildingArrayList.clear();

            floorArrayList_temp.clear();
            floorArrayList.clear();

            // Each key and element class here must pair with what the observer saved, for example
            // Sites with Site and hseFloors with HseFloor.
            siteArrayList.addAll(Helper.getList("Sites", HomeActivity.this, Site.class));
            siteAdapter = new SiteAdapter(HomeActivity.this, siteArrayList);
            siteTextView.setAdapter(siteAdapter);

            supervisorArrayList_temp.addAll(Helper.getList("SuperVisor", HomeActivity.this, Supervisor.class));

            recordTypeArrayList.addAll(Helper.getList("RecordType", HomeActivity.this, RecordType.class));
            recordTypeAdapter = new RecordTypeAdapter(HomeActivity.this, recordTypeArrayList);
            formTextview.setAdapter(recordTypeAdapter);

            departmentArrayList_temp.addAll(Helper.getList("hseDepartment", HomeActivity.this, HseDepartment.class));

            buildingArrayList_temp.addAll(Helper.getList("hseBuildings", HomeActivity.this, HseBuilding.class));

            floorArrayList_temp.addAll(Helper.getList("hseFloors", HomeActivity.this, HseFloor.class));

        }

        // Shifts are fixed in code rather than taken from the server response or the saved lists.
        // The shift click handler reads the picked entry from this list's adapter.
        shiftArrayList.add(new Shift(1, "General Shift(08:00AM - 05:00PM)"));
        shiftArrayList.add(new Shift(2, "Evening Shift(12:00PM - 09:00PM)"));
        shiftArrayList.add(new Shift(3, "Night Shift(09:00PM - 06:00AM)"));
        shiftAdapter = new ShiftAdapter(HomeActivity.this, shiftArrayList);
        shiftTextview.setAdapter(shiftAdapter);
    }

    /**
     * Runs every check and keeps only the message of the last failing one. Priority therefore
     * rises down the method: floor, building, department, form type, shift, supervisor, site and
     * finally date. For example, with neither site nor date picked the toast asks for the date,
     * and once a date is chosen it asks for the site.
     */
    public boolean isValidate() {
        boolean isValidate = true;
        String msg = "";

        // Record type 7 skips these three location checks to match the hidden block. A null name
        // passes them, since only an empty string fails.
        if (selectedOption != 7){
            if (floorName != null && floorName.isEmpty()) {
                isValidate = false;
                msg = "Please select floor.";
            }

            if (buildingName != null && buildingName.isEmpty()) {
                isValidate = false;
                msg = "Please select building.";
            }

            if (departmentName != null && departmentName.isEmpty()) {
                isValidate = false;
                msg = "Please select department.";
            }
        }

        // selectedOption keeps its initial 0 until a record type is picked or restored, so 0 reads
        // as no form type.
        if (selectedOption == 0) {
            isValidate = false;
            msg = "Please select form type.";
        }

        if (shiftName.isEmpty()) {
            isValidate = false;
            msg = "Please select shift.";
        }

        if (supervisorName.isEmpty()) {
            isValidate = false;
            msg = "Please select supervisor.";
        }

        if (siteName.isEmpty()) {
            isValidate = false;
            msg = "Please select site.";
        }
        // The date is checked through the view's text, which only onDateSet and showPersistData
        // write in this class.
        if (txtDate.getText().toString().isEmpty()) {
            isValidate = false;
            msg = "Please select date.";
        }

        // One toast at most, carrying the message chosen last above.
        if (!isValidate) {
            Toast.makeText(HomeActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
        return isValidate;
    }

    /**
     * Adds a non-cancelable progress fragment under the progressDialog tag, which is the tag
     * dismissProgressDialog searches for.
     */
    public void showProgressDialog() {
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), "progressDialog");
    }

    public void dismissProgressDialog() {
        ProgressDialogFragment dialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progressDialog");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Restores the screen from the StorageManager singleton for a draft or edit. It shows or hides
     * the location block by the stored record type id and fills each field's text. It copies the
     * stored values back into the pick fields that isValidate reads, and rebuilds the dependent
     * dropdowns for the stored site id.
     */
    public void showPersistData() {
        if (StorageManager.getInstance().getRecordTypeId() == 7) {
            layoutInfo.setVisibility(View.GONE);
        } else {
            layoutInfo.setVisibility(View.VISIBLE);
        }

        txtUserName.setText(String.format("User: %s", StorageManager.getInstance().getCreatedBy()));
        txtDate.setText(StorageManager.getInstance().getObservationDate());

        // Passing false as the second argument sets the text without filtering, so no dropdown
        // list opens. Posting queues each call to run on a later turn of the UI thread's message
        // queue, after the current resume work.
        siteTextView.post(() -> siteTextView.setText(StorageManager.getInstance().getSiteName(), false));
        supervisorTextView.post(() -> supervisorTextView.setText(StorageManager.getInstance().getSupervisorName(), false));
        shiftTextview.post(() -> shiftTextview.setText(StorageManager.getInstance().getShift(), false));
        formTextview.post(() -> formTextview.setText(StorageManager.getInstance().getRecordTypeName(), false));
        departmentTextview.post(() -> departmentTextview.setText(StorageManager.getInstance().getDepartmentName(), false));
        buildingTextview.post(() -> buildingTextview.setText(StorageManager.getInstance().getBuildingName(), false));
        floorTextview.post(() -> floorTextview.setText(StorageManager.getInstance().getFloorName(), false));

        // Without copying these back, isValidate would reject the restored screen, because a
        // freshly created activity still holds empty pick fields.
        userName = StorageManager.getInstance().getCreatedBy();
        siteName = StorageManager.getInstance().getSiteName();
        supervisorName = StorageManager.getInstance().getSupervisorName();
        selectedOption = StorageManager.getInstance().getRecordTypeId();
        shiftName = StorageManager.getInstance().getShift();
        departmentName = StorageManager.getInstance().getDepartmentName();
        buildingName = StorageManager.getInstance().getBuildingName();
        floorName = StorageManager.getInstance().getFloorName();

        // Uses the stored site id in place of a site click. The four filters match the site-pick
        // handler, but unlike it they keep the restored dependent picks instead of clearing them.
        int siteId = StorageManager.getInstance().getSite_id();
        if (!supervisorArrayList_temp.isEmpty()) {
            List<Supervisor> filterSupervisor = supervisorArrayList_temp.stream()
                    .filter(s -> Objects.equals(s.getSiteId(), siteId))
                    .collect(Collectors.toList());
            supervisorArrayList.clear();
            supervisorArrayList.addAll(filterSupervisor);
            supervisorAdapter = new SupervisorAdapter(HomeActivity.this, supervisorArrayList);
            supervisorTextView.setAdapter(supervisorAdapter);
        }

        // ----- Department filter -----
        if (!departmentArrayList_temp.isEmpty()) {
            List<HseDepartment> filtered = departmentArrayList_temp.stream()
                    .filter(d -> Objects.equals(d.getSiteId(), siteId))
                    .collect(Collectors.toList());
            departmentArrayList.clear();
            departmentArrayList.addAll(filtered);
            departmentAdapter = new DepartmentAdapter(HomeActivity.this, departmentArrayList);
            departmentTextview.setAdapter(departmentAdapter);
        }

        // ----- Buildings filter -----
        if (!buildingArrayList_temp.isEmpty()) {
            List<HseBuilding> filtered = buildingArrayList_temp.stream()
                    .filter(d -> Objects.equals(d.getSiteId(), siteId))
                    .collect(Collectors.toList());
            buildingArrayList.clear();
            buildingArrayList.addAll(filtered);
            buildingAdapter = new BuildingsAdapter(HomeActivity.this, buildingArrayList);
            buildingTextview.setAdapter(buildingAdapter);
        }

        // ----- Floors filter -----
        if (!floorArrayList_temp.isEmpty()) {
            List<HseFloor> filtered = floorArrayList_temp.stream()
                    .filter(d -> Objects.equals(d.getSiteId(), siteId))
                    .collect(Collectors.toList());
            floorArrayList.clear();
            floorArrayList.addAll(filtered);
            floorsAdapter = new FloorsAdapter(HomeActivity.this, floorArrayList);
            floorTextview.setAdapter(floorsAdapter);
        }
    }

    /**
     * Opens a picker on the day captured in initializeLayout. On confirm it formats the choice as
     * year-month-day with Locale.US, so the digits stay ASCII whatever the device locale. The same
     * string is shown and stored as the observation date. monthOfYear is zero-based, so
     * monthOfYear 2 with dayOfMonth 5 ends in -03-05.
     */
    private void showDatePickerDialog(Context context) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar selectedCalendar = Calendar.getInstance();
                        selectedCalendar.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String apiDate = apiDateFormat.format(selectedCalendar.getTime());

                        txtDate.setText(apiDate);
                        StorageManager.getInstance().setObservationDate(apiDate);
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Builds a confirmation dialog from a custom layout, inflated against the content view only
     * for layout parameters since attach is false. It is not cancelable, so only its buttons close
     * it. OK dismisses it, clears the StorageManager singleton and finishes the activity, while
     * Cancel only dismisses.
     */
    public void alertExit(Context con) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(con);

        View dialogView = LayoutInflater.from(con).inflate(R.layout.custom_layout_for_exit, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(dialogView);
        Button btn_ok = dialogView.findViewById(R.id.dialogOkBtn);
        Button btn_cancel = dialogView.findViewById(R.id.dialogCancelBtn);
        final AlertDialog alertDialog = builder.create();
        // Makes the window background transparent so only the custom layout's own background
        // shows. getWindow is called after create, once the dialog's window exists.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SuspiciousIndentation")
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                StorageManager.getInstance().clearSingleton();
                finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from a form
        // screen, so draft and edit entries are refilled from StorageManager each time. The null
        // check on getInstance comes before showPersistData reads the singleton.
        if (StorageManager.getInstance() != null && ("Draft".equalsIgnoreCase(fromClass) || "Edit".equalsIgnoreCase(fromClass))) {
            showPersistData();
        }
    }
}
