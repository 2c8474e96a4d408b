package com.wellevex.hseobservationsapp.utils;

import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

/**
 * Told by the drafts list which saved report was tapped.
 */
public interface SelectListener {
    void onItemClicked(StorageManager report, int position);
}
