package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseIncidentType;

import java.util.List;

/**
 * Dropdown of HseIncidentType items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class IncidentTypeAdapter extends ArrayAdapter<HseIncidentType> {

    public IncidentTypeAdapter(Context context, List<HseIncidentType> incidentTypes) {
        super(context, android.R.layout.simple_dropdown_item_1line, incidentTypes);
    }
}
