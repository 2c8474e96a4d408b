/*
 * First page of a permit-to-work form. It collects permit types, a working team, a working party
 * and start and end times. Each choice is written at once into the first entry of the shared
 * StorageManager permit list and mirrored in the fields ptwType, workingTeam and workingParty,
 * which isValidate checks. onCreate finds the views through initializeLayout and wires the
 * listeners. onResume refills the screen from the stored entry through showPersistData, so earlier
 * picks come back. Times go from showDatePicker to showTimePicker to updateDateTimeDisplay, which
 * all share one Calendar, and Next opens PermitTwoActivity only after validation passes.
 */
package com.wellevex.hseobservationsapp.activities.PermitToWorkForms;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.adapters.HsePtwTypeAdapter;
import com.wellevex.hseobservationsapp.adapters.WorkingTeamAdapter;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.models.HseData.HsePtwType;
import com.wellevex.hseobservationsapp.models.HseData.HseWorkingTeam;
import com.wellevex.hseobservationsapp.utils.StorageManager.PermitToWorkModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class PermitOneActivity extends AppCompatActivity {

    /**
     * Loaded once in initializeLayout. showPersistData sets the selected flags on these items, and
     * the same list is passed to the adapter of the multi-select dialog.
     */
    private ArrayList<HsePtwType> ptwTypeArrayList = new ArrayList<>();
    private ArrayList<HseWorkingTeam> workingTeamArrayList = new ArrayList<>();
    private CheckBox checkboxCompany,checkboxContractor;
    private AutoCompleteTextView ptwTypeTextView, workingTeamTextView;
    private TextInputLayout ptwTextInputLayout;
    private WorkingTeamAdapter workingTeamAdapter;
    private Button btnNext;
    ImageView imgStartTime,imgEndTime;
    EditText etStartTime, etEndTime;
    ImageView imgBack;
    /**
     * Shared by the start and end pickers. Each pick overwrites year, month and day, then hour and
     * minute. Seconds and milliseconds keep the values from when initializeLayout created it, so
     * the stored seconds are those of the activity's creation.
     */
    Calendar selectedDateTime;
    /**
     * These three hold an empty string until a choice is made or restored, and isValidate treats
     * null or empty as not chosen.
     */
    String ptwType = "";
    String workingTeam = "";
    String workingParty = "";
    private HsePtwTypeAdapter ptwTypeAdapter;
    private AutoCompleteTextView ptwSubTypeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_permit_one);
        // Edge-to-edge drawing puts content under the system bars, so the root view is padded by
        // their insets to keep controls clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Must run before the listeners below, because they use the views it looks up.
        initializeLayout();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes the screen; the stored permit entry is not cleared, so the choices
                // are still there on the next visit.
                finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValidate shows its own toast on failure, so nothing more is needed here when
                // it returns false.
                if (isValidate()) {
                    Intent intent = new Intent(PermitOneActivity.this, PermitTwoActivity.class);
                    startActivity(intent);
                    // Slides the next page in from the right while this one leaves to the left.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });


        // Typing is disabled in initializeLayout, so this dialog, opened from the field or from
        // its end icon, is how a permit type gets chosen.
        ptwTypeTextView.setOnClickListener(v -> showMultiSelectDialog(ptwTypeArrayList,ptwTypeTextView));
        ptwTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        ptwTextInputLayout.setEndIconDrawable(R.drawable.ic_arrow_drop_down);
        ptwTextInputLayout.setOnClickListener(v -> showMultiSelectDialog(ptwTypeArrayList, ptwTypeTextView));

        workingTeamTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a pick from the dropdown sets workingTeam. Free text typed into the field
                // leaves it and the stored team unchanged.
                HseWorkingTeam selectedItem = (HseWorkingTeam) parent.getItemAtPosition(position);
                if (selectedItem != null) {
                    workingTeam = selectedItem.getTitle();
                    // Stores the id and the title together so the next page and showPersistData
                    // see the same team.
                    StorageManager.getInstance().getPermitToWorkModel().get(0).setWorkingTeamId(selectedItem.getId());
                    StorageManager.getInstance().getPermitToWorkModel().get(0).setWorkingTeamName(workingTeam);
                }
            }
        });


        // The checkboxes exclude each other when one is checked. Unchecking a box leaves no party
        // chosen, so workingParty and the stored party type are emptied.
        checkboxCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If checkboxCompany is checked, uncheck checkboxContractor
                if (checkboxCompany.isChecked()) {
                    checkboxContractor.setChecked(false);
                    workingParty = "Company";
                } else {
                    workingParty = "";
                }
                // Both outcomes are written, so the stored party always matches the boxes after a
                // click.
                StorageManager.getInstance().getPermitToWorkModel().get(0).setWorkingPartyType(workingParty);
            }
        });

        checkboxContractor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If checkboxContractor is checked, uncheck checkboxCompany
                if (checkboxContractor.isChecked()) {
                    checkboxCompany.setChecked(false);
                    workingParty = "Contractor";
                } else {
                    workingParty = "";
                }
                StorageManager.getInstance().getPermitToWorkModel().get(0).setWorkingPartyType(workingParty);
            }
        });

        imgStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both icons use the same picker chain, and the type string tells
                // updateDateTimeDisplay which field and stored time to set.
                showDatePicker("StartTime");
            }
        });

        imgEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker("EndTime");
            }
        });

        // System back behaves like the back icon and just finishes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    /**
     * The dialog cannot be cancelled by tapping outside or pressing back, so only its two buttons
     * close it. OK clears the stored permit data through clearPermitToWorkModule and then
     * finishes; Cancel only closes the dialog.
     */
    public void alertExit(Context con) {
        final ViewGroup contentParent = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(con);

        // set the custom layout
        final View customLayout = LayoutInflater.from(con).inflate(R.layout.custom_layout_for_exit, contentParent, false);
        builder.setCancelable(false);
        builder.setView(customLayout);
        Button dialogOkBtn = customLayout.findViewById(R.id.dialogOkBtn);
        Button dialogCancelBtn = customLayout.findViewById(R.id.dialogCancelBtn);

        // create and show
        // the alert dialog
        AlertDialog dialog = builder.create();
        // The window background is made transparent so only the inflated custom layout is seen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                StorageManager.getInstance().clearPermitToWorkModule();
                finish();
            }
        });

        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void initializeLayout() {
        selectedDateTime = Calendar.getInstance();
        btnNext = findViewById(R.id.btn_next);
        imgBack = findViewById(R.id.img_back);
        checkboxCompany = findViewById(R.id.checkbox_company);
        checkboxContractor = findViewById(R.id.checkbox_contractor);
        ptwTypeTextView = findViewById(R.id.ptw_type_textview);
        ptwTextInputLayout = findViewById(R.id.ptw_type_input);
        etStartTime = findViewById(R.id.et_start_time);
        etEndTime = findViewById(R.id.et_end_time);
        imgStartTime = findViewById(R.id.img_start_time);
        imgEndTime = findViewById(R.id.img_end_time);
        ptwTypeTextView.setFocusable(false);
        ptwTypeTextView.setCursorVisible(false);
        // With focus and the key listener removed, the field acts as a button that opens the
        // multi-select dialog.
        ptwTypeTextView.setKeyListener(null); // Disable typing
        ptwTypeTextView.setClickable(true); // Ensure it's clickable


        workingTeamTextView = findViewById(R.id.working_team_textview);
        // Both lists are read through Helper.getList by key and appended with addAll, so they are
        // filled once per onCreate.
        ptwTypeArrayList.addAll(Helper.getList("hsePtwType",PermitOneActivity.this, HsePtwType.class));
        workingTeamArrayList.addAll(Helper.getList("hseWorkingTeams",PermitOneActivity.this, HseWorkingTeam.class));
        workingTeamAdapter = new WorkingTeamAdapter(this, workingTeamArrayList);
        workingTeamTextView.setAdapter(workingTeamAdapter);
    }


    /**
     * All five checks run, and each failure overwrites msg, so the toast names the last failing
     * check in this order. For example, with no working party and no start time the message is
     * "Please select Start Time." The times are checked from the field text, and the other three
     * from the mirrored fields.
     */
    public boolean isValidate() {
        boolean isValid = true;
        String msg = "";

        if (workingParty == null || workingParty.isEmpty()) {
            isValid = false;
            msg = "Please select Working Party.";
        }

        if (workingTeam == null || workingTeam.isEmpty()) {
            isValid = false;
            msg = "Please select working Team.";
        }

        if (ptwType == null || ptwType.isEmpty() ) {
            isValid = false;
            msg = "Please select ptw Type.";
        }

        if (etEndTime.getText().toString().isEmpty()) {
            isValid = false;
            msg = "Please select End Time.";
        }

        if (etStartTime.getText().toString().isEmpty()) {
            isValid = false;
            msg = "Please select Start Time.";
        }


        if (!isValid) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    /**
     * Opens a list of the given permit types. On OK, between one and three selected items are
     * joined in the same order into names and ids. For example, items with ids 4 and 9 give ids
     * "4, 9". A selection outside that range only shows a toast and changes nothing, although the
     * dialog still closes.
     */
    private void showMultiSelectDialog(List<HsePtwType> ptwList, AutoCompleteTextView autoCompleteTextView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_recycler, null);
        builder.setView(dialogView);

        RecyclerView recyclerView = dialogView.findViewById(R.id.dialogRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HsePtwTypeAdapter adapter = new HsePtwTypeAdapter(this, ptwList);
        recyclerView.setAdapter(adapter);

        // Handle OK button click
        builder.setPositiveButton("OK", (dialog, which) -> {
            List<HsePtwType> selectedItems = adapter.getSelectedItems();

            if (!selectedItems.isEmpty() && selectedItems.size() <= 3) {
                StringBuilder selectedNames = new StringBuilder();
                StringBuilder selectedIds = new StringBuilder();

                for (int i = 0; i < selectedItems.size(); i++) {
                    selectedNames.append(selectedItems.get(i).getTitle());
                    selectedIds.append(selectedItems.get(i).getId());

                    // The ", " separator is left off after the last item, so neither string ends
                    // with a separator.
                    if (i != selectedItems.size() - 1) {
                        selectedNames.append(", ");
                        selectedIds.append(", ");
                    }
                }

                String names = selectedNames.toString();
                String ids = selectedIds.toString();

                autoCompleteTextView.setText(names);
                // Kept in step with the field so isValidate sees the new choice.
                ptwType = names;

                // The comma-joined ids are split on commas and trimmed again in showPersistData.
                StorageManager.getInstance().getPermitToWorkModel().get(0).setTypeId(ids);
                StorageManager.getInstance().getPermitToWorkModel().get(0).setTypeName(names);

            } else {
                Toast.makeText(this, "Please select between 1 and 3 items", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The stored list must exist and hold an entry, because showPersistData reads entry 0.
        if (StorageManager.getInstance().getPermitToWorkModel() != null && !StorageManager.getInstance().getPermitToWorkModel().isEmpty()) {
            showPersistData();
        }
    }


    private void showPersistData() {
        // The start and end fields show the stored times in the dd-MM-yyyy display format that
        // updateDateTimeDisplay shows them in.
        etStartTime.setText(displayTime(StorageManager.getInstance().getPermitToWorkModel().get(0).getPtwStartTime()));
        etEndTime.setText(displayTime(StorageManager.getInstance().getPermitToWorkModel().get(0).getPtwEndTime()));


        // Passing false to setText stops the dropdown filter from running, so restoring the text
        // does not pop up suggestions. Posting the call defers it to the view's message queue.
        ptwTypeTextView.post(() -> {
            ptwTypeTextView.setText(StorageManager.getInstance().getPermitToWorkModel().get(0).getTypeName(), false);
        });
        // The mirrored fields are restored as well, so validation passes without picking again.
        ptwType = StorageManager.getInstance().getPermitToWorkModel().get(0).getTypeName();


        workingTeamTextView.post(() -> {
            workingTeamTextView.setText(StorageManager.getInstance().getPermitToWorkModel().get(0).getWorkingTeamName(), false);
        });
        workingTeam = StorageManager.getInstance().getPermitToWorkModel().get(0).getWorkingTeamName();


        if (StorageManager.getInstance().getPermitToWorkModel().get(0).getTypeId() != null && !StorageManager.getInstance().getPermitToWorkModel().get(0).getTypeId().isEmpty()) {
            // For example, "4, 9" becomes ["4", "9"], which is matched against String.valueOf of
            // each item id. Items not in the list have their flag cleared. If no ids are stored,
            // the flags are left as they are.
            List<String> selectedTypeIds = Arrays.stream(StorageManager.getInstance().getPermitToWorkModel().get(0).getTypeId().split(",")).map(String::trim).collect(Collectors.toList());

            for (HsePtwType item : ptwTypeArrayList) {
                if (selectedTypeIds.contains(String.valueOf(item.getId()))) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }


        // Only an exact "Company" or "Contractor" ticks a box. Any other stored value leaves both
        // boxes and workingParty untouched. setChecked does not fire the click listeners, so the
        // stored value is not written back here.
        if (StorageManager.getInstance().getPermitToWorkModel().get(0).getWorkingPartyType() != null && StorageManager.getInstance().getPermitToWorkModel().get(0).getWorkingPartyType().equals("Company")) {
            checkboxCompany.setChecked(true);
            workingParty = "Company";
        } else if (StorageManager.getInstance().getPermitToWorkModel().get(0).getWorkingPartyType() != null && StorageManager.getInstance().getPermitToWorkModel().get(0).getWorkingPartyType().equals("Contractor")) {
            checkboxContractor.setChecked(true);
            workingParty = "Contractor";
        }
    }



    /**
     * The picker opens on today's date rather than an earlier pick. Confirming a date writes it
     * into selectedDateTime and opens the time picker. Cancelling here changes nothing.
     */
    private void showDatePicker(String selectedType) {
        Calendar calendar = Calendar.getInstance(); // Get current date

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (DatePicker view, int year, int month, int dayOfMonth) -> {
                    selectedDateTime.set(Calendar.YEAR, year);
                    selectedDateTime.set(Calendar.MONTH, month);
                    selectedDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    showTimePicker(selectedType); // Show time picker after selecting date
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.show();
    }

    /**
     * The picker opens on the current time in 12-hour mode. If it is cancelled, the chosen date
     * stays in selectedDateTime but is neither shown nor stored until a later time pick.
     */
    private void showTimePicker(String selectedType) {
        Calendar calendar = Calendar.getInstance(); // Get current time

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (TimePicker view, int hourOfDay, int minute) -> {
                    selectedDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    selectedDateTime.set(Calendar.MINUTE, minute);
                    updateDateTimeDisplay(selectedType);
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                false // Set to true for 24-hour format
        );

        timePickerDialog.show();
    }

    /**
     * Writes two forms of the same instant. 14:05 is shown as "02:05 PM" and stored as "14:05:ss"
     * in the ISO-like format, with ASCII digits whatever the device's locale. Any type other than
     * "StartTime" (case-insensitive) is treated as the end time.
     */
    private void updateDateTimeDisplay(String selectedType) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
        SimpleDateFormat storageFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

        String displayDate = displayFormat.format(selectedDateTime.getTime());
        String storageDate = storageFormat.format(selectedDateTime.getTime());
        if (selectedType.equalsIgnoreCase("StartTime")) {
            StorageManager.getInstance().getPermitToWorkModel().get(0).setPtwStartTime(storageDate);
            etStartTime.setText(displayDate); // Set display format
        } else {
            StorageManager.getInstance().getPermitToWorkModel().get(0).setPtwEndTime(storageDate);
            etEndTime.setText(displayDate); // Set display format
        }
    }

    /**
     * A time in the storage format of updateDateTimeDisplay, in its display format. Text in any
     * other form is shown as it is.
     */
    private String displayTime(String storageDate) {
        try {
            // A null stored time gives null, which setText shows as an empty field.
            return storageDate == null ? null : new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(storageDate));
        } catch (ParseException e) {
            return storageDate;
        }
    }
}
