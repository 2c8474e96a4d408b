package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseKpi;

import java.util.List;

/**
 * Dropdown of HseKpi items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class KpiAdapter extends ArrayAdapter<HseKpi> {

    public KpiAdapter(Context context, List<HseKpi> kpis) {
        super(context, android.R.layout.simple_dropdown_item_1line, kpis);
    }
}
