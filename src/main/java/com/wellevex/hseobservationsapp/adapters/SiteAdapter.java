package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.Site;

import java.util.List;

/**
 * Dropdown of Site items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class SiteAdapter extends ArrayAdapter<Site> {

    public SiteAdapter(Context context, List<Site> sites) {
        super(context, android.R.layout.simple_dropdown_item_1line, sites);
    }
}
