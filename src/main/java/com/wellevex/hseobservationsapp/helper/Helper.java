/*
 * Static helpers for an Android app: Gson-backed storage of objects and lists in the default
 * SharedPreferences, network and email checks, photo rotation fixing, dropdown setup, date
 * reformatting and reflection-based id-to-title lookups. The three background image loaders fetch
 * bytes either through Glide or by plain HTTP from IMAGES_URL plus each document's generated file
 * name. Each loader hands its result back on the main thread, through a Consumer or one of the two
 * callback interfaces at the end. Lists written with saveList are read back with getList under the
 * same key and element class.
 */
package com.wellevex.hseobservationsapp.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.UploadedDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class Helper {
    public static final String project_file = "Quality-Control";

    //////////////////////////////// USER DETAILS PREFERENCE ///////////////////////////////////////

    public static final String observationClass = "observationClass";
    /**
     * The stored string, not the constant's name, is the key that counts: homeSite is "Sites" and
     * departmentName is "departName", so changing a value leaves data saved under the old string
     * unreachable.
     */
    public static final String logInUser = "LogInUser";

    public static final String recordType = "RecordType";

    public static final String superVisor = "SuperVisor";
    public static final String observationSubClass = "observationSubClass";

    public static final String homeSite = "Sites";

    public static final String hseBuildings = "hseBuildings";

    public static final String hseFloors = "hseFloors";

    public static final String hseDepartment = "hseDepartment";

    public static final String hseWorkingTeams = "hseWorkingTeams";
    public static final String hseKpis = "hseKpis";
    public static final String hseActivities = "hseActivities";
    public static final String hseInjuries = "hseInjuries";
    public static final String hseInjuredBodyPart = "hseInjuredBodyPart";
    public static final String hseInjuryTypes = "hseInjuryTypes";
    public static final String hseIncidentTypes = "hseIncidentTypes";
    public static final String hseSafetyTrainingTopics = "hseSafetyTrainingTopics";
    public static final String hsePtwType = "hsePtwType";

    public static final String departmentName = "departName";
    public static final String departmentId = "departId";
    public static final String floorId = "floorId";
    public static final String floorName = "floorName";
    public static final String unitId = "unitId";
    public static final String unitName = "unitName";
    public static final String locationSiteId = "locationSiteId";
    public static final String locationSiteName = "locationSiteName";
    public static final String firstTimeApiCall = "isFirstTimeApiCall";
    /**
     * Read once when the class loads, from the hse.images.url system property or the default; both
     * downloaders append file names to it with no separator, so it has to end with a slash.
     */
    public static final String IMAGES_URL = System.getProperty("hse.images.url", "https://portal.example/images/");

    /**
     * Null and empty input give false before the platform email pattern is tried.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * isConnectedOrConnecting is also true while a link is still being set up, so true does not
     * promise a working connection; a null active network (no network at all) gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }



    /**
     * Serializes the object to JSON with Gson and writes it synchronously with commit, so the
     * value is on disk when this returns, unlike saveList's background apply; a null object is
     * stored as the JSON text null.
     */
    public static void setPreferenceObject(Context context, Object modal, String preferenceKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString(preferenceKey, gson.toJson(modal));
        editor.commit();
    }

    /**
     * A null context is a silent no-op; a missing key is only logged, never thrown.
     */
    public static void RemoveArrayList(String KEY_NAME,Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (sharedPrefs.contains(KEY_NAME)) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.remove(KEY_NAME);
                editor.apply();
            } else {
                Log.e("SharedPreferences", "Key '" + KEY_NAME + "' does not exist.");
            }
        }
    }

    /**
     * Stores the whole list as one JSON string under key; apply returns at once and the disk write
     * finishes later.
     */
    public static <T> void saveList(List<T> list, String key,Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * A missing key gives a new empty list rather than null.
     */
    public static <T> List<T> getList(String key, Context context, Class<T> clazz) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        if (!prefs.contains(key)) {
            return new ArrayList<>();
        }
        String json = prefs.getString(key, null);
        // The element type is erased at runtime, so ArrayList<clazz> is built explicitly; without
        // it Gson would return generic map objects instead of instances of clazz.
        Type type = TypeToken.getParameterized(ArrayList.class, clazz).getType();
        return gson.fromJson(json, type);
    }

    /**
     * Rotates a photo upright per its EXIF orientation and saves a copy in the cache directory.
     * For example, a 4000x3000 image tagged ROTATE_90 is written out as 3000x4000. Any failure,
     * including an undecodable file whose null bitmap throws at getWidth, returns a Uri for the
     * original path instead.
     */
    public static Uri correctImageRotationAndGetUri(Context context, String imagePath) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();

            // Only the three rotation tags change the matrix; every other orientation, including
            // the mirrored ones, leaves the identity, so the picture is re-encoded unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // The millisecond timestamp keeps successive calls from overwriting each other's
            // output.
            File imageFile = new File(context.getCacheDir(), "corrected_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(imageFile);
            // Quality 100 keeps recompression loss small, but the output is always JPEG whatever
            // the input format was.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            return Uri.fromFile(imageFile);

        } catch (Exception e) {
            e.printStackTrace();
            return Uri.fromFile(new File(imagePath));
        }
    }

    /**
     * Whitespace-only text counts as non-empty.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static void setupDropdown(AutoCompleteTextView autoCompleteTextView, ArrayAdapter<?> adapter) {
        autoCompleteTextView.setAdapter(adapter);

        // showDropDown is posted rather than called directly so it runs after the focus change has
        // been processed.
        autoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                autoCompleteTextView.post(autoCompleteTextView::showDropDown);
            }
        });

        // The click listener reopens the list when the field already has focus, because no focus
        // change fires in that case.
        autoCompleteTextView.setOnClickListener(v -> autoCompleteTextView.showDropDown());
        autoCompleteTextView.setDropDownVerticalOffset(10);
    }

    /**
     * Reports the outcome only on standard output; a missing file or failed delete never throws to
     * the caller.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            boolean deleted = file.delete(); // Deletes the file
            if (deleted) {
                System.out.println("File deleted successfully");
            } else {
                System.out.println("Failed to delete the file");
            }
        } else {
            System.out.println("File does not exist");
        }
    }

    /**
     * Turns the server's ISO-like text into a display form, e.g. 14:07:00 becomes 02:07 PM after a
     * US month abbreviation, day and year. Text that does not parse gives null. Trailing text
     * after the seconds is ignored, because parse(String) does not need to consume the whole
     * input.
     */
    public static String formatDate(String originalDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);


        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);

        try {
            Date date = inputFormat.parse(originalDate);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Through reflection, each element needs public getId returning an int or Integer and getTitle
     * returning a String. The first matching element wins. A null list, a missing method or a
     * wrong return type is printed and yields null, the same as no match.
     */
    public static <T> String findTitleById(List<T> list, int id) {
        try {
            for (T item : list) {
                Method getId = item.getClass().getMethod("getId");
                Method getTitle = item.getClass().getMethod("getTitle");

                int currentId = (int) getId.invoke(item);
                if (currentId == id) {
                    return (String) getTitle.invoke(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as findTitleById, but the text comes from getName instead of getTitle.
     */
    public static <T> String findTitleByIdForSupervisor(List<T> list, int id) {
        try {
            for (T item : list) {
                Method getId = item.getClass().getMethod("getId");
                Method getName = item.getClass().getMethod("getName");

                int currentId = (int) getId.invoke(item);
                if (currentId == id) {
                    return (String) getName.invoke(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Glide's submit().get() blocks until the image loads, which is why the work runs on a new
     * thread. The image is re-encoded as lossless PNG, so the bytes can differ from the file on
     * the server. The callback gets the bytes, or null on any failure, on the main thread.
     */
    public static void getImageBytesWithGlide(Context context, String imageUrl, Consumer<byte[]> callback) {
        new Thread(() -> {
            try {
                Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .submit()
                        .get();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                new Handler(Looper.getMainLooper()).post(() -> callback.accept(byteArray));
            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> callback.accept(null));
            }
        }).start();
    }

    /**
     * Maps comma-separated ids to titles joined with ", ", in the order of the ids string. With
     * items 3 "A" and 9 "C", input "3, 7,x,9" gives "A, C": 7 has no match and x is logged and
     * skipped. A repeated id repeats its title, and null or blank input returns "".
     */
    public static <T> String findTitlesByIds(List<T> list, String idsString) {
        List<String> titles = new ArrayList<>();
        if (idsString == null || idsString.trim().isEmpty()) {
            return "";
        }
        String[] idArray = idsString.split(",");
        for (String idStr : idArray) {
            try {
                int targetId = Integer.parseInt(idStr.trim());

                for (T item : list) {
                    Method getId = item.getClass().getMethod("getId");
                    Method getTitle = item.getClass().getMethod("getTitle");

                    int currentId = (int) getId.invoke(item);
                    if (currentId == targetId) {
                        titles.add((String) getTitle.invoke(item));
                        break;
                    }
                }

            } catch (NumberFormatException e) {
                Log.e("Invalid ID token: ", idStr+"");
            } catch (Exception e) {
                // A reflection failure drops only the current id; the remaining ids are still
                // looked up.
                e.printStackTrace();
            }
        }

        StringBuilder titleString = new StringBuilder();
        for (int i = 0; i < titles.size(); i++) {
            titleString.append(titles.get(i));
            if (i < titles.size() - 1) {
                titleString.append(", ");
            }
        }
        return titleString.toString();
    }


    /**
     * Runs on a new single-thread executor. A failed download is skipped, so the result can be
     * shorter than documents and its indexes need not line up. onSuccess and onError run on the main
     * thread.
     */
    public static void downloadImagesAsync(List<UploadedDocument> documents, MultiImageDownloadCallback callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<byte[]> imageBytesList = new ArrayList<>();
            try {
                for (UploadedDocument document : documents) {
                    try {
                        URL url = new URL(IMAGES_URL+document.getGeneratedFilename());
                        Log.e("URL: ", "" + url);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        // HttpURLConnection throws here when the server answers with an error
                        // status, so such a document falls into the per-item catch and is left
                        // out.
                        InputStream input = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int length;
                        // Copies the response in 1 KB chunks until read returns -1 at end of
                        // stream.
                        while ((length = input.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                        input.close();
                        conn.disconnect();
                        imageBytesList.add(out.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The same list the loop filled is handed over; it is not touched again on the
                // worker thread after this point.
                new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(imageBytesList));
            } catch (Exception e) {
                // Only reached when iterating documents itself throws, since each download catches
                // its own errors.
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(e));
            }
        });
        // The thread ends once this one download task is done.
        executor.shutdown();
    }

    /**
     * Downloads every document the same way as downloadImagesAsync, then sorts the bytes by type.
     * Types other than the two observation markers, compared case-insensitively, are downloaded
     * but dropped. A failed download is left out of both lists, and both callbacks run on the main
     * thread.
     */
    public static void downloadBeforeAfterImagesAsync(List<UploadedDocument> documents, BeforeAfterImageCallback callback) {

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                List<byte[]> beforeList = new ArrayList<>();
                List<byte[]> afterList = new ArrayList<>();
                try {
                    for (UploadedDocument document : documents) {
                        try {
                            HttpURLConnection conn = (HttpURLConnection) new URL(IMAGES_URL + document.getGeneratedFilename()).openConnection();
                            conn.connect();
                            InputStream input = conn.getInputStream();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = input.read(buffer)) != -1) {
                                out.write(buffer, 0, length);
                            }
                            input.close();
                            conn.disconnect();
                            byte[] bytes = out.toByteArray();

                            // A null type matches neither branch, because equalsIgnoreCase(null)
                            // is false.
                            if ("OBSERVATION_BEFORE".equalsIgnoreCase(document.getType())) {
                                beforeList.add(bytes);
                            } else if ("OBSERVATION_AFTER".equalsIgnoreCase(document.getType())) {
                                afterList.add(bytes);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    new Handler(Looper.getMainLooper()).post(() ->
                            callback.onSuccess(beforeList, afterList));
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError(e));
                }
            });
            // The single worker thread ends once its one task finishes.
            executor.shutdown();
    }

    /**
     * Receives the bytes of the downloads that succeeded; onError is only reached if walking the
     * document list itself throws.
     */
    public interface MultiImageDownloadCallback {
        void onSuccess(List<byte[]> imageBytesList);
        void onError(Exception e);
    }
    /**
     * The two lists are filled independently, so their sizes and positions do not pair up before
     * and after images.
     */
    public interface BeforeAfterImageCallback {
        void onSuccess(List<byte[]> beforeList, List<byte[]> afterList);
        void onError(Exception e);
    }


}
