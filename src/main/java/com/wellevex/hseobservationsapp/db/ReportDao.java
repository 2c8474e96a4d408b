/*
 * Room access to the reports table of drafts: an insert with a conflicting key replaces the
 * existing row, and rows can be deleted by id, counted or listed.
 */
package com.wellevex.hseobservationsapp.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ReportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ReportEntity reportEntity);

    @Query("DELETE FROM reports WHERE id = :id")
    void deleteById(int id);

    @Query("SELECT COUNT(*) FROM reports")
    int getReportCount();

    /**
     * Newest draft first.
     */
    @Query("SELECT * FROM reports ORDER BY id DESC")
    List<ReportEntity> getAllReports();
}
