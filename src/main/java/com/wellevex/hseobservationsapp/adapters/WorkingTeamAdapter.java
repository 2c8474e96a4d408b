package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellevex.hseobservationsapp.models.HseData.HseWorkingTeam;

import java.util.List;

/**
 * Dropdown of HseWorkingTeam items. A row and a picked field show the item's toString, its title;
 * getItem returns the item itself.
 */
public class WorkingTeamAdapter extends ArrayAdapter<HseWorkingTeam> {

    public WorkingTeamAdapter(Context context, List<HseWorkingTeam> workingTeams) {
        super(context, android.R.layout.simple_dropdown_item_1line, workingTeams);
    }
}
