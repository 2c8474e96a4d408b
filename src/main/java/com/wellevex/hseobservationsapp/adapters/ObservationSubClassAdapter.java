package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseObservationSubClass;

import java.util.List;

/**
 * Dropdown of HseObservationSubClass items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class ObservationSubClassAdapter extends ArrayAdapter<HseObservationSubClass> {

    public ObservationSubClassAdapter(Context context, List<HseObservationSubClass> observationSubClasses) {
        super(context, android.R.layout.simple_dropdown_item_1line, observationSubClasses);
    }
}
