package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseSafetyTrainingTopic;

import java.util.List;

/**
 * Dropdown of HseSafetyTrainingTopic items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class SafetyTopicAdapter extends ArrayAdapter<HseSafetyTrainingTopic> {

    public SafetyTopicAdapter(Context context, List<HseSafetyTrainingTopic> topics) {
        super(context, android.R.layout.simple_dropdown_item_1line, topics);
    }
}
