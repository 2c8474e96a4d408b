package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseActivity;

import java.util.List;

/**
 * Dropdown of HseActivity items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class HseActivitiesAdapter extends ArrayAdapter<HseActivity> {

    public HseActivitiesAdapter(Context context, List<HseActivity> activities) {
        super(context, android.R.layout.simple_dropdown_item_1line, activities);
    }
}
