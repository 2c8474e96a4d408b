package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.Shift;

import java.util.List;

/**
 * Dropdown of Shift items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class ShiftAdapter extends ArrayAdapter<Shift> {

    public ShiftAdapter(Context context, List<Shift> shifts) {
        super(context, android.R.layout.simple_dropdown_item_1line, shifts);
    }
}
