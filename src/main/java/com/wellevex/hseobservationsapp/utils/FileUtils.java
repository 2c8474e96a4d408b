package com.wellevex.hseobservationsapp.utils;

import android.content.Context;
import android.util.Log;

import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps draft reports as files in the app's private files folder, each a Java-serialized
 * StorageManager.
 */
public class FileUtils {

    /**
     * Returns the file's full path, or null when it could not be written.
     */
    public static String saveObjectToFile(Context context, StorageManager report, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(report);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("FileUtils", "Draft not saved: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null when the file is missing or does not hold a report.
     */
    public static StorageManager readObjectFromFile(String filePath) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(filePath))) {
            return (StorageManager) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.e("FileUtils", "Draft not read: " + e.getMessage());
            return null;
        }
    }
}
