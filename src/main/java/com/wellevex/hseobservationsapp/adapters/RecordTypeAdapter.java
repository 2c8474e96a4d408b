package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.RecordType;

import java.util.List;

/**
 * Dropdown of RecordType items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class RecordTypeAdapter extends ArrayAdapter<RecordType> {

    public RecordTypeAdapter(Context context, List<RecordType> recordTypes) {
        super(context, android.R.layout.simple_dropdown_item_1line, recordTypes);
    }
}
