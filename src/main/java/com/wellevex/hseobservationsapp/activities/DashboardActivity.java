/*
 * Builds the signed-in user's start screen. It pads the root view by the system bar insets, shows
 * the user name read from preferences, and wires three buttons that each start another screen.
 * Only the new-report button resets the shared StorageManager singleton before it starts
 * HomeActivity. The draft and report list buttons start their screens and leave the singleton as
 * it is.
 */
package com.wellevex.hseobservationsapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.activities.dashboard.DraftListActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.HomeActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.ReportListActivity;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.helper.Preference;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

/**
 * The signed-in user's start screen: a new report, the drafts, or the submitted reports. The form
 * screens return here when a report is submitted or saved as a draft.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_dashboard);
        // Edge-to-edge drawing lets content run under the status and navigation bars. Padding the
        // root view by their insets keeps the buttons and text clear of those bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        TextView txtUserName = findViewById(R.id.txt_user_name);
        // The name is read from the same preference file and key that LoginActivity writes after a
        // successful sign-in.
        txtUserName.setText(String.format("User: %s", Preference.getMyStringPref(Helper.project_file, Helper.logInUser, this)));

        Button btnNewReport = findViewById(R.id.btn_new_report);
        btnNewReport.setOnClickListener(v -> {
            // A new report starts from an empty StorageManager, not from what a form left behind.
            StorageManager.getInstance().clearSingleton();
            startActivity(new Intent(this, HomeActivity.class));
        });
        Button btnDrafts = findViewById(R.id.btn_drafts);
        // Unlike the new-report button, the drafts and reports buttons leave the StorageManager
        // singleton as it is.
        btnDrafts.setOnClickListener(v -> startActivity(new Intent(this, DraftListActivity.class)));
        Button btnReports = findViewById(R.id.btn_reports);
        btnReports.setOnClickListener(v -> startActivity(new Intent(this, ReportListActivity.class)));
    }
}
