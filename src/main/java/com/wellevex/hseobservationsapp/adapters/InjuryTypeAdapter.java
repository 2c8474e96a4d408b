package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseInjuryType;

import java.util.List;

/**
 * Dropdown of HseInjuryType items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class InjuryTypeAdapter extends ArrayAdapter<HseInjuryType> {

    public InjuryTypeAdapter(Context context, List<HseInjuryType> injuryTypes) {
        super(context, android.R.layout.simple_dropdown_item_1line, injuryTypes);
    }
}
