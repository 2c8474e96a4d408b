/*
 * Runs the home screen, where the user picks a date, site, supervisor, shift, form type,
 * department, building and floor before opening one of the HSE record forms. initializeLayout
 * binds the views and subscribes to an activity-scoped LoginViewModel. On a first run it requests
 * the HSE reference data, caches each list with Helper.saveList and marks the run as done. Later
 * runs rebuild the dropdowns from that cache. Choosing a site filters the full supervisor,
 * department, building and floor lists down to that site. Every choice is written into the
 * StorageManager singleton, and the Next button checks that nothing is missing before launching
 * the activity that matches the chosen record type id.
 */
package com.wellevex.hseobservationsapp.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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

public class HomeFragment extends Fragment {
    private TextView txtUserName;
    private ImageView imgCalendar;
    private TextView txtDate;
    private AutoCompleteTextView siteTextView;
    private AutoCompleteTextView supervisorTextView;
    private AutoCompleteTextView shiftTextview;
    private AutoCompleteTextView departmentTextview;
    private AutoCompleteTextView buildingTextview;
    private AutoCompleteTextView floorTextview;
    private AutoCompleteTextView formTextview;
    private Button btnNext;

    private SiteAdapter siteAdapter;
    private ArrayList<Site> siteArrayList = new ArrayList<>();
    /**
     * Holds every supervisor received or cached, for all sites. supervisorArrayList holds only
     * those for the chosen site and is what the dropdown shows. Departments, buildings and floors
     * use the same pair of lists below.
     */
    private ArrayList<Supervisor> supervisorArrayList_temp = new ArrayList<>();
    private ArrayList<Supervisor> supervisorArrayList = new ArrayList<>();
    private ArrayList<Shift> shiftArrayList = new ArrayList<>();
    private ShiftAdapter shiftAdapter;
    private RecordTypeAdapter recordTypeAdapter;
    /**
     * Record types are not filtered by site, so this one list feeds the form dropdown directly.
     */
    private List<RecordType> recordTypeArrayList = new ArrayList<>();
    private DepartmentAdapter departmentAdapter;
    private ArrayList<HseDepartment> departmentArrayList_temp = new ArrayList<>();
    private ArrayList<HseDepartment> departmentArrayList = new ArrayList<>();
    private BuildingsAdapter buildingAdapter;
    private ArrayList<HseBuilding> buildingArrayList_temp = new ArrayList<>();
    private ArrayList<HseBuilding> buildingArrayList = new ArrayList<>();
    private FloorsAdapter floorsAdapter;
    private ArrayList<HseFloor> floorArrayList_temp = new ArrayList<>();
    private ArrayList<HseFloor> floorArrayList = new ArrayList<>();
    private SupervisorAdapter supervisorAdapter;
    /**
     * Today's date is captured once in initializeLayout and used as the date picker's starting
     * date. The onDateSet parameters shadow year, month and day, so a pick never updates these
     * fields, and the dialog reopens on the date captured here.
     */
    private Calendar calendar;
    private int  year;
    private int month;
    private int day;
    LoginViewModel loginViewModel;

    /**
     * Id of the chosen record type. It stays 0 until a form type is picked, and isValidate rejects
     * 0.
     */
    int selectedOption = 0;

