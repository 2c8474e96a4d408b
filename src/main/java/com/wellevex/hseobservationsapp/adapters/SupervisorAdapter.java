package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.Supervisor;

import java.util.List;

/**
 * Dropdown of Supervisor items. A row and a picked field show the item's toString, its name;
 * getItem returns the item itself.
 */
public class SupervisorAdapter extends ArrayAdapter<Supervisor> {

    public SupervisorAdapter(Context context, List<Supervisor> supervisors) {
        super(context, android.R.layout.simple_dropdown_item_1line, supervisors);
    }
}
