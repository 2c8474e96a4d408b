/*
 * Collects the second part of a permit-to-work form: pictures from the camera or gallery and a
 * free-text description. Both are mirrored into the first entry of the StorageManager singleton's
 * permit-to-work list. From there the form is either sent through LoginViewModel or saved as a
 * serialized draft file plus a ReportDatabase row. Each picture is JPEG-compressed on its own
 * background thread toward a 100 KB target, then appended to imageList on the UI thread. imageList
 * is the one list shared by the adapter, the picker callbacks and the model. paperFilePath carries
 * the camera's output file from createImageFile to the camera result, even across activity
 * recreation.
 */
package com.wellevex.hseobservationsapp.activities.PermitToWorkForms;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.activities.DashboardActivity;
import com.wellevex.hseobservationsapp.adapters.PTWImageAdapter;
import com.wellevex.hseobservationsapp.db.ReportDatabase;
import com.wellevex.hseobservationsapp.db.ReportEntity;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.helper.Preference;
import com.wellevex.hseobservationsapp.utils.FileUtils;
import com.wellevex.hseobservationsapp.utils.ProgressDialogFragment;
import com.wellevex.hseobservationsapp.utils.StorageManager.HseReportRequest;
import com.wellevex.hseobservationsapp.utils.StorageManager.PermitToWorkModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;
import com.wellevex.hseobservationsapp.viewmodels.LoginViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermitTwoActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    ImageView imgUpload, imgBack;
    Button btnSubmit;
    /**
     * Absolute path of the temp file the camera app writes into; createImageFile sets it just
     * before the camera is launched, the camera result reads it, and onSaveInstanceState keeps it
     * if the activity is recreated in between.
     */
    String paperFilePath = "no_pic";
    /**
     * Request codes tie each EasyPermissions request to the annotated method that reruns after the
     * grant: 1011 to openCamera, 2011 to openGallery.
     */
    private static final int CAMERA_REQUEST_PAPER = 1011;
    private static final int GALLERY_REQUEST = 2011;
    RecyclerView ptwRecyclerView;
    PTWImageAdapter imagePaperAdapter;
    /**
     * Compressed JPEG bytes, one entry per picture; this same instance is given to the adapter and
     * to the model through setPictures, so it is mutated in place and never replaced.
     */
    ArrayList<byte[]> imageList = new ArrayList<>();

    EditText etDescription;
    ScrollView scrollView;
    LoginViewModel loginViewModel;

    String docTypeId = "";
    String docTypeTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A camera result may reach an activity recreated while the camera app was in front.
        if (savedInstanceState != null) {
            paperFilePath = savedInstanceState.getString("paperFilePath", paperFilePath);
        }
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_permit_two);
        // With edge-to-edge enabled the layout draws under the system bars, so the root view is
        // padded by their insets to keep the form's controls visible.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Must run before the listeners below are attached, because it is what assigns imgUpload,
        // imgBack, btnSubmit and etDescription.
        initializeLayouts();

        imgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertForPictures(PermitTwoActivity.this);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pictures are written back to the model before leaving so the stored form keeps
                // them; like every get(0) here, this expects the permit-to-work list to already
                // hold at least one entry.
                StorageManager.getInstance().getPermitToWorkModel().get(0).setPictures(imageList);
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("btn-Submit: ","******");
                // isValidate shows its own toast on failure, so a failed check just leaves the
                // screen as it is.
                if (isValidate()) {

                    alertReportSubmit(PermitTwoActivity.this);
                }
            }
        });

        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The model is updated on every keystroke, so it always matches the field without
                // a separate save step; showPersistData's setText also passes through here and
                // writes the same text back.
                StorageManager.getInstance().getPermitToWorkModel().get(0).setDescription(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // System back does the same as the on-screen back arrow: store the pictures, then finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                StorageManager.getInstance().getPermitToWorkModel().get(0).setPictures(imageList);
                finish();
            }
        });
    }

    /**
     * Offers submit, save as draft or cancel for a form that has passed isValidate; the dialog is
     * not cancelable, so only its buttons close it.
     */
    public void alertReportSubmit(Context con) {
        // Root view for dialog placement
        ViewGroup rootView = findViewById(android.R.id.content);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(con);

        // Inflate the custom dialog layout
        View dialogView = LayoutInflater.from(con).inflate(R.layout.custom_layout_for_report_submission, rootView, false);

        // Set the custom view to the dialog builder
        alertBuilder.setCancelable(false);
        alertBuilder.setView(dialogView);

        // Find Buttons inside the custom layout
        Button btnOk = dialogView.findViewById(R.id.dialogOkBtn);
        Button btnCancel = dialogView.findViewById(R.id.dialogCancelBtn);
        Button btnDraft = dialogView.findViewById(R.id.dialogDraftBtn);

        // Create the dialog
        AlertDialog alertDialog = alertBuilder.create();
        // A transparent window background lets only the inflated layout's own background show
        // around the dialog content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set up button actions
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle OK button click
                alertDialog.dismiss(); // Close dialog

                // Pictures are copied into the model first, so the list read on the next line,
                // which becomes the request's report data, carries them.
                StorageManager.getInstance().getPermitToWorkModel().get(0).setPictures(imageList);

                List<PermitToWorkModel> list = StorageManager.getInstance().getPermitToWorkModel();

                // Header fields come from the StorageManager singleton filled by earlier screens,
                // while createdBy and appVersion come from stored preferences.
                HseReportRequest permitToWorkHSEData = new HseReportRequest();
                permitToWorkHSEData.setId(StorageManager.getInstance().getId());
                permitToWorkHSEData.setCode(StorageManager.getInstance().getCode());
                permitToWorkHSEData.setCreatedAt(StorageManager.getInstance().getCreatedAt());
                permitToWorkHSEData.setObservationDate(StorageManager.getInstance().getObservationDate());
                permitToWorkHSEData.setUserId(StorageManager.getInstance().getUserId());

                permitToWorkHSEData.setSiteId(StorageManager.getInstance().getSite_id());
                permitToWorkHSEData.setSupervisorId(StorageManager.getInstance().getSupervisorId());
                permitToWorkHSEData.setSupervisorName(StorageManager.getInstance().getSupervisorName());
                permitToWorkHSEData.setShift(StorageManager.getInstance().getShift());
                permitToWorkHSEData.setDepartmentId(StorageManager.getInstance().getDepartmentId());
                permitToWorkHSEData.setBuildingId(StorageManager.getInstance().getBuildingId());
                permitToWorkHSEData.setFloorId(StorageManager.getInstance().getFloorId());
                permitToWorkHSEData.setRecordTypeId(StorageManager.getInstance().getRecordTypeId());
                permitToWorkHSEData.setCreatedBy(Preference.getMyStringPref("Quality-Control","LogInUser",PermitTwoActivity.this));
                permitToWorkHSEData.setAppVersion(Preference.getMyStringPref("Quality-Control","app_version",PermitTwoActivity.this));

                // The number of rows in the local report database is sent along as the draft
                // count.
                int count = ReportDatabase.getInstance(PermitTwoActivity.this).reportDao().getReportCount();
                permitToWorkHSEData.setDraftCount(count);
                permitToWorkHSEData.setReportData(list);

                Toast.makeText(con, "Submission in progress. Please wait.", Toast.LENGTH_SHORT).show();

                // The reply comes back through the getUserSaveLiveData observer set up in
                // initializeLayouts, which clears the form and opens the dashboard on success; the
                // loading state meanwhile drives the progress dialog.
                loginViewModel.saveHSEData(permitToWorkHSEData);


            }
        });

        btnDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save the report as a draft
                alertDialog.dismiss(); // Close dialog

                StorageManager.getInstance().getPermitToWorkModel().get(0).setPictures(imageList);

                // The whole StorageManager singleton, pictures included, is serialized to a file
                // named "Report-" plus the current epoch milliseconds and ".bin"; the returned
                // name is what the database row points to.
                String fileName = FileUtils.saveObjectToFile(con, StorageManager.getInstance(), "Report-" + System.currentTimeMillis() + ".bin");

                // Formats as abbreviated month, two-digit day, four-digit year, then 12-hour time
                // with an AM/PM marker, in the device locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
                String createdAt = dateFormat.format(new Date());

                ReportEntity record = new ReportEntity(fileName, String.valueOf(StorageManager.getInstance().getRecordTypeId()),createdAt);

                Log.e("DraftId: ",""+StorageManager.getInstance().getDraftId());

                // A non-zero draft id means the form was opened from a saved draft, so the new row
                // takes that id.
                if (StorageManager.getInstance().getDraftId() != 0) {

                    record.setId(StorageManager.getInstance().getDraftId());
                    // The draft's earlier file is replaced by the one just written.
                    Helper.deleteFile(StorageManager.getInstance().getDraftReportPath());
                }

                // The database insert happens before clearPermitToWorkModule. Clearing first would
                // lose nothing here, since the file is already written, but the record type id
                // above must be read while the data still exists.
                ReportDatabase.getInstance(con).reportDao().insert(record);

                Toast.makeText(con, "Report Draft Successfully", Toast.LENGTH_SHORT).show();
                // Clearing after the file and row are written leaves the next form starting empty.
                StorageManager.getInstance().clearPermitToWorkModule(); // clear stored data

                Intent intent = new Intent(PermitTwoActivity.this, DashboardActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back on
                // the dashboard cannot return to this finished form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                // Called right after finish so the slide animation applies to this transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Handle Cancel button click
                alertDialog.dismiss(); // Close dialog
            }
        });

        // Show the dialog
        alertDialog.show();

    }

    /**
     * Lets the user pick the picture source; each button closes the dialog before starting its
     * flow, and tapping outside simply dismisses it.
     */
    public void alertForPictures(Context con) {

        // Get the root view (content view of the activity)
        ViewGroup rootView = findViewById(android.R.id.content);

        // Create the AlertDialog builder
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(con);

        // Inflate the custom dialog layout
        View dialogView = LayoutInflater.from(con).inflate(R.layout.custom_layout_for_image, rootView, false);

        alertBuilder.setCancelable(true);

        // Set the custom view to the dialog builder
        alertBuilder.setView(dialogView);

        // Find buttons in the inflated dialog view
        TextView cameraButton = dialogView.findViewById(R.id.dialog_camera_btn);
        TextView galleryButton = dialogView.findViewById(R.id.dialog_gallery_btn);

        // Create the dialog
        AlertDialog alertDialog = alertBuilder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set up button actions
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss(); // Close dialog
                openCamera();

            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                openGallery();

            }
        });

        // Show the dialog
        alertDialog.show();
    }

    /**
     * If the needed read permissions are held, opens the system picker; otherwise it requests
     * them, and on a full grant EasyPermissions calls this method again, which then takes the
     * first branch.
     */
    @AfterPermissionGranted(GALLERY_REQUEST)
    public void openGallery() {
        if (hasGalleryPermission()) {

            // ACTION_PICK over the external images collection returns the chosen item's content
            // Uri to imagePickerLauncher.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            imagePickerLauncher.launch(pickIntent);

        } else {

            String[] permissions;
            // Request permissions based on Android version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // For Android 13+
                permissions = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};
            } else {
                // For below Android 13
                permissions = new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
            }

            // The rationale text is shown if the system reports one is needed; a denial ends in
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_gallery),
                    GALLERY_REQUEST,
                    permissions
            );
        }
    }

    private void initializeLayouts() {
        imgUpload = findViewById(R.id.img_upload);
        imgBack = findViewById(R.id.img_back);
        btnSubmit = findViewById(R.id.btn_submit);
        etDescription = findViewById(R.id.et_description);
        // Together with a raw input type that has no multi-line flag, this shows a Done key
        // instead of a newline key on the keyboard.
        etDescription.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etDescription.setRawInputType(InputType.TYPE_CLASS_TEXT);
        scrollView = findViewById(R.id.scrollView2);
        ptwRecyclerView = findViewById(R.id.ptwRecyclerView);

        // Starts with an empty label; showPersistData swaps in an adapter labelled "Permit" when
        // stored pictures are restored.
        imagePaperAdapter = new PTWImageAdapter(imageList, this,"");
        ptwRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ptwRecyclerView.setAdapter(imagePaperAdapter);

        // The ViewModel is scoped to this activity, and its three LiveData streams below drive the
        // progress dialog, error toasts and the submit outcome.
        loginViewModel = new ViewModelProvider(PermitTwoActivity.this).get(LoginViewModel.class);
        loginViewModel.getLoadingState().observe(this, isLoading -> {
            if (isLoading != null && isLoading) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        });

        loginViewModel.getErrorMessage().observe(this, message -> {
            // An empty error message falls back to a generic text so the toast is never blank.
            if(message.isEmpty()) {
                Toast.makeText(PermitTwoActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(PermitTwoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

        loginViewModel.getUserSaveLiveData().observe(this, data -> {

            Log.e("Response: ",""+data);
            if (data != null) {

                // Only a case-insensitive "success" result clears and leaves the screen; any other
                // result, or null data, keeps the form as it is.
                if (data.getResult().equalsIgnoreCase("success")) {

                    // When the submitted form came from a draft, that draft's row and its
                    // serialized file are removed so it no longer shows as pending.
                    int draftId = StorageManager.getInstance().getDraftId();
                    if (draftId != 0) {

                        ReportDatabase.getInstance(this).reportDao().deleteById(draftId);

                        Helper.deleteFile(StorageManager.getInstance().getDraftReportPath());
                    }

                    StorageManager.getInstance().clearPermitToWorkModule();


                    Toast.makeText(PermitTwoActivity.this, "Report Submitted Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, DashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

    }

    /**
     * Needs the camera permission plus media or storage read access; the request below uses the
     * same sets as hasCameraPermission, so a full grant makes the retry pass the check.
     */
    @AfterPermissionGranted(CAMERA_REQUEST_PAPER)
    public void openCamera() {

        if (hasCameraPermission()) {

            try {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // If the temp file can't be created, photoFile stays null and nothing is launched,
                // with no message to the user.
                File photoFile = null;
                try {
                    photoFile = createImageFile(); // Method for creating temporary image file
                } catch (IOException ignored) {
                }
                if (photoFile != null) {
                    // The FileProvider authority is the app's package name, which must equal the
                    // authority declared for the provider, or getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(this, getPackageName(), photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // With EXTRA_OUTPUT set, the camera writes the full image to that Uri and
                    // returns no image data, so the result handler reads the file at paperFilePath
                    // instead.
                    paperCameraLauncher.launch(cameraIntent);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(PermitTwoActivity.this, "Camera app not found", Toast.LENGTH_SHORT).show();
            }

        } else {

            String[] permissions;
            // Request permissions based on Android version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // For Android 13+
                permissions = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.CAMERA
                };
            } else {
                // For below Android 13
                permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
            }

            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_camera),
                    CAMERA_REQUEST_PAPER,
                    permissions
            );

        }

    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity is started.
     */
    private final ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

                        Uri imageUri = result.getData().getData();

                       // The 100 here is the target size in KB, so the compressed image should be
                       // at most 102400 bytes whenever quality 10 can reach that.
                       uriToByteArrayAsync(PermitTwoActivity.this, imageUri, 100, resultByteArray -> {

                           runOnUiThread(()->{

                               // The position is read on the UI thread just before the add, so
                               // picks that finish compressing at the same time each get their own
                               // index.
                               int position = imageList.size();
                               imageList.add(resultByteArray);
                               imagePaperAdapter.notifyItemInserted(position);
                           });

                       }, errorResult -> {

                           runOnUiThread(() -> {
                               Toast.makeText(PermitTwoActivity.this, "Error compressing image: " + errorResult.getMessage(), Toast.LENGTH_SHORT).show();
                           });
                       });

                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    Toast.makeText(PermitTwoActivity.this, "Gallery Selection Cancelled!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PermitTwoActivity.this, "Gallery Selection Cancelled!", Toast.LENGTH_SHORT).show();
                }
            }
    );

    private final ActivityResultLauncher<Intent> paperCameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Reads the path set by createImageFile, or the one restored in onCreate if
                    // the activity was recreated while the camera was open.
                    File file = new File(paperFilePath);
                    if (file.exists()) {
                        // Decodes the full-size photo and rotates it upright by its EXIF tag
                        // before compression, since the JPEG re-encode does not carry the
                        // orientation tag over.
                        Bitmap correctedBitmap = fixImageRotation(paperFilePath);

                        bitmapToByteArrayAsync(correctedBitmap,100, resultByteArray -> {

                            // Add the compressed image on the main thread
                            runOnUiThread(() -> {
                                int position = imageList.size();
                                imageList.add(resultByteArray);
                                imagePaperAdapter.notifyItemInserted(position);
                            });

                        }, errorResult -> {

                            // Handle error if any occurred during compression
                            errorResult.printStackTrace();
                            runOnUiThread(() -> Toast.makeText(PermitTwoActivity.this, "Error compressing image: " + errorResult.getMessage(), Toast.LENGTH_SHORT).show());
                        });

                    } else {
                        Toast.makeText(PermitTwoActivity.this, "Image file not found!", Toast.LENGTH_SHORT).show();
                    }
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    Toast.makeText(PermitTwoActivity.this, "Camera capture failed!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PermitTwoActivity.this, "Camera capture failed!", Toast.LENGTH_SHORT).show();
                }
            }
    );

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera output path so the camera result can still find its file after
        // recreation.
        outState.putString("paperFilePath", paperFilePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the callbacks below and reruns the
        // annotated method whose request code was fully granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads anywhere: a dialog that sends the user to the app's
        // settings, since the system will no longer prompt; a plain denial leaves things as they
        // are.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    /**
     * Checks the same version-dependent sets that openCamera requests: media images and camera
     * from Android 13 on, otherwise storage read/write and camera.
     */
    private boolean hasCameraPermission() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA
            };
        } else {

            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        }
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * Mirrors the set openGallery requests, so after that request is granted this returns true and
     * the retried openGallery goes straight to the picker.
     */
    private boolean hasGalleryPermission() {
        String[] permissions;

        // Request permissions based on Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android 13+
            permissions = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            // For below Android 13
            permissions = new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * Returns the decoded bitmap turned by the angle its EXIF orientation tag names (90, 180 or
     * 270 degrees). Any other value, including a missing tag or a mirrored orientation, leaves it
     * unrotated. If the EXIF data can't be read, the unrotated bitmap is returned.
     */
    private Bitmap fixImageRotation(String imagePath) {
        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
        try {
            ExifInterface ei = new ExifInterface(imagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            int rotation = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }

            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // Builds a new rotated bitmap with filtering on; for 90 or 270 degrees its width
                // and height are swapped, e.g. 4000x3000 becomes 3000x4000.
                originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return originalBitmap;
    }

    /**
     * Creates an empty .jpg in the app-specific Pictures directory, named "JPEG_" plus a
     * yyyyMMdd_HHmmss time stamp plus the random suffix createTempFile adds, and records its path
     * in paperFilePath as a side effect.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        paperFilePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Compresses on a new thread and calls onSuccess or onError on that same thread, which is why
     * callers post back with runOnUiThread. A null bitmap is reported through onError, not thrown
     * to the caller.
     */
    public void bitmapToByteArrayAsync(Bitmap bitmap, int targetSizeInKB,Consumer<byte[]> onSuccess, Consumer<Exception> onError)
    {
        new Thread(() -> {
            try {
                if (bitmap == null) {
                    throw new IllegalArgumentException("Bitmap cannot be null.");
                }

                // For a target of 100 KB this gives 102400 bytes, compared against the raw JPEG
                // length.
                int targetSizeInBytes = targetSizeInKB * 1024;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                // Initial compression quality
                int minQuality = 10;
                int maxQuality = 100;
                int quality = 100;

                // Use binary search to find optimal quality for target size
                byte[] finalByteArray = null;
                // Searches quality in the range 10 to 100, trying 100 first. For example, if 100
                // gives 300000 bytes, the top drops to 99 and 54 is tried next. If 54 gives 90000
                // bytes it is kept, the bottom rises to 55 and 77 is tried next. The loop ends
                // when the bounds cross, holding the last output that fit.
                while (minQuality <= maxQuality) {
                    outputStream.reset(); // Reset previous output
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

                    byte[] byteArray = outputStream.toByteArray();

                    if (byteArray.length > targetSizeInBytes) {
                        // Reduce quality if too large
                        maxQuality = quality - 1;
                    } else {
                        // Increase quality if acceptable, keeping the best output that fits
                        minQuality = quality + 1;
                        finalByteArray = byteArray;
                    }

                    // Integer division rounds the midpoint down, e.g. (55 + 99) / 2 = 77, and the
                    // range shrinks on every pass, so the loop always ends.
                    quality = (minQuality + maxQuality) / 2;
                }

                // When even quality 10 is too large, those bytes are sent.
                if (finalByteArray == null) {
                    finalByteArray = outputStream.toByteArray();
                }
                onSuccess.accept(finalByteArray); // Send success result
            } catch (Exception e) {
                onError.accept(e); // Send error result
            }
        }).start();
    }

    /**
     * Same quality search as bitmapToByteArrayAsync, but the bitmap is decoded from the content
     * Uri on the background thread. Only IOException is caught and passed to onError here.
     */
    public void uriToByteArrayAsync(Context context, Uri uri, int targetSizeInKB, Consumer<byte[]> onSuccess, Consumer<Exception> onError) {
        new Thread(() -> {
            try {
                int targetSizeInBytes = targetSizeInKB * 1024;
                Bitmap bitmap;

                // Open InputStream from the Uri
                try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                    // A stream that can't be decoded gives a null bitmap, which the check below
                    // turns into an IOException so it reaches onError.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }

                if (bitmap == null) {
                    throw new IOException("Failed to decode image from URI.");
                }

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                int minQuality = 10;
                int maxQuality = 100;
                int quality = 100;

                // Use binary search to find the optimal quality for target size
                byte[] finalByteArray = null;
                // Each pass re-encodes the whole bitmap, so a search costs about seven
                // compressions, as the 91 possible quality values halve on each pass.
                while (minQuality <= maxQuality) {
                    outputStream.reset(); // Reset previous output
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

                    byte[] byteArray = outputStream.toByteArray();

                    if (byteArray.length > targetSizeInBytes) {
                        maxQuality = quality - 1;
                    } else {
                        minQuality = quality + 1;
                        finalByteArray = byteArray;
                    }

                    quality = (minQuality + maxQuality) / 2;
                }

                if (finalByteArray == null) {
                    finalByteArray = outputStream.toByteArray();
                }
                onSuccess.accept(finalByteArray); // Send success result
            } catch (IOException e) {
                onError.accept(e); // Send error result
            }
        }).start();
    }

    /**
     * Tagged "progressDialog" so dismissProgressDialog can find it through the fragment manager;
     * it is not cancelable, so it stays until the loading state turns false.
     */
    public void showProgressDialog() {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setCancelable(false);
        progressDialogFragment.show(getSupportFragmentManager(), "progressDialog");
    }

    public void dismissProgressDialog() {
        // If no fragment with that tag is found, nothing is dismissed and no error is raised.
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progressDialog");
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    /**
     * Both checks always run and the later message overwrites the earlier one. With no pictures
     * and an empty description, only "Please enter description." is shown. A whitespace-only
     * description counts as filled.
     */
    public boolean isValidate() {

        boolean isValidate = true;
        String message = "";

        if (imageList.isEmpty()) {

            isValidate=false;
            message = "Pictures are required.";
        }

        if (etDescription.getText().toString().isEmpty()) {

            isValidate = false;
            message = "Please enter description.";
        }

        if (!isValidate) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        return isValidate;
    }

    /**
     * Runs each time the screen comes back, including after the camera, gallery or settings
     * screens, so the form is refilled from the model every time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Skips restoring when no permit-to-work entry exists yet, which avoids the get(0) calls
        // in showPersistData.
        if (StorageManager.getInstance().getPermitToWorkModel() != null && !StorageManager.getInstance().getPermitToWorkModel().isEmpty()) {
            showPersistData();
        }
    }

    private void showPersistData() {

        // This setText also fires the text watcher, which writes the same description back into
        // the model.
        etDescription.setText(StorageManager.getInstance().getPermitToWorkModel().get(0).getDescription());

        if (StorageManager.getInstance().getPermitToWorkModel().get(0).getPictures() != null && !StorageManager.getInstance().getPermitToWorkModel().get(0).getPictures().isEmpty()
                && StorageManager.getInstance().getPermitToWorkModel().get(0).getPictures() != imageList) {

            // The list is refilled in place because the adapter and the picker callbacks hold this
            // same list, and the model is then pointed at it, so pictures added on this screen stay
            // in the model across resumes. A new adapter with the "Permit" label is then bound. If
            // no pictures are stored, or the model already holds this list, the current images and
            // adapter are kept.
            imageList.clear();
            imageList.addAll(StorageManager.getInstance().getPermitToWorkModel().get(0).getPictures());
            StorageManager.getInstance().getPermitToWorkModel().get(0).setPictures(imageList);
            imagePaperAdapter = new PTWImageAdapter(imageList, this,"Permit");
            ptwRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ptwRecyclerView.setAdapter(imagePaperAdapter);
        }
    }

}
