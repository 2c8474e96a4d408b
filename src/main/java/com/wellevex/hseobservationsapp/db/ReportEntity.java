package com.wellevex.hseobservationsapp.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved draft: the file that holds the serialized StorageManager, its record type id and the
 * date it was saved, as shown in the drafts list.
 */
@Entity(tableName = "reports")
public class ReportEntity {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String filePath;
    private String recordTypeId;
    private String date;

    public ReportEntity(String filePath, String recordTypeId, String date) {
        this.filePath = filePath;
        this.recordTypeId = recordTypeId;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    /**
     * A draft saved again keeps its id, so the insert replaces its row.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRecordTypeId() {
        return recordTypeId;
    }

    public String getDate() {
        return date;
    }
}
