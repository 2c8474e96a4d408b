/*
 * A shared base for the last steps of the report forms. Subclasses supply the record list, how it
 * is cleared and how the views are restored, and they call initializeSubmission, and usually
 * initializePictures, from onCreate. Submitting copies the header fields from the StorageManager
 * singleton and the subclass's list into an HseReportRequest, which is sent through
 * LoginViewModel. A success response removes the draft the report came from and returns to the
 * dashboard. Saving a draft instead serializes the whole singleton to a file and records it in the
 * local report database. Pictures come from the camera or gallery after permission checks, are
 * compressed off the UI thread, and are appended to the model's list.
 */
package com.wellevex.hseobservationsapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.adapters.PTWImageAdapter;
import com.wellevex.hseobservationsapp.db.ReportDatabase;
import com.wellevex.hseobservationsapp.db.ReportEntity;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.helper.Preference;
import com.wellevex.hseobservationsapp.utils.FileUtils;
import com.wellevex.hseobservationsapp.utils.ProgressDialogFragment;
import com.wellevex.hseobservationsapp.utils.StorageManager.HseReportRequest;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;
import com.wellevex.hseobservationsapp.viewmodels.LoginViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The last step of the training, induction, other HSE activity and injury forms. Like the other
 * submit steps it submits the report, or saves it as a draft, from the submission dialog and then
 * returns to the dashboard, and it takes pictures from the camera or the gallery. A subclass names
 * the record list it submits and clears.
 */
