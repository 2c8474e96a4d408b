package com.wellevex.hseobservationsapp.utils;

import com.wellevex.hseobservationsapp.models.HseData.ReportList.Report;

/**
 * Told by the submitted-report list which report was tapped.
 */
public interface SelectReportListener {
    void onItemClicked(Report model, int position);
}
