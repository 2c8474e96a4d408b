/*
 * Runs one screen that serves as either the training form or the induction form. Its fields write
 * straight into the first HseTrainingModel held by the StorageManager singleton, through model().
 * onCreate binds the views in initializeLayouts, which also picks the induction mode from the
 * intent and sets up the topic dropdown, the submission observers and the pictures. Listeners then
 * copy each edit into the model as it happens. ReportFormActivity calls showPersistData on every
 * resume to put the model back into the views. isValidate reads mostly from that model before the
 * inherited dialog sends the whole training list.
 */
package com.wellevex.hseobservationsapp.activities.HSETrainingForms;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.activities.ReportFormActivity;
import com.wellevex.hseobservationsapp.adapters.SafetyTopicAdapter;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.models.HseData.HseSafetyTrainingTopic;
import com.wellevex.hseobservationsapp.utils.StorageManager.HseTrainingModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The HSE training form (extra "HseType" = "HSETraining") and the HSE induction form
 * ("HSEInduction"). An induction has no safety topic: it is stored as topic 0, "Induction".
 */
public class HseOneActivity extends ReportFormActivity {
    private AutoCompleteTextView safetyTextview;
    private CheckBox checkboxClassroom, checkboxOnFloor;
    private EditText etNoOfEmployees, etTrainingSession, etDescription;
    ImageView imgBack, imgUpload;
    Button btnSubmit;
    /**
     * Topics loaded through Helper.getList. The dropdown adapter wraps this list, so it is filled
     * before the adapter is created.
     */
    private final ArrayList<HseSafetyTrainingTopic> topicArrayList = new ArrayList<>();
    /**
     * True for the induction variant. It hides the topic input and skips the topic check in
     * isValidate.
     */
    boolean isInduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_hse_one);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        initializeLayouts();

        imgBack.setOnClickListener(v -> finish());
        // Validation runs first, and the submit/draft dialog opens only when every check passes.
        btnSubmit.setOnClickListener(v -> {
            if (isValidate()) {
                alertReportSubmit(this);
            }
        });
        // Only a topic picked from the list sets the id and name. Typed text that is never picked
        // leaves the model unchanged.
        safetyTextview.setOnItemClickListener((parent, view, position, id) -> {
            HseSafetyTrainingTopic topic = (HseSafetyTrainingTopic) parent.getItemAtPosition(position);
            if (topic != null) {
                model().setSafetyTopicId(topic.getId());
                model().setSafetyTopicName(topic.getTitle());
            }
        });
        // The two training types exclude each other; unchecking one keeps the stored type.
        checkboxClassroom.setOnClickListener(v -> {
            if (checkboxClassroom.isChecked()) {
                checkboxOnFloor.setChecked(false);
                // These exact strings matter: showPersistData checks the boxes by comparing the
                // stored type with the same literals.
                model().setTrainingType("Classroom");
            }
        });
        checkboxOnFloor.setOnClickListener(v -> {
            if (checkboxOnFloor.isChecked()) {
                checkboxClassroom.setChecked(false);
                model().setTrainingType("On Floor");
            }
        });
        // Numeric fields are parsed as the user types. Empty or unparsable text stores 0, which
        // isValidate then rejects.
        bindText(etNoOfEmployees, text -> model().setEmployeeAttendance(toNumber(text)));
        bindText(etTrainingSession, text -> model().setTrainingMinutes(toNumber(text)));
        bindText(etDescription, text -> model().setDescription(text));
    }

    /**
     * The training list must already hold at least one record, because get(0) on an empty list
     * throws. Every read and write goes through this call, so the form always edits the current
     * singleton's first record.
     */
    private HseTrainingModel model() {
        return StorageManager.getInstance().getHseTrainingModel().get(0);
    }

    /**
     * Spaces around the text are trimmed first, so " 15 " gives 15. Empty text, "abc" or a value
     * beyond int range gives 0. "-3" parses to -3, which validation treats as missing, like 0.
     */
    private static int toNumber(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initializeLayouts() {
        imgBack = findViewById(R.id.img_back);
        imgUpload = findViewById(R.id.img_upload);
        btnSubmit = findViewById(R.id.btn_submit);
        safetyTextview = findViewById(R.id.safety_textview);
        checkboxClassroom = findViewById(R.id.checkbox_classroom);
        checkboxOnFloor = findViewById(R.id.checkbox_onfloor);
        etNoOfEmployees = findViewById(R.id.et_no_of_employees);
        etTrainingSession = findViewById(R.id.et_training_session);
        etDescription = findViewById(R.id.et_description);
        RecyclerView picturesRecyclerView = findViewById(R.id.tPicturesRecyclerView);

        // Only an HseType of exactly "HSEInduction" selects induction. Any other value, or a
        // missing extra, gives the training form.
        isInduction = "HSEInduction".equals(getIntent().getStringExtra("HseType"));
        TextView formHeading = findViewById(R.id.form_heading);
        formHeading.setText(isInduction ? "HSE Induction" : "HSE Training");
        if (isInduction) {
            findViewById(R.id.heading_topic).setVisibility(View.GONE);
            findViewById(R.id.safety_input).setVisibility(View.GONE);
            // These are written every time the screen is created, before restore runs. A restored
            // induction record therefore cannot keep an earlier topic.
            model().setSafetyTopicId(0);
            model().setSafetyTopicName("Induction");
        }
        // The list is final, so the adapter built next keeps referring to this same filled
        // instance.
        topicArrayList.addAll(Helper.getList(Helper.hseSafetyTrainingTopics, this, HseSafetyTrainingTopic.class));
        safetyTextview.setAdapter(new SafetyTopicAdapter(this, topicArrayList));

        // The LiveData observers are registered once per creation, before the submit button can be
        // used.
        initializeSubmission();
        // picturesOf hands over the model's own list, creating and storing one if it is absent.
        // Pictures that the base class adds therefore land in the stored record.
        initializePictures(picturesOf(model().getPictures(), model()::setPictures), picturesRecyclerView, imgUpload, "Training");
    }

    @Override
    protected List<?> getReportData() {
        // The report data is the whole training list, not only the first entry that model() edits.
        return StorageManager.getInstance().getHseTrainingModel();
    }

    @Override
    protected void clearModule() {
        StorageManager.getInstance().clearHseTrainingModule();
    }

    /**
     * Each failing check overwrites the message, so the first field in the form wins.
     */
    public boolean isValidate() {
        String msg = "";
        // For example, with no pictures and no training type the user sees "Please select training
        // type.", because that later check overwrites the picture message.
        if (pictures.isEmpty()) {
            msg = "Pictures are required.";
        }
        // The description is checked from the EditText. The other checks read the model, which the
        // listeners keep in step with the views.
        if (etDescription.getText().toString().trim().isEmpty()) {
            msg = "Please enter description.";
        }
        if (model().getTrainingMinutes() <= 0) {
            msg = "Please enter training minutes.";
        }
        if (model().getEmployeeAttendance() <= 0) {
            msg = "Please enter no. of employees.";
        }
        if (Helper.isNullOrEmpty(model().getTrainingType())) {
            msg = "Please select training type.";
        }
        // Induction skips this check, since its topic input is hidden.
        if (!isInduction && Helper.isNullOrEmpty(model().getSafetyTopicName())) {
            msg = "Please select safety topic.";
        }
        return isValid(msg);
    }

    @Override
    protected void showPersistData() {
        HseTrainingModel model = model();
        if (!isInduction) {
            // Posting defers the call until after the current UI pass. Passing false sets the text
            // without filtering the list or opening the dropdown.
            safetyTextview.post(() -> safetyTextview.setText(model.getSafetyTopicName(), false));
        }
        // setChecked does not fire the click listeners, so restoring the boxes does not rewrite
        // the training type.
        checkboxClassroom.setChecked("Classroom".equals(model.getTrainingType()));
        checkboxOnFloor.setChecked("On Floor".equals(model.getTrainingType()));
        // A stored 0 shows as an empty field rather than "0". Setting the text fires the bound
        // watcher, which writes the same value back, since "" also parses to 0.
        etNoOfEmployees.setText(model.getEmployeeAttendance() > 0 ? String.valueOf(model.getEmployeeAttendance()) : "");
        etTrainingSession.setText(model.getTrainingMinutes() > 0 ? String.valueOf(model.getTrainingMinutes()) : "");
        etDescription.setText(model.getDescription());
    }
}