    /**
     * An empty string in any of these means nothing is chosen, and isValidate checks for that. A
     * site change resets the supervisor, department, building and floor names to empty.
     */
    String userName = "";
    String siteName = "";
    String supervisorName = "";
    String shiftName = "";
    String departmentName = "";
    String buildingName = "";
    String floorName = "";




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before the listeners below are attached, because it assigns every view field
        // they use.
        initializeLayout(view);
        // Replaces the bare user name set inside initializeLayout with the "User: " prefixed form.
        txtUserName.setText(String.format("User: %s", userName));
        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(getActivity());
            }
        });

        siteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter, so the position maps to the entry shown in
                // the dropdown, even when typing has filtered it.
                Site site=(Site) parent.getItemAtPosition(position);
                siteName = site.getTitle();
                // The site id and name go to the shared StorageManager so the form activities
                // started later can read them.
                StorageManager.getInstance().setSite_id(site.getId());
                StorageManager.getInstance().setSiteName(siteName);


                // Supervisor, department, building and floor all depend on the site, so choices
                // made under the previous site are wiped from the fields.
                supervisorTextView.setText(null);
                departmentTextview.setText(null);
                buildingTextview.setText(null);
                floorTextview.setText(null);

                // Zero is written as the "nothing chosen" id for the dependent selections.
                StorageManager.getInstance().setSupervisorId(0);
                StorageManager.getInstance().setDepartmentId(0);
                StorageManager.getInstance().setBuildingId(0);
                StorageManager.getInstance().setFloorId(0);

                supervisorName="";
                departmentName="";
                buildingName="";
                floorName="";

                // Filtering runs only when the master list has entries; otherwise the dropdown
                // keeps whatever adapter it had. For example, with supervisors for sites 3 and 5
                // and site 3 picked, only those with site id 3 remain. Objects.equals compares by
                // value, so boxed ids match even when they are distinct objects.
                if (!supervisorArrayList_temp.isEmpty()){
                    List<Supervisor> filteredList = supervisorArrayList_temp.stream()
                            .filter(supervisor -> Objects.equals(supervisor.getSiteId(), site.getId()))
                            .collect(Collectors.toList());
                    // The displayed list is refilled in place and a new adapter is built over it,
                    // so the dropdown shows only this site's entries.
                    supervisorArrayList.clear();
                    supervisorArrayList.addAll(filteredList);
                    supervisorAdapter = new SupervisorAdapter(getActivity(), supervisorArrayList);
                    supervisorTextView.setAdapter(supervisorAdapter);
                }

                if (!departmentArrayList_temp.isEmpty()){
                    List<HseDepartment> filteredList = departmentArrayList_temp.stream()
                            .filter(department -> Objects.equals(department.getSiteId(), site.getId()))
                            .collect(Collectors.toList());
                    departmentArrayList.clear();
                    departmentArrayList.addAll(filteredList);
                    departmentAdapter = new DepartmentAdapter(getActivity(), departmentArrayList);
                    departmentTextview.setAdapter(departmentAdapter);
                }

                if (!buildingArrayList_temp.isEmpty()){
                    List<HseBuilding> filteredList = buildingArrayList_temp.stream()
                            .filter(building -> Objects.equals(building.getSiteId(), site.getId()))
                            .collect(Collectors.toList());
                    buildingArrayList.clear();
                    buildingArrayList.addAll(filteredList);
                    buildingAdapter = new BuildingsAdapter(getActivity(), buildingArrayList);
                    buildingTextview.setAdapter(buildingAdapter);
                }

                if (!floorArrayList_temp.isEmpty()){
                    List<HseFloor> filteredList = floorArrayList_temp.stream()
                            .filter(floor -> Objects.equals(floor.getSiteId(), site.getId()))
                            .collect(Collectors.toList());

                    floorArrayList.clear();
                    floorArrayList.addAll(filteredList);
                    floorsAdapter = new FloorsAdapter(getActivity(), floorArrayList);
                    floorTextview.setAdapter(floorsAdapter);
                }

               }
        });


        supervisorTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Like every dropdown here, only a tap on a suggestion records a choice. Text
                // typed without picking leaves supervisorName unchanged.
                Supervisor supervisor = (Supervisor) parent.getItemAtPosition(position);
                supervisorName = supervisor.getName();
                StorageManager.getInstance().setSupervisorId(supervisor.getId());
                StorageManager.getInstance().setSupervisorName(supervisorName);
            }
        });

        shiftTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the shift title is stored; the numeric ids given to shifts in
                // initializeLayout are not used.
                shiftName = ((Shift) parent.getItemAtPosition(position)).getTitle();
                StorageManager.getInstance().setShift(shiftName);
            }
        });

        formTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordType recordType = (RecordType) parent.getItemAtPosition(position);
                // This id selects the target activity in the Next button's switch.
                selectedOption = recordType.getId();
                StorageManager.getInstance().setRecordTypeId(selectedOption);
                StorageManager.getInstance().setRecordTypeName(recordType.getTitle());


            }
        });

        departmentTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Department, building and floor come from lists already narrowed to the chosen
                // site, so each stored id belongs to that site.
                HseDepartment department = (HseDepartment) parent.getItemAtPosition(position);
                departmentName = department.getTitle();
                StorageManager.getInstance().setDepartmentId(department.getId());
                StorageManager.getInstance().setDepartmentName(departmentName);
            }
        });

        buildingTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HseBuilding building = (HseBuilding) parent.getItemAtPosition(position);
                buildingName = building.getTitle();
                StorageManager.getInstance().setBuildingId(building.getId());
                StorageManager.getInstance().setBuildingName(buildingName);
            }
        });

        floorTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HseFloor floor = (HseFloor) parent.getItemAtPosition(position);
                floorName = floor.getTitle();
                StorageManager.getInstance().setFloorId(floor.getId());
                StorageManager.getInstance().setFloorName(floorName);
            }
        });




        // Nothing is launched unless isValidate passes. Once it passes, the record type id picks
        // the form.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate())
                {
                    // Ids 1 to 6 each open their own form. Any other id, such as 7, falls to the
                    // default and opens the observation form.
                    switch (selectedOption){
                        case 1:
                            startActivity(new Intent(getActivity(), ObservationOneActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), PermitOneActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(getActivity(), HseOneActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(getActivity(), InjuryFormOne.class));
                            break;
                        case 5:
                            startActivity(new Intent(getActivity(), ProgressiveActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(getActivity(), OtherHseActivity.class));
                            break;
                        default:
                            startActivity(new Intent(getActivity(), ObservationOneActivity.class));
                    }
                }

            }
        });
        return view;
    }

    /**
     * Binds the views, reads the logged-in user, wires the ViewModel observers and fills the
     * dropdowns, either from the network or from the cache. onCreateView calls it before attaching
     * listeners.
     */
    public void initializeLayout(View view){
        // Today's date, used as the date picker's starting date.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        txtUserName= view.findViewById(R.id.txt_user_name);
        txtDate= view.findViewById(R.id.txt_date);
        imgCalendar= view.findViewById(R.id.img_calendar);
        btnNext= view.findViewById(R.id.btn_next);
        siteTextView= view.findViewById(R.id.site_textview);
        supervisorTextView= view.findViewById(R.id.supervisor_textview);
        shiftTextview= view.findViewById(R.id.shift_textview);
        formTextview= view.findViewById(R.id.form_textview);
        departmentTextview= view.findViewById(R.id.department_textview);
        buildingTextview= view.findViewById(R.id.building_textview);
        floorTextview= view.findViewById(R.id.floor_textview);

        // The user name is read from the "Quality-Control" preferences and recorded as the creator
        // of any record started here.
        userName= Preference.getMyStringPref("Quality-Control", "LogInUser", getActivity());
        StorageManager.getInstance().setCreatedBy(userName);
        txtUserName.setText(userName);


        // Scoping the ViewModel to the activity lets its data outlive this view. The observers use
        // the view lifecycle owner, so they are dropped when the view is destroyed and are not
        // stacked when it is created again.
        loginViewModel= new ViewModelProvider(getActivity()).get(LoginViewModel.class);
        // A null loading value is treated as not loading and dismisses the dialog.
        loginViewModel.getLoadingState().observe(getViewLifecycleOwner(),isLoading ->{
            if (isLoading!=null && isLoading){
                showProgressDialog();
            }else {
                dismissProgressDialog();
            }
        } );

        // An empty error message is replaced by a generic toast text.
        loginViewModel.getErrorMessage().observe(getViewLifecycleOwner(), message ->{
            if (message.isEmpty()){
                Toast.makeText(getActivity(),"Something went wrong", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
            }
        });




        // Each non-empty list is cached under its own key. Only sites and record types go straight
        // into adapters. Supervisors, floors, departments and buildings only fill the master
        // lists, which are filtered when a site is picked. An empty list is neither saved nor
        // cleared, so any earlier cached copy is kept.
        loginViewModel.getUserLiveData().observe(getViewLifecycleOwner(),response->{
            if (response!=null) {
                if (!response.getHseInjuryTypes().isEmpty()) {
                    Helper.saveList(response.getHseInjuryTypes(), "hseInjuryTypes", getActivity());
                }
                if (!response.getHseKpis().isEmpty() ){
                    Helper.saveList(response.getHseKpis(),"hseKpis",getActivity());
                }
                if (!response.getSites().isEmpty()){
                    Helper.saveList(response.getSites(),"Sites",getActivity());
                    siteArrayList.clear();
                    siteArrayList.addAll(response.getSites());
                    siteAdapter = new SiteAdapter(getActivity(),siteArrayList);
                    siteTextView.setAdapter(siteAdapter);
                }
                if (!response.getRecordTypes().isEmpty()){
                    Helper.saveList(response.getRecordTypes(),"RecordType",getActivity());
                    recordTypeArrayList.clear();
                    recordTypeArrayList.addAll(response.getRecordTypes());
                    recordTypeAdapter= new RecordTypeAdapter(getActivity(),recordTypeArrayList);
                    formTextview.setAdapter(recordTypeAdapter);
                }
                if (!response.getSupervisors().isEmpty()){
                    Helper.saveList(response.getSupervisors(),"SuperVisor",getActivity());
                    supervisorArrayList_temp.clear();
                    supervisorArrayList_temp.addAll(response.getSupervisors());
                }
                if (!response.getHseObservationClasses().isEmpty()){
                    Helper.saveList(response.getHseObservationClasses(),"observationClass",getActivity());
                }
                if (!response.getHseObservationSubClasses().isEmpty()){
                    Helper.saveList(response.getHseObservationSubClasses(),"observationSubClass",getActivity());
                }
                if (!response.getHseFloors().isEmpty()){
                    Helper.saveList(response.getHseFloors(),"hseFloors",getActivity());
                    floorArrayList_temp.clear();
                    floorArrayList_temp.addAll(response.getHseFloors());
                }
                if (!response.getHseActivities().isEmpty()){
                    Helper.saveList(response.getHseActivities(),"hseActivities",getActivity());
                }
                if (!response.getHseDepartment().isEmpty()){
                    Helper.saveList(response.getHseDepartment(),"hseDepartment",getActivity());
                    departmentArrayList_temp.clear();
                    departmentArrayList_temp.addAll(response.getHseDepartment());
                }

                if (!response.getHseIncidentTypes().isEmpty()){
                    Helper.saveList(response.getHseIncidentTypes(),"hseIncidentTypes",getActivity());
                }
                if (!response.getHseInjuredBodyPart().isEmpty()){
                    Helper.saveList(response.getHseInjuredBodyPart(),"hseInjuredBodyPart",getActivity());
                }
                if (!response.getHsePtwType().isEmpty()){
                    Helper.saveList(response.getHsePtwType(),"hsePtwType",getActivity());
                }
                if (!response.getHseSafetyTrainingTopics().isEmpty()){
                    Helper.saveList(response.getHseSafetyTrainingTopics(),"hseSafetyTrainingTopics",getActivity());
                }
                if (!response.getHseBuildings().isEmpty()){
                    Helper.saveList(response.getHseBuildings(),"hseBuildings",getActivity());
                    buildingArrayList_temp.clear();
                    buildingArrayList_temp.addAll(response.getHseBuildings());
                }
                if (!response.getHseWorkingTeam().isEmpty()){
                    Helper.saveList(response.getHseWorkingTeam(),"hseWorkingTeams",getActivity());
                }

                if (!response.getHseInjuries().isEmpty()){
                    Helper.saveList(response.getHseInjuries(),"hseInjuries",getActivity());
                }

                // Once set to "true", later views skip the network call and load from the cache.
                // The flag is set after any non-null response, even if every list in it was empty.
                Preference.setMyStringPref("Quality-Control", "isFirstTimeApiCall", getActivity(), "true");
            }else {
                // A null response means the fetch failed, so only a toast is shown and no list
                // changes.
                Toast.makeText(getActivity(),"Fetching Records Failed",Toast.LENGTH_SHORT).show();
            }
        });

        // The observers above are registered first so the fetch result is caught. The request is
        // made only when the flag reads "false" or "default", ignoring case. Any other value,
        // including "true", takes the cache path.
        if (Preference.getMyStringPref("Quality-Control", "isFirstTimeApiCall", getActivity()).equalsIgnoreCase("false") || Preference.getMyStringPref("Quality-Control", "isFirstTimeApiCall", getActivity()).equalsIgnoreCase("default")){
            loginViewModel.getHSEData();
        }
        else {
            // The fields outlive the view, so each list is emptied before refilling to avoid
            // duplicates when the view is created again.
            siteArrayList.clear();
            recordTypeArrayList.clear();
            siteArrayList.clear();
            supervisorArrayList_temp.clear();
            supervisorArrayList.clear();
            departmentArrayList_temp.clear();
            departmentArrayList.clear();
            buildingArrayList_temp.clear();
            buildingArrayList.clear();
            floorArrayList_temp.clear();
            floorArrayList.clear();
            // As in the network path, only sites and record types get adapters now. The other
            // cached lists wait in their master lists until a site is picked.
            siteArrayList.addAll(Helper.getList("Sites",getActivity(),Site.class));
            siteAdapter = new SiteAdapter(getActivity(),siteArrayList);
            siteTextView.setAdapter(siteAdapter);

            supervisorArrayList_temp.addAll(Helper.getList("SuperVisor", getActivity(), Supervisor.class));

            recordTypeArrayList.addAll(Helper.getList("RecordType",getActivity(),RecordType.class));
            recordTypeAdapter= new RecordTypeAdapter(getActivity(),recordTypeArrayList);
            formTextview.setAdapter(recordTypeAdapter);

            departmentArrayList_temp.addAll(Helper.getList("hseDepartment", getActivity(), HseDepartment.class));
            buildingArrayList_temp.addAll(Helper.getList("hseBuildings", getActivity(), HseBuilding.class));
            floorArrayList_temp.addAll(Helper.getList("hseFloors", getActivity(), HseFloor.class));
        }


        // Shifts are fixed and built locally. They are not fetched or cached, and a view made
        // again for the same fragment starts them anew.
        shiftArrayList.clear();
        shiftArrayList.add(new Shift(1,"General Shift(08:00AM - 05:00PM)"));
        shiftArrayList.add(new Shift(2,"Evening Shift(12:00PM - 09:00PM)"));
        shiftArrayList.add(new Shift(3,"Night Shift(09:00PM - 06:00AM)"));
        // A new adapter is set each time the view is built, over the three shifts just added.
        shiftAdapter= new ShiftAdapter(getActivity(), shiftArrayList);
        shiftTextview.setAdapter(shiftAdapter);


    }
    //Show calender function
    private void showDatePickerDialog(Context context) {
        // The dialog opens on the date captured in initializeLayout, not on the last date picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Set the chosen date to the TextView
                Calendar selectedCalendar = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's month, so a month index of 2 formats
                // as "03".
                selectedCalendar.set(year, monthOfYear, dayOfMonth);
                // Locale.US keeps the formatted digits ASCII whatever the device locale is.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedDate = dateFormat.format(selectedCalendar.getTime());
                txtDate.setText(formattedDate);
                // The same yyyy-MM-dd string shown on screen is stored as the observation date.
                StorageManager.getInstance().setObservationDate(formattedDate);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Every check runs without returning early, and each failure overwrites the message. The toast
     * therefore names the failing field checked last, which is the earliest field on the form. For
     * example, with both floor and site missing, the message ends as "Please select site.". Only
     * the date is read from its view; the other fields are judged by their stored names or id.
     */
    public boolean isValidate(){
        boolean isValidate= true;
        String message="";

        if (floorName.isEmpty()){
            isValidate=false;
            message="Please select floor.";
        }
        if (buildingName.isEmpty()){
            isValidate=false;
            message="Please select building.";
        }
        if (departmentName.isEmpty()){
            isValidate=false;
            message="Please select department.";
        }
        if (selectedOption==0){
            isValidate=false;
            message="Please select form type.";
        }
        if (shiftName.isEmpty()){
            isValidate=false;
            message="Please select shift.";
        }
        if (supervisorName.isEmpty()){
            isValidate=false;
            message="Please select supervisor.";
        }
        if (siteName.isEmpty()){
            isValidate=false;
            message="Please select site.";
        }
        // The date is checked last, so a missing date takes priority over every other message.
        if (txtDate.getText().toString().isEmpty()){
            isValidate=false;
            message="Please select date.";
        }

        // One toast is shown, carrying only the final message, however many checks failed.
        if (!isValidate){
            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
        }
        return isValidate;
    }

    /**
     * A new non-cancelable dialog is added under the "progressDialog" tag, which is how
     * dismissProgressDialog finds it.
     */
    public void showProgressDialog() {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setCancelable(false); // Prevent dialog dismissal
        progressDialogFragment.show(requireActivity().getSupportFragmentManager(), "progressDialog");
    }
    /**
     * The tag lookup returns null when no dialog is showing, and in that case nothing is
     * dismissed.
     */
    public void dismissProgressDialog() {
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) requireActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("progressDialog");
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }
}
