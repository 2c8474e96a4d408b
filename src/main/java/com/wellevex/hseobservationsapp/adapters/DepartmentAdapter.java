package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseDepartment;

import java.util.List;

/**
 * Dropdown of HseDepartment items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class DepartmentAdapter extends ArrayAdapter<HseDepartment> {

    public DepartmentAdapter(Context context, List<HseDepartment> departments) {
        super(context, android.R.layout.simple_dropdown_item_1line, departments);
    }
}
