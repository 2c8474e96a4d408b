/*
 * Runs the other-activity form over the first ReportActivityModel in the StorageManager singleton.
 * onCreate binds the views and the inherited submission observers, then copies the typed text and
 * the chosen frequency into the model as they change. ReportFormActivity calls showPersistData on
 * each resume to put the stored values back. The submit button runs isValidate and, if it passes,
 * the inherited dialog submits or drafts the whole other-activity list. initializePictures is
 * never called here, so this form keeps no pictures.
 */
package com.wellevex.hseobservationsapp.activities.OtherHSEActivityForms;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.activities.ReportFormActivity;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.utils.StorageManager.ReportActivityModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.util.List;

/**
 * The other HSE activity form: the activity's name, its frequency and a description, no pictures.
 */
public class OtherHseActivity extends ReportFormActivity {
    private EditText etActivityName, etDescription;
    private RadioGroup radioGroup;
    ImageView imgBack;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_other_hse);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        imgBack = findViewById(R.id.img_back);
        btnSubmit = findViewById(R.id.btn_submit);
        etActivityName = findViewById(R.id.et_activityName);
        etDescription = findViewById(R.id.et_description);
        radioGroup = findViewById(R.id.radioGroup);
        // Only the submission observers are set up. No picture list or upload button is wired
        // here.
        initializeSubmission();

        imgBack.setOnClickListener(v -> finish());
        btnSubmit.setOnClickListener(v -> {
            if (isValidate()) {
                alertReportSubmit(this);
            }
        });
        bindText(etActivityName, text -> model().setActivityName(text));
        bindText(etDescription, text -> model().setDescription(text));
        // The button text is what gets stored; showPersistData checks the button with that text.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked button is found from the whole screen by its id, and its visible text
            // becomes the stored frequency.
            RadioButton radioButton = findViewById(checkedId);
            model().setActivityFrequency(radioButton.getText().toString());
        });
    }

    private ReportActivityModel model() {
        // get(0) requires the other-activity list to hold at least one record.
        return StorageManager.getInstance().getOtherActivityModel().get(0);
    }

    @Override
    protected List<?> getReportData() {
        return StorageManager.getInstance().getOtherActivityModel();
    }

    @Override
    protected void clearModule() {
        StorageManager.getInstance().clearOtherActivityModule();
    }

    /**
     * Each failing check overwrites the message, so the first field in the form wins.
     */
    public boolean isValidate() {
        String msg = "";
        // For example, an empty name with no frequency shows "Please enter Activity name.",
        // because the name check runs last.
        if (etDescription.getText().toString().trim().isEmpty()) {
            msg = "Please enter description.";
        }
        if (Helper.isNullOrEmpty(model().getActivityFrequency())) {
            msg = "Please select Activity Frequency.";
        }
        if (etActivityName.getText().toString().trim().isEmpty()) {
            msg = "Please enter Activity name.";
        }
        return isValid(msg);
    }

    @Override
    protected void showPersistData() {
        ReportActivityModel model = model();
        String frequency = model.getActivityFrequency();
        etActivityName.setText(model.getActivityName());
        etDescription.setText(model.getDescription());
        // Each child of the group is cast to a RadioButton. The button whose text equals the
        // stored frequency is checked, which fires the change listener and writes the same text
        // back. A null or unmatched frequency leaves the group as it was.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getText().toString().equals(frequency)) {
                radioGroup.check(radioButton.getId());
            }
        }
    }
}
