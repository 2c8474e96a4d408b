package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseInjury;

import java.util.List;

/**
 * Dropdown of HseInjury items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class PersonalIllnessAdapter extends ArrayAdapter<HseInjury> {

    public PersonalIllnessAdapter(Context context, List<HseInjury> injuries) {
        super(context, android.R.layout.simple_dropdown_item_1line, injuries);
    }
}
