package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseFloor;

import java.util.List;

/**
 * Dropdown of HseFloor items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class FloorsAdapter extends ArrayAdapter<HseFloor> {

    public FloorsAdapter(Context context, List<HseFloor> floors) {
        super(context, android.R.layout.simple_dropdown_item_1line, floors);
    }
}
