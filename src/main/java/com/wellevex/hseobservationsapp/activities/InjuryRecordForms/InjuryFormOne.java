/*
 * First screen of a multi-step injury record form: the user picks an incident type, a type of
 * illness or accident, an injury type, a body part and a risk level from dropdowns. Each pick is
 * written at once into the first InjuryRecordModel held by the StorageManager singleton, and
 * onResume reads that entry back to refill the fields. Picking an incident clears the stored
 * injury, injury type and body part, shows or hides the sections that depend on it, and filters
 * the illness list by the incident's id. Next opens InjuryFormTwo only when an incident type is
 * set. The model list must hold at least one entry before onCreate, because showLayouts and every
 * listener read entry 0 directly.
 */
package com.wellevex.hseobservationsapp.activities.InjuryRecordForms;

import android.annotation.SuppressLint;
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

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.adapters.BodyPartAdapter;
import com.wellevex.hseobservationsapp.adapters.IncidentTypeAdapter;
import com.wellevex.hseobservationsapp.adapters.InjuryTypeAdapter;
import com.wellevex.hseobservationsapp.adapters.KpiAdapter;
import com.wellevex.hseobservationsapp.adapters.PersonalIllnessAdapter;
import com.wellevex.hseobservationsapp.adapters.ShiftAdapter;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.models.HseData.HseIncidentType;
import com.wellevex.hseobservationsapp.models.HseData.HseInjuredBodyPart;
import com.wellevex.hseobservationsapp.models.HseData.HseInjury;
import com.wellevex.hseobservationsapp.models.HseData.HseInjuryType;
import com.wellevex.hseobservationsapp.models.HseData.HseKpi;
import com.wellevex.hseobservationsapp.models.HseData.Shift;
import com.wellevex.hseobservationsapp.utils.StorageManager.InjuryRecordModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Keeps no record of its own; every selection goes into StorageManager's entry 0, so the later
 * form screens read the same shared state.
 */
public class InjuryFormOne extends AppCompatActivity {
    private AutoCompleteTextView injuryTypeTextview;
    private IncidentTypeAdapter incidentTypeAdapter;
    private AutoCompleteTextView incidentTypeTextview;
    private KpiAdapter kpiAdapter;
    private PersonalIllnessAdapter personalIllnessAdapter;
    private InjuryTypeAdapter injuryTypeAdapter;
    private BodyPartAdapter bodyPartAdapter;
    private AutoCompleteTextView personalIllnessTextview;
    private AutoCompleteTextView bodyPartTextview;
    private ShiftAdapter shiftAdapter;
    private ShiftAdapter riskTypeAdapter;
    private AutoCompleteTextView kpiTextview;
    private AutoCompleteTextView riskTypeTextview;
    /**
     * Title of the chosen incident, and the only value isValidate checks. It stays empty until the
     * user picks an incident or showPersistData restores one.
     */
    private String incidentType = "";

    Button btnNext;
    TextView headingIllness;
    ImageView imgBack;
    LinearLayout layoutAccident, layoutInjury, layoutBodyParts;

    private ArrayList<HseKpi> kpiArrayList = new ArrayList<>();
    private ArrayList<HseIncidentType> incidentTypeArrayList = new ArrayList<>();
    private ArrayList<Shift> riskTypeArrayList = new ArrayList<>();
    /**
     * Full illness list loaded once from Helper.getList and never cleared; it is the source for
     * every incident-based filter.
     */
    private ArrayList<HseInjury> personalIllnessArrayList_temp = new ArrayList<>();
    /**
     * Filtered illnesses for the current incident, rebuilt from the full list on each incident
     * pick or restore.
     */
    private ArrayList<HseInjury> personalIllnessArrayList = new ArrayList<>();
    private ArrayList<HseInjuryType> injuryTypeArrayList = new ArrayList<>();
    private ArrayList<HseInjuredBodyPart> bodyPartArrayList = new ArrayList<>();

