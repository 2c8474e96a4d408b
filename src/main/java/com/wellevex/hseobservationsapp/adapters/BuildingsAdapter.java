package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseBuilding;

import java.util.List;

/**
 * Dropdown of HseBuilding items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class BuildingsAdapter extends ArrayAdapter<HseBuilding> {

    public BuildingsAdapter(Context context, List<HseBuilding> buildings) {
        super(context, android.R.layout.simple_dropdown_item_1line, buildings);
    }
}
