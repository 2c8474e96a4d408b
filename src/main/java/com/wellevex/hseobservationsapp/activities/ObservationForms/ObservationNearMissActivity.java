/*
 * Shows the near-miss observation screen: a class picker fed by an adapter over an in-memory list,
 * a description field, a back button that closes the screen, and a submit button that returns to
 * the dashboard. onCreate calls initializeLayout before wiring any listener, because each listener
 * is attached to a view that initializeLayout looks up. isValidate checks the description and the
 * chosen class and shows at most one toast.
 */
package com.wellevex.hseobservationsapp.activities.ObservationForms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.activities.DashboardActivity;
import com.wellevex.hseobservationsapp.adapters.ObservationClassAdapter;
import com.wellevex.hseobservationsapp.models.HseData.HseObservationClass;

import java.util.ArrayList;

public class ObservationNearMissActivity extends AppCompatActivity {

    private AutoCompleteTextView observationTextview;
    private Button btnSubmit;
    ImageView imgBack;
    EditText etDescription;
    private ObservationClassAdapter observationClassAdapter;

    /**
     * Backing list for the class picker; the adapter is given this same list object.
     */
    private ArrayList<HseObservationClass> obClassArrayList = new ArrayList<>();
    /**
     * An empty string means no class has been chosen yet; isValidate tests it with isEmpty.
     */
    String observationClass="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_observation_near_miss);

        // Edge-to-edge lets content draw behind the status and navigation bars, so the root view
        // is padded by their insets to keep the controls clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        initializeLayout();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(ObservationNearMissActivity.this, DashboardActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task and starts
                // the dashboard as its new root, so pressing Back there cannot return to this
                // form.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
                // Called after finish so the slide animation replaces the default exit transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        observationTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    public void initializeLayout(){
        observationTextview = findViewById(R.id.observation_near_textview);
        btnSubmit =findViewById(R.id.btn_submit);
        imgBack = findViewById(R.id.img_back);
        etDescription = findViewById(R.id.et_description);

        observationClassAdapter = new ObservationClassAdapter(this,obClassArrayList);
        observationTextview.setAdapter(observationClassAdapter);

    }


    public boolean isValidate() {
        boolean isValid = true;

        String message = null;

        if (etDescription.getText().toString().isEmpty()) {
            isValid = false;
            message = "Please enter description.";

        }

        // The checks run in order and each failure overwrites message, so the toast shows the last
        // one. With both fields empty, it shows the location prompt rather than the description
        // prompt.
        if (observationClass.isEmpty()) {
            isValid = false;
            message = "Please select Location.";
        }

        // If not valid, show one toast
        if (!isValid) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }
}