    /**
     * Title of the last picked illness, also written to the model as the injury name.
     */
    String hseInjury = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_injury_form_one);
        // EdgeToEdge lets content draw behind the system bars, so the root view is padded by the
        // bar insets to keep the form clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        initializeLayouts();
        // Back press and the back image both just finish this screen. The stored record is left in
        // place, so reopening the form restores it through onResume.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        incidentTypeTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HseIncidentType hseIncidentType = (HseIncidentType) parent.getItemAtPosition(position);
                incidentType = hseIncidentType.getTitle();
                int incidentId = hseIncidentType.getId();
                // The incident id and title are both stored: the id drives the section switch and
                // the illness filter here, and the title drives showLayouts when data is restored.
                StorageManager.getInstance().getInjuryRecordModel().get(0).setIncidentId(incidentId);
                StorageManager.getInstance().getInjuryRecordModel().get(0).setIncidentName(hseIncidentType.getTitle());

                //reset previously selected values if any
                StorageManager.getInstance().getInjuryRecordModel().get(0).setInjuryId(0);
                StorageManager.getInstance().getInjuryRecordModel().get(0).setInjuryName("");
                StorageManager.getInstance().getInjuryRecordModel().get(0).setInjuryTypeId(0);
                StorageManager.getInstance().getInjuryRecordModel().get(0).setInjuryTypeName("");
                StorageManager.getInstance().getInjuryRecordModel().get(0).setBodyPartId(0);
                StorageManager.getInstance().getInjuryRecordModel().get(0).setBodyPartName("");

                // Chooses sections by incident id. Ids 1, 2, 5 and 6 hide all three sections; 3
                // shows all three and uses the accident heading; 4 shows only the accident
                // section. showLayouts makes the same choice by title, so the two switches must be
                // kept in step.
                switch (incidentId) {
                    case 1:
                    case 2:
                    case 5:
                    case 6:

                        headingIllness.setText("Type of Personal illness");
                        layoutAccident.setVisibility(View.GONE);
                        layoutInjury.setVisibility(View.GONE);
                        layoutBodyParts.setVisibility(View.GONE);
                        //following line is added to reset previously selected value and then set new value from array
                        personalIllnessTextview.setText(null);
                        injuryTypeTextview.setText(null);
                        bodyPartTextview.setText(null);
                        break;
                    case 3:

                        headingIllness.setText("Type Of Accident");
                        layoutAccident.setVisibility(View.VISIBLE);
                        layoutInjury.setVisibility(View.VISIBLE);
                        layoutBodyParts.setVisibility(View.VISIBLE);
                        //following line is added to reset previously selected value and then set new value from array
                        personalIllnessTextview.setText(null);
                        injuryTypeTextview.setText(null);
                        bodyPartTextview.setText(null);
                        break;
                    case 4:

                        headingIllness.setText("Type of Personal illness");
                        layoutAccident.setVisibility(View.VISIBLE);
                        layoutInjury.setVisibility(View.GONE);
                        layoutBodyParts.setVisibility(View.GONE);
                        personalIllnessTextview.setText(null);
                        injuryTypeTextview.setText(null);
                        bodyPartTextview.setText(null);
                        break;
                    // An unknown id only resets the heading and leaves section visibility as the
                    // previous pick set it.
                    default:
                        headingIllness.setText("Type of Personal illness");
                        break;
                }
                //following line is added to reset previously selected value and then set new value from array
                personalIllnessTextview.setText(null);

                // With no illnesses loaded, the method stops here and the illness dropdown keeps
                // whatever adapter it had, possibly none.
                if (personalIllnessArrayList_temp.isEmpty())
                    return;
                // Keeps only illnesses whose incident id equals the chosen incident's id. For
                // example, picking incident 3 leaves only entries tagged 3.
                List<HseInjury> filteredIllness = personalIllnessArrayList_temp.stream()
                        .filter(injury -> Objects.equals(injury.getIncidentId(), hseIncidentType.getId()))
                        .collect(Collectors.toList());
                // The adapter is built on its own filtered list, so personalIllnessArrayList
                // mirrors it but is not what the dropdown reads.
                personalIllnessArrayList.clear();
                personalIllnessArrayList.addAll(filteredIllness);
                personalIllnessAdapter = new PersonalIllnessAdapter(InjuryFormOne.this, filteredIllness);
                personalIllnessTextview.setAdapter(personalIllnessAdapter);
            }
        });
        personalIllnessTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                HseInjury injuryObj = (HseInjury) parent.getItemAtPosition(position);
                // A null item is skipped, so the stored injury keeps its earlier value, which is
                // zero and empty after an incident pick.
                if (injuryObj != null) {
                    hseInjury = injuryObj.getTitle();
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setInjuryId(injuryObj.getId());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setInjuryName(hseInjury);

                }
            }
        });
        // Only the title, "Major" or "Minor", is stored as the risk level. The Shift ids 1 and 2
        // are not saved, and showPersistData restores the field from this title.
        riskTypeTextview.setOnItemClickListener((parent, view, position, id) -> {
            Shift riskType = (Shift) parent.getItemAtPosition(position);
            StorageManager.getInstance().getInjuryRecordModel().get(0).setRiskLevel(riskType.getTitle());
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is blocked, with a toast, until an incident type is set. Illness,
                // injury type, body part and risk level are not checked here.
                if (isValidate()) {
                    Intent intent = new Intent(InjuryFormOne.this, InjuryFormTwo.class);
                    startActivity(intent);
                    // Slide-in from the right to match a forward step in the form.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        injuryTypeTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HseInjuryType obj = (HseInjuryType) parent.getItemAtPosition(position);
                if (obj != null) {
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setInjuryTypeId(obj.getId());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setInjuryTypeName(obj.getTitle());
                }
            }
        });
        bodyPartTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HseInjuredBodyPart obj = (HseInjuredBodyPart) parent.getItemAtPosition(position);
                if (obj != null) {
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setBodyPartId(obj.getId());
                    StorageManager.getInstance().getInjuryRecordModel().get(0).setBodyPartName(obj.getTitle());
                }
            }
        });
    }

    /**
     * Binds every view and loads the dropdown data. onCreate calls it before attaching listeners,
     * because those listeners use the fields bound here.
     */
    private void initializeLayouts() {
        headingIllness = findViewById(R.id.heading_illness);
        btnNext = findViewById(R.id.btn_next);
        imgBack = findViewById(R.id.img_back);
        injuryTypeTextview = findViewById(R.id.injury_type_textview);
        incidentTypeTextview = findViewById(R.id.incident_type_textview);
        riskTypeTextview = findViewById(R.id.risk_type_textview);
        personalIllnessTextview = findViewById(R.id.personal_illness_textview);
        bodyPartTextview = findViewById(R.id.body_part_textview);
        layoutAccident = findViewById(R.id.layout_accident);
        layoutInjury = findViewById(R.id.layout_injury);
        layoutBodyParts = findViewById(R.id.layout_body_parts);
        // Runs before any adapter is set, so a stored incident title already sets the heading and
        // section visibility on first display.
        showLayouts();

        incidentTypeArrayList.addAll(Helper.getList("hseIncidentTypes", InjuryFormOne.this, HseIncidentType.class));
        incidentTypeAdapter = new IncidentTypeAdapter(InjuryFormOne.this, incidentTypeArrayList);
        incidentTypeTextview.setAdapter(incidentTypeAdapter);

        // No adapter is set for illnesses here; the dropdown gets one only after an incident is
        // picked or restored, so it stays empty until then.
        personalIllnessArrayList_temp.addAll(Helper.getList("hseInjuries", InjuryFormOne.this, HseInjury.class));

        injuryTypeArrayList.addAll(Helper.getList("hseInjuryTypes", InjuryFormOne.this, HseInjuryType.class));
        injuryTypeAdapter = new InjuryTypeAdapter(InjuryFormOne.this, injuryTypeArrayList);
        injuryTypeTextview.setAdapter(injuryTypeAdapter);

        bodyPartArrayList.addAll(Helper.getList("hseInjuredBodyPart", InjuryFormOne.this, HseInjuredBodyPart.class));
        bodyPartAdapter = new BodyPartAdapter(InjuryFormOne.this, bodyPartArrayList);
        bodyPartTextview.setAdapter(bodyPartAdapter);

        // Risk options are fixed in code and reuse the Shift model and ShiftAdapter to hold an id
        // and a title.
        riskTypeArrayList.add(new Shift(1, "Major"));
        riskTypeArrayList.add(new Shift(2, "Minor"));
        riskTypeAdapter = new ShiftAdapter(InjuryFormOne.this, riskTypeArrayList);
        riskTypeTextview.setAdapter(riskTypeAdapter);

    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again whenever the screen returns, for example back from
        // InjuryFormTwo, so the fields are refilled from the stored record each time.
        super.onResume();
        if (StorageManager.getInstance().getInjuryRecordModel() != null && !StorageManager.getInstance().getInjuryRecordModel().isEmpty())
            showPersistData();
    }

    /**
     * The two checks together treat both null and empty incidentType as missing. On failure, a
     * toast shows the message and false is returned.
     */
    public boolean isValidate() {
        String message = "";
        boolean isvalid = true;
        if ((incidentType != null) && (incidentType.isEmpty())) {
            message = "Please select incident type.";
            isvalid = false;
        }
        if (incidentType == null) {
            message = "Please select incident type.";
            isvalid = false;
        }
        if (!isvalid) {
            Toast.makeText(InjuryFormOne.this, message, Toast.LENGTH_SHORT).show();
        }
        return isvalid;
    }

    /**
     * Refills the form from StorageManager's entry 0 and rebuilds the illness filter from the
     * stored incident id.
     */
    private void showPersistData() {

        // setText with filtering off writes the text without triggering the dropdown filter or
        // popup.
        incidentTypeTextview.post(() -> {
            incidentTypeTextview.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getIncidentName(), false);
        });
        // Restored directly so isValidate passes without the user picking the incident again.
        incidentType = StorageManager.getInstance().getInjuryRecordModel().get(0).getIncidentName();
        // These text updates are posted, so they run after this method returns. That puts them
        // after showLayouts, which clears the illness, injury type and body part fields, and the
        // restored values survive.
        personalIllnessTextview.post(() -> personalIllnessTextview.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getInjuryName(), false));
        injuryTypeTextview.post(() -> injuryTypeTextview.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getInjuryTypeName(), false));
        bodyPartTextview.post(() -> bodyPartTextview.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getBodyPartName(), false));
        riskTypeTextview.post(() -> riskTypeTextview.setText(StorageManager.getInstance().getInjuryRecordModel().get(0).getRiskLevel(), false));
        showLayouts();

        // Same early exit as in the incident listener when no illnesses were loaded.
        if (personalIllnessArrayList_temp.isEmpty())
            return;
        // Filters by the stored incident id rather than by title, so it matches the incident
        // listener's filter.
        List<HseInjury> filteredIllness = personalIllnessArrayList_temp.stream()
                .filter(injury -> Objects.equals(injury.getIncidentId(), StorageManager.getInstance().getInjuryRecordModel().get(0).getIncidentId()))
                .collect(Collectors.toList());

        personalIllnessArrayList.clear();
        personalIllnessArrayList.addAll(filteredIllness);
        personalIllnessAdapter = new PersonalIllnessAdapter(InjuryFormOne.this, filteredIllness);
        personalIllnessTextview.setAdapter(personalIllnessAdapter);
    }


    /**
     * Sets the heading and section visibility from the stored incident title. A null or empty
     * title changes nothing. An unmatched title only resets the heading. Every matched case also
     * clears the illness, injury type and body part text.
     */
    private void showLayouts() {
        if ((StorageManager.getInstance().getInjuryRecordModel().get(0).getIncidentName() != null) && (!StorageManager.getInstance().getInjuryRecordModel().get(0).getIncidentName().isEmpty())) {
            switch (StorageManager.getInstance().getInjuryRecordModel().get(0).getIncidentName()) {
                // Same layout as incident id 3 in the incident listener.
                case "Accident":
                    headingIllness.setText("Type Of Accident");
                    layoutAccident.setVisibility(View.VISIBLE);
                    layoutInjury.setVisibility(View.VISIBLE);
                    layoutBodyParts.setVisibility(View.VISIBLE);
                    //following line is added to reset previously selected value and then set new value from array
                    personalIllnessTextview.setText(null);
                    injuryTypeTextview.setText(null);
                    bodyPartTextview.setText(null);
                    break;
                // Same layout as incident id 4: only the accident section is shown.
                case "Personal Illness":
                    headingIllness.setText("Type of Personal illness");
                    layoutAccident.setVisibility(View.VISIBLE);
                    layoutInjury.setVisibility(View.GONE);
                    layoutBodyParts.setVisibility(View.GONE);
                    personalIllnessTextview.setText(null);
                    injuryTypeTextview.setText(null);
                    bodyPartTextview.setText(null);
                    break;
                // These four titles hide all sections, like ids 1, 2, 5 and 6 in the incident
                // listener.
                case "Near Miss":
                case "RTA":
                case "Fire":
                case "Property Damage":

                    headingIllness.setText("Type of Personal illness");
                    layoutAccident.setVisibility(View.GONE);
                    layoutInjury.setVisibility(View.GONE);
                    layoutBodyParts.setVisibility(View.GONE);
                    personalIllnessTextview.setText(null);
                    injuryTypeTextview.setText(null);
                    bodyPartTextview.setText(null);
                    break;
                default:
                    headingIllness.setText("Type of Personal illness");
                    break;
            }
        }
    }

    /**
     * Shows a confirm-exit dialog from a custom layout. It cannot be dismissed by tapping outside
     * or pressing back, so the user must choose one of its buttons.
     */
    public void alertExit(Context context) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_layout_for_exit, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(dialogView);
        Button btnOk = dialogView.findViewById(R.id.dialogOkBtn);
        Button btnCancel = dialogView.findViewById(R.id.dialogCancelBtn);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the custom layout's own background show without the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // OK clears the stored injury record before finishing, so unlike the plain back path,
        // nothing is restored on the next visit.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                StorageManager.getInstance().clearInjuryRecordModule();
                finish();
            }
        });

        // Cancel only closes the dialog and leaves the record and the screen as they are.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

}
