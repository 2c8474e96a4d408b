/*
 * Checks three app rules without driving full screens: how the submitted-report list is searched,
 * that a saved StorageManager read back from a file keeps its records, and how Helper formats
 * report dates.
 */
package com.wellevex.hseobservationsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.wellevex.hseobservationsapp.adapters.ReportListAdapter;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.ReportListResponse;
import com.wellevex.hseobservationsapp.utils.FileUtils;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTest {

    @Test
    public void submittedReportsAreSearchedByCodeCategoryStatusAndDate() {
        // Two reports shaped as the server lists them. Only the first has a record and the type
        // Observation, and each non-blank query below is expected to match exactly one of the two.
        ReportListResponse response = new Gson().fromJson("{\"reports\": ["
                + "{\"code\": \"HSE-00001\", \"recordTypeId\": 1, \"recordTypeTitle\": \"Observation\", \"createdAt\": \"2026-03-05T14:30:00\","
                + " \"hseReportRecord\": [{\"observationStatus\": true}]},"
                + "{\"code\": \"HSE-00002\", \"recordTypeId\": 2, \"recordTypeTitle\": \"Permit to Work\", \"createdAt\": \"2026-11-20T08:00:00\"}]}",
                ReportListResponse.class);
        // The row listener does nothing because only filtering is exercised here. getItemCount
        // reports the size of the list left after the last filter call.
        ReportListAdapter adapter = new ReportListAdapter(response.getReports(), (report, position) -> { }, RuntimeEnvironment.getApplication());
        // "00002" is only part of the second code, so matching is by substring rather than by the
        // whole code.
        adapter.filter("00002");
        assertEquals(1, adapter.getItemCount());
        // Lowercase "observ" still finds "Observation", so the category match ignores case and
        // accepts partial words.
        adapter.filter("observ");
        assertEquals(1, adapter.getItemCount());
        adapter.filter("open");
        assertEquals(1, adapter.getItemCount());
        adapter.filter("closed");
        assertEquals(1, adapter.getItemCount());
        // "mar 05" appears only in the month-name form of the first report's creation time, not in
        // its raw ISO text. So the date is searched as formatted.
        adapter.filter("mar 05");
        assertEquals(1, adapter.getItemCount());
        adapter.filter("nothing like it");
        assertEquals(0, adapter.getItemCount());
        // A query of only whitespace brings both reports back, so it counts as no filter.
        adapter.filter(" ");
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void aLoadedReportKeepsItsRecordsWhenANewReportStarts() {
        // Writing the singleton to a file and reading it back gives a separate copy. That copy is
        // loaded into the singleton, and the singleton is then cleared.
        StorageManager saved = FileUtils.readObjectFromFile(FileUtils.saveObjectToFile(RuntimeEnvironment.getApplication(), StorageManager.getInstance(), "saved.bin"));
        StorageManager.getInstance().setFromReportEntity(saved);
        StorageManager.getInstance().clearSingleton();
        // The loaded copy must still hold its single observation and injury record after the
        // singleton is cleared.
        assertEquals(1, saved.getObservationsModel().size());
        assertEquals(1, saved.getInjuryRecordModel().size());
    }

    @Test
    public void reportDatesReadAsUsDatesAndOthersAsNull() {
        // An ISO local date-time becomes a month-abbreviation form on a 12-hour clock, so 14:30 is
        // shown as 02:30 PM.
        assertEquals("Dec 18, 2026 02:30 PM", Helper.formatDate("2026-12-18T14:30:00"));
        // A day-first, slash-separated date does not parse, and the result is null rather than an
        // exception.
        assertNull(Helper.formatDate("18/12/2026"));
    }
}