public abstract class ReportFormActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private static final int CAMERA_REQUEST = 1013;
    private static final int GALLERY_REQUEST = 2013;
    protected LoginViewModel loginViewModel;
    /**
     * The model's own picture list, so the thumbnails and the report always hold the same pictures.
     */
    protected List<byte[]> pictures;
    private PTWImageAdapter picturesAdapter;
    /**
     * Path of the file the camera app writes into. The result callback reads this path, so it is
     * saved across recreation.
     */
    private String cameraFilePath = "no_pic";

    /**
     * The record list of this report type, sent as the report data.
     */
    protected abstract List<?> getReportData();

    /**
     * Empties this report type's module once the report is submitted or saved as a draft.
     */
    protected abstract void clearModule();

    /**
     * Fills the form from its stored record, each time the screen comes to the front.
     */
    protected abstract void showPersistData();

    /**
     * A camera result may reach an activity recreated while the camera app was in front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString("cameraFilePath", cameraFilePath);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFilePath", cameraFilePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restore runs only when the subclass's list holds a record, so the get(0) calls in
        // showPersistData always have one.
        if (getReportData() != null && !getReportData().isEmpty()) {
            showPersistData();
        }
    }

    /**
     * Shows the message of a failed check, if any; true when there is none.
     */
    protected boolean isValid(String message) {
        // An empty message means every check passed, so nothing is shown.
        if (!message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        return message.isEmpty();
    }

    protected void initializeSubmission() {
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.getLoadingState().observe(this, isLoading -> {
            if (isLoading != null && isLoading) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        });
        loginViewModel.getErrorMessage().observe(this, errorMessage -> {
            if (errorMessage == null || errorMessage.isEmpty()) {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        loginViewModel.getUserSaveLiveData().observe(this, response -> {
            // Only a "success" result, in any letter case, ends the form. Any other response
            // leaves the user on the screen with the data still in place.
            if (response != null && "success".equalsIgnoreCase(response.getResult())) {
                // A draft id of 0 means the report was not opened from a draft, so there is
                // nothing to delete.
                int draftId = StorageManager.getInstance().getDraftId();
                // A report opened from a draft leaves the drafts once the server accepts it.
                if (draftId != 0) {
                    ReportDatabase.getInstance(this).reportDao().deleteById(draftId);
                    Helper.deleteFile(StorageManager.getInstance().getDraftReportPath());
                }
                Toast.makeText(this, "Report Submitted Successfully", Toast.LENGTH_SHORT).show();
                backToDashboard();
            }
        });
    }

    /**
     * Shows the model's pictures in the RecyclerView and lets the upload button add to them.
     */
    protected void initializePictures(List<byte[]> modelPictures, RecyclerView recyclerView, View uploadButton, String formName) {
        // The model's list is shared, not copied, so every added picture appears in both the
        // adapter and the stored record.
        pictures = modelPictures;
        picturesAdapter = new PTWImageAdapter(pictures, this, formName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(picturesAdapter);
        uploadButton.setOnClickListener(v -> alertForPictures(this));
    }

    /**
     * Keeps a model field equal to the text of an EditText, as the user types or a restore sets it.
     */
    protected static void bindText(EditText editText, Consumer<String> setter) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setter.accept(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public void alertReportSubmit(Context context) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The content root is passed only so that the layout's parameters resolve. attachToRoot is
        // false because the dialog adds the view itself.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_layout_for_report_submission, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(dialogView);
        Button dialogOkBtn = dialogView.findViewById(R.id.dialogOkBtn);
        Button dialogCancelBtn = dialogView.findViewById(R.id.dialogCancelBtn);
        Button dialogDraftBtn = dialogView.findViewById(R.id.dialogDraftBtn);
        AlertDialog alertDialog = builder.create();
        // A transparent window background lets the shape of the custom layout show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogOkBtn.setOnClickListener(view -> {
            alertDialog.dismiss();
            // The header fields are read from the singleton when the button is tapped. The record
            // list comes from the subclass.
            StorageManager storage = StorageManager.getInstance();
            HseReportRequest<List<?>> request = new HseReportRequest<>();
            request.setId(storage.getId());
            request.setCode(storage.getCode());
            request.setCreatedAt(storage.getCreatedAt());
            request.setObservationDate(storage.getObservationDate());
            request.setUserId(storage.getUserId());
            request.setSiteId(storage.getSite_id());
            request.setSupervisorId(storage.getSupervisorId());
            request.setSupervisorName(storage.getSupervisorName());
            request.setShift(storage.getShift());
            request.setDepartmentId(storage.getDepartmentId());
            request.setBuildingId(storage.getBuildingId());
            request.setFloorId(storage.getFloorId());
            request.setRecordTypeId(storage.getRecordTypeId());
            // The creator and app version are read from the "Quality-Control" preference file
            // under these keys.
            request.setCreatedBy(Preference.getMyStringPref("Quality-Control", "LogInUser", this));
            request.setAppVersion(Preference.getMyStringPref("Quality-Control", "app_version", this));
            // The current number of stored draft rows is sent with the report.
            request.setDraftCount(ReportDatabase.getInstance(this).reportDao().getReportCount());
            request.setReportData(getReportData());
            Toast.makeText(context, "Submission in progress. Please wait.", Toast.LENGTH_SHORT).show();
            // The outcome arrives through the observers registered in initializeSubmission. This
            // click handler does not wait for it.
            loginViewModel.saveHSEData(request);
        });
        dialogDraftBtn.setOnClickListener(view -> {
            alertDialog.dismiss();
            // The whole singleton, including the headers and every module, is serialized. The file
            // name carries the current time in milliseconds.
            String filePath = FileUtils.saveObjectToFile(context, StorageManager.getInstance(), "Report-" + System.currentTimeMillis() + ".bin");
            // A readable save time in the device locale, stored with the row for display.
            String date = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(new Date());
            // The record type id is stored as text in the row, so a draft can be matched back to
            // its form type.
            ReportEntity reportEntity = new ReportEntity(filePath, String.valueOf(StorageManager.getInstance().getRecordTypeId()), date);
            // A draft opened again keeps its row, which the insert then replaces.
            if (StorageManager.getInstance().getDraftId() != 0) {
                reportEntity.setId(StorageManager.getInstance().getDraftId());
                // The draft's earlier file is replaced by the one just written.
                Helper.deleteFile(StorageManager.getInstance().getDraftReportPath());
            }
            ReportDatabase.getInstance(context).reportDao().insert(reportEntity);
            Toast.makeText(context, "Report Draft Successfully", Toast.LENGTH_SHORT).show();
            backToDashboard();
        });
        dialogCancelBtn.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog.show();
    }

    private void backToDashboard() {
        // clearModule runs before leaving, so the next report of this type starts empty. The flags
        // clear the task, so back from the dashboard cannot reopen a finished form.
        clearModule();
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void alertForPictures(Context context) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_layout_for_image, viewGroup, false);
        // The chooser can be cancelled. Each choice dismisses it before the permission check
        // starts.
        builder.setCancelable(true);
        builder.setView(dialogView);
        TextView cameraBtn = dialogView.findViewById(R.id.dialog_camera_btn);
        TextView galleryBtn = dialogView.findViewById(R.id.dialog_gallery_btn);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cameraBtn.setOnClickListener(view -> {
            alertDialog.dismiss();
            openCamera();
        });
        galleryBtn.setOnClickListener(view -> {
            alertDialog.dismiss();
            openGallery();
        });
        alertDialog.show();
    }

    /**
     * From Android 13 image reads need READ_MEDIA_IMAGES, before it the legacy storage permissions.
     */
    private static String[] galleryPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static String[] cameraPermissions() {
        // The camera needs the gallery permissions plus CAMERA: two entries on Android 13 and
        // later, three before it.
        String[] gallery = galleryPermissions();
        String[] camera = Arrays.copyOf(gallery, gallery.length + 1);
        camera[gallery.length] = Manifest.permission.CAMERA;
        return camera;
    }

    /**
     * EasyPermissions runs this again once every permission asked for under CAMERA_REQUEST is
     * granted.
     */
    @AfterPermissionGranted(CAMERA_REQUEST)
    public void openCamera() {
        if (!EasyPermissions.hasPermissions(this, cameraPermissions())) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), CAMERA_REQUEST, cameraPermissions());
            return;
        }
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            // The photo goes in the app's own pictures folder. createTempFile adds a random part
            // between the prefix and the suffix, so two shots in the same second still get
            // separate files.
            File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            // The path is stored before launch because the result callback has only this path to
            // find the photo.
            cameraFilePath = image.getAbsolutePath();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a content URI from the FileProvider, whose authority here is the
            // package name.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName(), image));
            cameraLauncher.launch(cameraIntent);
        } catch (IOException e) {
            Toast.makeText(this, "Camera capture failed!", Toast.LENGTH_SHORT).show();
        }
    }

    @AfterPermissionGranted(GALLERY_REQUEST)
    public void openGallery() {
        if (!EasyPermissions.hasPermissions(this, galleryPermissions())) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_gallery), GALLERY_REQUEST, galleryPermissions());
            return;
        }
        imagePickerLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    /**
     * Both launchers are registered as field initializers, so registration happens before the
     * activity starts, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Success needs RESULT_OK and an existing file. Otherwise, including a cancelled
                // capture, a failure toast is shown.
                if (result.getResultCode() == Activity.RESULT_OK && new File(cameraFilePath).exists()) {
                    // Helper corrects the photo's rotation before the picture is compressed.
                    addPicture(Helper.correctImageRotationAndGetUri(this, cameraFilePath));
                } else {
                    Toast.makeText(this, "Camera capture failed!", Toast.LENGTH_SHORT).show();
                }
            });

    private final ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The picked image's content URI arrives as the data of the result intent.
                    addPicture(result.getData().getData());
                } else {
                    Toast.makeText(this, "Gallery Selection Cancelled!", Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * Compresses the image toward 100 KB on a worker thread and adds it on the UI thread.
     */
    private void addPicture(Uri uri) {
        new Thread(() -> {
            try {
                // Decoding and compression run on this worker thread. The list and the adapter are
                // changed only on the UI thread.
                byte[] bytes = compress(uri, 100 * 1024);
                runOnUiThread(() -> {
                    pictures.add(bytes);
                    picturesAdapter.notifyItemInserted(pictures.size() - 1);
                });
            } catch (IOException e) {
                runOnUiThread(() -> Toast.makeText(this, "Error compressing image: " + e.getMessage(), Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * Binary search for the highest JPEG quality, from 10 to 100, whose output fits targetBytes.
     * If quality 10 is still too large, those bytes are returned.
     */
    private byte[] compress(Uri uri, int targetBytes) throws IOException {
        Bitmap bitmap;
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            // decodeStream returns null when the data is not a decodable image, which the check
            // below turns into an IOException.
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        if (bitmap == null) {
            throw new IOException("Failed to decode image from URI.");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int min = 10;
        int max = 100;
        int quality = 100;
        byte[] bestFit = null;
        // A trace with a 100 KB target: quality 100 gives 250 KB, so max becomes 99 and quality
        // 54. If 54 gives 90 KB, min becomes 55, those bytes are kept and quality becomes 77. The
        // range keeps halving until min passes max, after about seven encodings.
        while (min <= max) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() > targetBytes) {
                max = quality - 1;
            } else {
                min = quality + 1;
                bestFit = out.toByteArray();
            }
            // Each new quality is the midpoint of the remaining range.
            quality = (min + max) / 2;
        }
        return bestFit != null ? bestFit : out.toByteArray();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions receives the results, calls the granted and denied callbacks, and runs
        // the matching annotated method again once all its permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial sends the user to the app settings. An ordinary denial simply
        // stops the action.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public void showProgressDialog() {
        // The dialog cannot be cancelled and is shown under the tag that dismissProgressDialog
        // looks up.
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        progressDialog.show(getSupportFragmentManager(), "progressDialog");
    }

    public void dismissProgressDialog() {
        ProgressDialogFragment progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progressDialog");
        // If no dialog with that tag is found, nothing happens.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A fresh model has no picture list yet; the form then gives it an empty one to fill.
     */
    protected static List<byte[]> picturesOf(List<byte[]> modelPictures, Consumer<List<byte[]>> setter) {
        if (modelPictures == null) {
            modelPictures = new ArrayList<>();
            setter.accept(modelPictures);
        }
        return modelPictures;
    }
}
