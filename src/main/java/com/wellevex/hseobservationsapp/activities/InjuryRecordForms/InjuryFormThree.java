/*
 * Runs the final injury step over the first InjuryRecordModel in the StorageManager singleton.
 * onCreate binds the views, fills the action and status dropdowns from fixed lists, and sets up
 * the inherited submission observers and picture handling. It then attaches listeners that copy
 * each edit into the model. ReportFormActivity restores the fields through showPersistData on each
 * resume. The submit button runs isValidate before opening the inherited submit/draft dialog,
 * which sends the whole injury list.
 */
package com.wellevex.hseobservationsapp.activities.InjuryRecordForms;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.activities.ReportFormActivity;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.utils.StorageManager.InjuryRecordModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.util.Arrays;
import java.util.List;

/**
 * Last step of the injury record form: root cause, action taken, status after first aid,
 * description and pictures, then the report is submitted or saved as a draft.
 */
public class InjuryFormThree extends ReportFormActivity {
    /**
     * Fixed choices for the two dropdowns. The chosen string itself is stored in the model and
     * compared later as text.
     */
    private static final List<String> ACTIONS = Arrays.asList("First Aid Given", "Referred to Hospital", "Sent Home");
    private static final List<String> STATUSES = Arrays.asList("Back to Work", "Rest Advised", "Hospitalized");
    private EditText etRootCause, etDescription;
    private AutoCompleteTextView actionTakenTextview, statusAfterTextview;
    ImageView imgBack, imgUpload;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_injury_form_three);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        imgBack = findViewById(R.id.img_back);
        imgUpload = findViewById(R.id.img_upload);
        btnSubmit = findViewById(R.id.btn_submit);
        etRootCause = findViewById(R.id.et_root_cause);
        etDescription = findViewById(R.id.et_description);
        actionTakenTextview = findViewById(R.id.action_taken_textview);
        statusAfterTextview = findViewById(R.id.status_after_textview);
        RecyclerView picturesRecyclerView = findViewById(R.id.picturesRecyclerView);
        actionTakenTextview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, ACTIONS));
        statusAfterTextview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, STATUSES));
        initializeSubmission();
        // picturesOf gives the model a list if it has none. The base class then appends compressed
        // pictures to that same list, so they are saved with the record.
        initializePictures(picturesOf(model().getPictures(), model()::setPictures), picturesRecyclerView, imgUpload, "Injury");

        imgBack.setOnClickListener(v -> finish());
        btnSubmit.setOnClickListener(v -> {
            if (isValidate()) {
                alertReportSubmit(this);
            }
        });
        // The watchers update the model on each keystroke, and also when showPersistData sets the
        // text.
        bindText(etRootCause, text -> model().setRootCause(text));
        bindText(etDescription, text -> model().setDescription(text));
        // Only a pick from the dropdown sets the model. Text typed without picking an item is not
        // stored.
        actionTakenTextview.setOnItemClickListener((parent, view, position, id) -> model().setActionTaken((String) parent.getItemAtPosition(position)));
        statusAfterTextview.setOnItemClickListener((parent, view, position, id) -> model().setStatusAfterFirstAid((String) parent.getItemAtPosition(position)));
    }

    private InjuryRecordModel model() {
        // The injury list must hold at least one record, because get(0) throws on an empty list.
        return StorageManager.getInstance().getInjuryRecordModel().get(0);
    }

    @Override
    protected List<?> getReportData() {
        return StorageManager.getInstance().getInjuryRecordModel();
    }

    @Override
    protected void clearModule() {
        StorageManager.getInstance().clearInjuryRecordModule();
    }

    /**
     * Each failing check overwrites the message, so the first field in the form wins.
     */
    public boolean isValidate() {
        String msg = "";
        // For example, with no pictures and an empty root cause, the root cause message is shown,
        // because that check runs last and overwrites the others.
        if (pictures.isEmpty()) {
            msg = "Pictures are required.";
        }
        if (etDescription.getText().toString().trim().isEmpty()) {
            msg = "Please enter description.";
        }
        // The dropdown values are checked from the model, and the text fields from the EditTexts.
        if (Helper.isNullOrEmpty(model().getStatusAfterFirstAid())) {
            msg = "Please select status after first aid.";
        }
        if (Helper.isNullOrEmpty(model().getActionTaken())) {
            msg = "Please select action taken.";
        }
        if (etRootCause.getText().toString().trim().isEmpty()) {
            msg = "Please enter root cause.";
        }
        return isValid(msg);
    }

    @Override
    protected void showPersistData() {
        InjuryRecordModel model = model();
        String description = model.getDescription();
        etRootCause.setText(model.getRootCause());
        etDescription.setText(description);
        // Both dropdowns are set in a post, with filtering off, so restoring a value opens no
        // popup. setText does not fire the item click listener, so the model keeps its stored
        // value.
        actionTakenTextview.post(() -> actionTakenTextview.setText(model.getActionTaken(), false));
        statusAfterTextview.post(() -> statusAfterTextview.setText(model.getStatusAfterFirstAid(), false));
    }
}
