package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseObservationClass;

import java.util.List;

/**
 * Dropdown of HseObservationClass items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class ObservationClassAdapter extends ArrayAdapter<HseObservationClass> {

    public ObservationClassAdapter(Context context, List<HseObservationClass> observationClasses) {
        super(context, android.R.layout.simple_dropdown_item_1line, observationClasses);
    }
}
