package com.wellevex.hseobservationsapp.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The drafts database, one instance for the app. Main-thread queries are allowed because every
 * caller runs on the main thread.
 */
@Database(entities = {ReportEntity.class}, version = 1, exportSchema = false)
public abstract class ReportDatabase extends RoomDatabase {

    private static ReportDatabase instance;

    public abstract ReportDao reportDao();

    public static synchronized ReportDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), ReportDatabase.class, "report_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
