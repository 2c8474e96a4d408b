/*
 * Fills a one-line dropdown with the given risk level strings, shown as they are; getItem returns
 * the string itself.
 */
package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Dropdown of the risk levels.
 */
public class RiskLevelAdapter extends ArrayAdapter<String> {

    public RiskLevelAdapter(Context context, List<String> riskLevels) {
        super(context, android.R.layout.simple_dropdown_item_1line, riskLevels);
    }
}
