package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseInjuredBodyPart;

import java.util.List;

/**
 * Dropdown of HseInjuredBodyPart items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class BodyPartAdapter extends ArrayAdapter<HseInjuredBodyPart> {

    public BodyPartAdapter(Context context, List<HseInjuredBodyPart> bodyParts) {
        super(context, android.R.layout.simple_dropdown_item_1line, bodyParts);
    }
}
