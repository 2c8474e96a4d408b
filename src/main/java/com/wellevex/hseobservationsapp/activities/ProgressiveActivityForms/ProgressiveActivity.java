/*
 * Runs the first step of a progressive activity form, where the user picks an HSE activity from an
 * autocomplete list and a frequency from a radio group. Each choice is stored in a field and also
 * written at once into entry 0 of the shared StorageManager progressive activity model. onResume
 * reads that model back, so earlier choices reappear when the screen is shown again. Next opens
 * ProgressiveTwoActivity only after isValidate accepts both values. alertExit builds a dialog
 * whose OK clears the shared model and closes the screen.
 */
package com.wellevex.hseobservationsapp.activities.ProgressiveActivityForms;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.adapters.HseActivitiesAdapter;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.models.HseData.HseActivity;
import com.wellevex.hseobservationsapp.utils.StorageManager.ReportActivityModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.util.ArrayList;
import java.util.List;

public class ProgressiveActivity extends AppCompatActivity {
    Button btnNext;
    ImageView imgBack;
    private AutoCompleteTextView activitiesTextview;
    private RadioGroup radioGroup;

    /**
     * Backs the autocomplete adapter and is filled once, in initializeLayouts.
     */
    private ArrayList<HseActivity> hseActivityArrayList = new ArrayList<>();
    private HseActivitiesAdapter hseActivitiesAdapter;

    /**
     * An empty string means no activity chosen yet; isValidate checks this field and
     * activityFrequency, not the shared model.
     */
    String activityName = "";
    private String activityFrequency = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_progressive);
        // Edge-to-edge lets content draw behind the status and navigation bars, so the root view
        // is padded by their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        /*
        initializing layouts
        */
        initializeLayouts();

        /*
         overriding onclick of layouts
         */
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValidate shows its own toast when it fails, so a failed check needs nothing
                // more here.
                if (isValidate()) {
                    Intent myIntent = new Intent(ProgressiveActivity.this, ProgressiveTwoActivity.class);
                    startActivity(myIntent);
                    // Called right after startActivity so the slide animation applies to this
                    // transition.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        activitiesTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast works only while the adapter returns HseActivity items.
                HseActivity hseActivity = (HseActivity) parent.getItemAtPosition(position);
                if (hseActivity != null) {
                    activityName = hseActivity.getTitle();
                    // Needs the shared model list to hold at least one entry already, because
                    // get(0) on an empty list throws.
                    StorageManager.getInstance().getProgressiveActivityModel().get(0).setActivityName(activityName);
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's visible text becomes the stored value, so it has to match the
                // strings in showPersistData's switch to be restored later.
                RadioButton radioButton = findViewById(checkedId);
                activityFrequency = radioButton.getText().toString();
                StorageManager.getInstance().getProgressiveActivityModel().get(0).setActivityFrequency(activityFrequency);
            }
        });


        // Back only finishes and does not clear the shared model, so the selections are still
        // there on the next visit.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    private void initializeLayouts() {
        imgBack = findViewById(R.id.img_back);
        btnNext = findViewById(R.id.btn_next);
        activitiesTextview = findViewById(R.id.activities_textview);
        radioGroup = findViewById(R.id.radioGroup);

        // addAll appends to the list rather than replacing it; onCreate calls initializeLayouts
        // once per instance, so the list is not filled twice.
        hseActivityArrayList.addAll(Helper.getList("hseActivities", this, HseActivity.class));
        hseActivitiesAdapter = new HseActivitiesAdapter(this, hseActivityArrayList);
        activitiesTextview.setAdapter(hseActivitiesAdapter);

    }

    public boolean isValidate() {

        boolean isValid = true;

        String msg = "";
        // The activity checks come after the frequency checks, so the activity message wins when
        // both are missing; for example, with both fields empty the toast reads "Please select
        // Activity."
        if (activityFrequency != null && activityFrequency.isEmpty()) {
            isValid = false;
            msg = "Please select Activity Frequency.";
        }

        if (activityName != null && activityName.isEmpty()) {
            isValid = false;
            msg = "Please select Activity.";
        }

        // A null value can come from showPersistData copying a missing name or frequency out of
        // the model.
        if (activityFrequency == null) {
            isValid = false;
            msg = "Please select Activity Frequency.";
        }

        if (activityName == null) {
            isValid = false;
            msg = "Please select Activity.";
        }


        if (!isValid) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    /**
     * Shows a non-cancelable dialog from a custom layout; OK dismisses it, clears the shared
     * progressive model and finishes, while Cancel only dismisses it.
     */
    public void alertExit(Context con) {
        final ViewGroup contentParent = findViewById(android.R.id.content);
        final AlertDialog.Builder builder = new AlertDialog.Builder(con);
        View dialogView = LayoutInflater.from(con).inflate(R.layout.custom_layout_for_exit, contentParent, false);
        builder.setCancelable(false);
        builder.setView(dialogView);
        Button dialogOkBtn = dialogView.findViewById(R.id.dialogOkBtn);
        Button dialogCancelBtn = dialogView.findViewById(R.id.dialogCancelBtn);
        final AlertDialog alertDialog = builder.create();
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                StorageManager.getInstance().clearProgressiveActivityModule();
                finish();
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

    @Override
    protected void onResume() {
        super.onResume();
        // showPersistData reads index 0, so it runs only when the model exists and holds at least
        // one entry.
        if (StorageManager.getInstance().getProgressiveActivityModel() != null && !StorageManager.getInstance().getProgressiveActivityModel().isEmpty()) {
            showPersistData();
        }
    }

    private void showPersistData() {
        List<ReportActivityModel> model = StorageManager.getInstance().getProgressiveActivityModel();
        activityName = model.get(0).getActivityName();
        // Passing false to setText stops the adapter from filtering, so the suggestion dropdown
        // does not open; the call is posted so it runs after the view's pending work.
        activitiesTextview.post(() -> {
            activitiesTextview.setText(StorageManager.getInstance().getProgressiveActivityModel().get(0).getActivityName(), false);
        });

        activityFrequency = StorageManager.getInstance().getProgressiveActivityModel().get(0).getActivityFrequency();
        if (activityFrequency != null && !activityFrequency.isEmpty()) {
            // radioGroup.check fires the checked-change listener, which writes the same frequency
            // back to the model; a stored string matching no case leaves the group unchanged.
            switch (activityFrequency) {
                case "Daily":
                    radioGroup.check(R.id.radio_daily);
                    break;
                case "Weekly":
                    radioGroup.check(R.id.radio_weekly);
                    break;
                case "Monthly":
                    radioGroup.check(R.id.radio_monthly);
                    break;
                case "Quarterly":
                    radioGroup.check(R.id.radio_quarterly);
                    break;
                case "Half Yearly":
                    radioGroup.check(R.id.radio_half_yearly);
                    break;
                case "Yearly":
                    radioGroup.check(R.id.radio_yearly);
                    break;
            }
        }
    }
}
