/*
 * Second step of a progressive-activity report form: it gathers pictures from the camera or
 * gallery plus a description, then either submits the whole report or saves it as a draft. Each
 * picture is compressed on a background thread toward a 100 KB JPEG and appended to
 * PaperImageList. That list backs the horizontal RecyclerView and is written into the first
 * ReportActivityModel held by the StorageManager singleton on back, submit and draft. Submission
 * goes through LoginViewModel, whose LiveData observers drive the progress dialog, error toasts
 * and the success path back to the dashboard.
 */
package com.wellevex.hseobservationsapp.activities.ProgressiveActivityForms;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.wellevex.hseobservationsapp.utils.StorageManager.ReportActivityModel;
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

public class ProgressiveTwoActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks
{
    RecyclerView picturesRecyclerView;
    Button btnSubmit;
    ImageView imgUpload;
    ImageView imgBack;
    EditText etDescription;
    /**
     * Holds the absolute path of the temp file the camera app writes into. It is saved in
     * onSaveInstanceState and restored in onCreate, so a result arriving after recreation still
     * finds it.
     */
    String paperFilePath="no_pic";
    /**
     * Compressed JPEG bytes, one entry per picture, in the order added. The same list object is
     * given to the adapter and later to the stored model, so every add must run on the UI thread
     * and be followed by an adapter notification.
     */
    ArrayList<byte[]> PaperImageList = new ArrayList<>();
    PTWImageAdapter imagePaperAdapter;
    String docTypeId = "";
    String docTypeTitle = "";
    private static final int CAMERA_REQUEST_PAPER = 1012;
    private static final int GALLERY_REQUEST = 2012;
    LoginViewModel loginViewModel;
    /**
     * Must be registered as a field initializer, before the activity starts. On RESULT_OK with
     * data, the picked URI is decoded and compressed off the main thread. Cancel and any other
     * result code show the same toast.
     */
    private final ActivityResultLauncher<Intent> imagePickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Uri imageUri = result.getData().getData();
                    uriToByteArrayAsync(ProgressiveTwoActivity.this, imageUri, 100,
                            byteArray -> runOnUiThread(() ->
                            {
                                // The size is read before the add so it equals the new item's
                                // index. With two pictures already listed, the new one is inserted
                                // and announced at index 2.
                                int position = PaperImageList.size();
                                PaperImageList.add(byteArray);
                                imagePaperAdapter.notifyItemInserted(position);
                            }),
                            error -> runOnUiThread(() ->
                                    Toast.makeText(ProgressiveTwoActivity.this,
                                            "Error compressing image: " + error.getMessage(), Toast.LENGTH_SHORT).show()));
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    Toast.makeText(this, "Gallery Selection Cancelled!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Gallery Selection Cancelled!", Toast.LENGTH_SHORT).show();
                }
            });
    /**
     * The camera writes the full image to the file given through EXTRA_OUTPUT, so the result
     * intent's data is not read. Only the result code and the file at paperFilePath are used.
     */
    private final ActivityResultLauncher<Intent> paperCameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result ->
            {
                if (result.getResultCode() == Activity.RESULT_OK)
                {
                    // paperFilePath is set by createImageFile just before the camera is launched,
                    // and kept in the saved state if the activity is recreated meanwhile. This
                    // callback reads it, so the path must stay untouched between launch and result.
                    File imageFile = new File(paperFilePath);
                    if (imageFile.exists())
                    {
                        // Decoding and rotation run on the UI thread, and only JPEG compression
                        // moves to a worker thread. If decoding yields null,
                        // bitmapToByteArrayAsync reports an IllegalArgumentException through the
                        // error callback, which shows a toast.
                        Bitmap bitmap = fixImageRotation(paperFilePath);
                        bitmapToByteArrayAsync(bitmap, 100,
                                byteArray -> runOnUiThread(() ->
                                {
                                        int position = PaperImageList.size();
                                        PaperImageList.add(byteArray);
                                        imagePaperAdapter.notifyItemInserted(position);
                                }),
                                error -> {
                                    error.printStackTrace();
                                    runOnUiThread(() -> Toast.makeText(ProgressiveTwoActivity.this,
                                            "Error compressing image: " + error.getMessage(), Toast.LENGTH_SHORT).show());
                                });
                    }
                    else
                    {
                        Toast.makeText(this, "Image file not found!", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (result.getResultCode() == Activity.RESULT_CANCELED)
                {
                    Toast.makeText(this, "Camera capture failed!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(this, "Camera capture failed!", Toast.LENGTH_SHORT).show();
                }
            });
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A camera result may reach an activity recreated while the camera app was in front.
        if (savedInstanceState != null) {
            paperFilePath = savedInstanceState.getString("paperFilePath", paperFilePath);
        }
        // Edge-to-edge draws the layout behind the status and navigation bars. The insets listener
        // pads the root view by their sizes so content stays clear of them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_progressive_two);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) ->
        {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Must run before the listeners below are attached, because it assigns every view field
        // they use.
        initializeLayouts();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writing the list into the model keeps pictures added here when the user returns
                // to the previous step. get(0) requires at least one model in StorageManager; an
                // empty list throws IndexOutOfBoundsException.
                StorageManager.getInstance().getProgressiveActivityModel().get(0).setPictures(PaperImageList);
                finish();
            }
        });

        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Stored on each text change, so the model is current even when the user leaves by
                // back without submitting.
                StorageManager.getInstance().getProgressiveActivityModel().get(0).setDescription(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog opens only after validation passes. That dialog then
                // chooses between submit, draft and cancel.
                if(isValidate())
                {

                    alertReportSubmit(ProgressiveTwoActivity.this);
                }

            }
        });

        imgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertForPictures(ProgressiveTwoActivity.this);
            }
        });
        // System back does the same as the back arrow: it saves the pictures into the model, then
        // finishes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                StorageManager.getInstance().getProgressiveActivityModel().get(0).setPictures(PaperImageList);
                finish();
            }
        });






    }

    private void initializeLayouts()
    {
        picturesRecyclerView = findViewById(R.id.picturesRecyclerView);
        btnSubmit = findViewById(R.id.btn_submit);
        imgUpload = findViewById(R.id.img_upload);
        imgBack = findViewById(R.id.img_back);
        etDescription = findViewById(R.id.et_description);
        // Setting the raw input type to plain text without the multi-line flag makes the soft
        // keyboard offer a Done action instead of a newline key.
        etDescription.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etDescription.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // Starts with an empty tag. showPersistData may later replace this adapter with one tagged
        // "Progressive".
        imagePaperAdapter = new PTWImageAdapter(PaperImageList, this,"");
        picturesRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        picturesRecyclerView.setAdapter(imagePaperAdapter);
        // The ViewModel is scoped to this activity, and the observers below are bound to its
        // lifecycle. They only fire while the activity is at least started.
        loginViewModel=new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.getLoadingState().observe(this, isLoading->
        {
            // A null or false loading value dismisses the dialog, so the dialog closes whether or
            // not the request succeeded.
            if (isLoading!=null&&isLoading)
            {
                showProgressDialog();
            }
            else
            {
                dismissProgressDialog();
            }
        });
        loginViewModel.getErrorMessage().observe(this, error ->
        {
            // An empty message is replaced by a generic toast, so the user always sees some text.
            if (error.isEmpty())
            {
                Toast.makeText(this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
            }
        });
        // Handles a completed submission. The result string is compared ignoring case, so
        // "SUCCESS" also passes. Any other result does nothing here.
        loginViewModel.getUserSaveLiveData().observe(this, saveResponse ->
        {
            Log.e("Response: ",""+saveResponse.toString());
            if (saveResponse!=null&&saveResponse.getResult().equalsIgnoreCase("success"))
            {

                int id=StorageManager.getInstance().getDraftId();
                // A non-zero draft id means the submitted report was opened from a saved draft.
                // Its database row and serialized file are deleted so it no longer shows as
                // pending.
                if(id!=0)
                {
                    ReportDatabase db = ReportDatabase.getInstance(ProgressiveTwoActivity.this);
                    db.reportDao().deleteById(id);
                    Helper.deleteFile(StorageManager.getInstance().getDraftReportPath());
                }

                // Clears the shared model before leaving, so the next report starts empty. The
                // dashboard intent then replaces the whole task.
                StorageManager.getInstance().clearProgressiveActivityModule();
                Toast.makeText(this, "Report Submitted Successfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ProgressiveTwoActivity.this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //clears the back history
                startActivity(intent);
                finish();
                // Applies a slide transition in place of the default animation for this finish.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }


    /**
     * Runs both checks and keeps the message of the last check that fails. With no pictures and an
     * empty description, the single toast reads "Please enter description."
     */
    public boolean isValidate() {

        boolean check = true;
        String msg = "";


        if(PaperImageList.isEmpty())
        {
            check=false;
            msg = "Pictures are required.";

        }

        if (etDescription.getText().toString().isEmpty()) {
            check = false;
            msg = "Please enter description.";
        }


        if (!check)
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        return check;

    }

    /**
     * Shows a cancelable chooser between camera and gallery. The dialog is dismissed before either
     * flow starts, so it is not left on screen behind the picker.
     */
    public void alertForPictures(Context context) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_layout_for_image, viewGroup, false);
        builder.setCancelable(true);
        builder.setView(dialogView);
        TextView cameraBtn = dialogView.findViewById(R.id.dialog_camera_btn);
        TextView galleryBtn = dialogView.findViewById(R.id.dialog_gallery_btn);

        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the inflated layout's own background show as the
        // dialog's shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
                openCamera();
            }
        });
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
                openGallery();
            }
        });

        alertDialog.show();
    }
    /**
     * Launches the system image picker when storage or media permission is held; otherwise it asks
     * for it. The requested set matches the one hasGalleryPermission checks, so after a grant the
     * annotated re-call takes the launch branch. API 33 and above uses READ_MEDIA_IMAGES; older
     * versions use the external-storage pair.
     */
    @AfterPermissionGranted(GALLERY_REQUEST)
    public void openGallery()
    {
        if (hasGalleryPermission())
        {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            imagePickerLauncher.launch(intent);
        }
        else
        {
            String[] galleryPerms;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                galleryPerms = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            }
            else
            {
                galleryPerms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_gallery), GALLERY_REQUEST, galleryPerms);
        }
    }

    /**
     * Creates the output file first, which also sets paperFilePath, then hands the camera a
     * content URI for it. If createImageFile throws, photoFile stays null and no camera is
     * launched.
     */
    @AfterPermissionGranted(CAMERA_REQUEST_PAPER)
    public void openCamera() {
        if (hasCameraPermission()) {
            try {
                Intent imgPaperCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }

                if (photoFile != null) {
                    // FileProvider.getUriForFile needs a provider declared with this exact
                    // authority, the package name, whose paths cover the file's directory.
                    // Otherwise it throws IllegalArgumentException.
                    Uri outputUri = FileProvider.getUriForFile(this, getPackageName(), photoFile);
                    imgPaperCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                    paperCameraLauncher.launch(imgPaperCameraIntent);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Camera app not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            // CAMERA is requested together with the media or storage permissions. These are the
            // same sets hasCameraPermission checks, so a full grant lets the re-invoked method
            // open the camera.
            String[] cameraPerms;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                cameraPerms = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
            } else {
                cameraPerms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            }
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_camera), CAMERA_REQUEST_PAPER, cameraPerms);
        }
    }

    /**
     * Non-cancelable confirmation with three outcomes: submit to the server, save a local draft,
     * or close and stay on this screen.
     */
    public void alertReportSubmit(Context context) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_layout_for_report_submission, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(dialogView);
        Button dialogOkBtn = dialogView.findViewById(R.id.dialogOkBtn);
        Button dialogCancelBtn = dialogView.findViewById(R.id.dialogCancelBtn);
        Button dialogDraftBtn = dialogView.findViewById(R.id.dialogDraftBtn);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
                // Pictures are stored into the model before the list is read, so the request's
                // report data includes them.
                StorageManager.getInstance().getProgressiveActivityModel().get(0).setPictures(PaperImageList);
                List<ReportActivityModel> list=StorageManager.getInstance().getProgressiveActivityModel();
                HseReportRequest<List<ReportActivityModel>> hseRequest=new HseReportRequest<>();
                hseRequest.setObservationDate(StorageManager.getInstance().getObservationDate());
                hseRequest.setId(StorageManager.getInstance().getId());
                hseRequest.setCode(StorageManager.getInstance().getCode());
                hseRequest.setCreatedAt(StorageManager.getInstance().getCreatedAt());
                hseRequest.setUserId(StorageManager.getInstance().getUserId());
                hseRequest.setSiteId(StorageManager.getInstance().getSite_id());
                hseRequest.setSupervisorId(StorageManager.getInstance().getSupervisorId());
                hseRequest.setSupervisorName(StorageManager.getInstance().getSupervisorName());
                hseRequest.setShift(StorageManager.getInstance().getShift());
                hseRequest.setDepartmentId(StorageManager.getInstance().getDepartmentId());
                hseRequest.setBuildingId(StorageManager.getInstance().getBuildingId());
                hseRequest.setFloorId(StorageManager.getInstance().getFloorId());
                hseRequest.setRecordTypeId(StorageManager.getInstance().getRecordTypeId());
                hseRequest.setCreatedBy(Preference.getMyStringPref("Quality-Control", "LogInUser", ProgressiveTwoActivity.this));
                hseRequest.setAppVersion(Preference.getMyStringPref("Quality-Control", "app_version", ProgressiveTwoActivity.this));
                // Sends the current number of locally stored drafts along with the report.
                hseRequest.setDraftCount(ReportDatabase.getInstance(ProgressiveTwoActivity.this).reportDao().getReportCount());
                hseRequest.setReportData(list);
                Toast.makeText(context, "Submission in progress. Please wait.", Toast.LENGTH_SHORT).show();
                // The outcome arrives through the LoginViewModel observers set up in
                // initializeLayouts, not here.
                loginViewModel.saveHSEData(hseRequest);

            }
        });
        // Saves the report locally instead of sending it. The whole StorageManager instance is
        // serialized to a new file, and a database row records that file's name, the record type
        // id and a display date.
        dialogDraftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
                StorageManager.getInstance().getProgressiveActivityModel().get(0).setPictures(PaperImageList);

                // Yields a name such as "Report-<current millis>.bin". The millisecond timestamp
                // keeps each draft file distinct.
                String fileName = FileUtils.saveObjectToFile(context, StorageManager.getInstance(), "Report-" + System.currentTimeMillis() + ".bin");
                // The display date has a short month name, the day, the year, and 12-hour time
                // with an AM/PM marker, in the device locale.
                String date = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(new Date());
                ReportEntity reportEntity = new ReportEntity(fileName, String.valueOf(StorageManager.getInstance().getRecordTypeId()), date);
                Log.e("DraftId: ",""+StorageManager.getInstance().getDraftId());
                // A non-zero draft id means this form was opened from an existing draft. The new
                // row reuses that id.
                if(StorageManager.getInstance().getDraftId()!=0)
                {
                    reportEntity.setId(StorageManager.getInstance().getDraftId());
                    // The draft's earlier file is replaced by the one just written.
                    Helper.deleteFile(StorageManager.getInstance().getDraftReportPath());
                }
                ReportDatabase db = ReportDatabase.getInstance(context);
                db.reportDao().insert(reportEntity);
                Toast.makeText(context, "Report Draft Successfully", Toast.LENGTH_SHORT).show();

                // Clearing must come after saveObjectToFile, because that call serializes the
                // StorageManager state being cleared here.
                StorageManager.getInstance().clearProgressiveActivityModule();
                Intent intent = new Intent(ProgressiveTwoActivity.this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //clears the back history
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only closes the dialog. The form and stored model are left as they are, so the
                // user can keep editing.
                alertDialog.dismiss();

            }
        });

        alertDialog.show();

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate. Without it, a camera result after recreation would
        // look for the default path.
        outState.putString("paperFilePath", paperFilePath);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Left empty because the annotated openCamera and openGallery are re-run by EasyPermissions
     * after a full grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        // If user denied permission permanently, show settings dialog
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
    /**
     * Returns true only when every permission in the version-specific set is held: media images
     * plus camera on API 33 and above, or read/write external storage plus camera below it.
     */
    private boolean hasCameraPermission() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        }
        else
        {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }
        return EasyPermissions.hasPermissions(this, permissions);
    }
    /**
     * Same version split as hasCameraPermission, but without CAMERA.
     */
    private boolean hasGalleryPermission() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return EasyPermissions.hasPermissions(this, permissions);
    }
    /**
     * Both rationale callbacks do nothing. Accepting or refusing the rationale leaves the outcome
     * to the permission result itself.
     */
    @Override
    public void onRationaleAccepted(int requestCode) {}

    @Override
    public void onRationaleDenied(int requestCode) {
    }

    /**
     * Decodes the full-size file and reads its EXIF orientation. Only the 90, 180 and 270 degree
     * tags cause a rotation; undefined, normal and flipped tags return the bitmap as decoded. If
     * reading EXIF throws IOException, the unrotated bitmap is returned.
     */
    private Bitmap fixImageRotation(String imagePath)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        try
        {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            int rotationAngle = 0;
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
            if (rotationAngle != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                // Rotating through a Matrix into a new bitmap swaps width and height for 90 and
                // 270 degrees. Filtering is enabled to smooth the resampled pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The file lives in the app's external Pictures directory, named "JPEG_" plus a
     * yyyyMMdd_HHmmss timestamp, then a random suffix added by createTempFile, then ".jpg". The
     * suffix keeps two files made in the same second distinct. Storing the path is a side effect
     * the camera callback relies on.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        paperFilePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Binary-searches JPEG quality from 10 to 100 for the highest quality whose output is at most
     * targetSizeInKB * 1024 bytes. With the 100 KB target that limit is 102400 bytes.
     */
    public void bitmapToByteArrayAsync(Bitmap bitmap, int targetSizeInKB, Consumer<byte[]> onSuccess, Consumer<Exception> onError)
    {
        new Thread(() ->
        {
            try {
                if (bitmap == null) {
                    throw new IllegalArgumentException("Bitmap cannot be null.");
                }
                int targetSizeInBytes = targetSizeInKB * 1024;
                int quality = 100;
                int minQuality = 10;
                int maxQuality = 100;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] bestFit = null;
                // Each pass compresses at the current quality and narrows the range. Quality 100
                // is always tried first, so an image that already fits ends after one pass. If 100
                // is too big, max becomes 99 and the next try is (10+99)/2 = 54. If 54 fits, min
                // becomes 55 and the next try is (55+99)/2 = 77. This continues until min passes
                // max, about seven compress calls in all.
                while (minQuality <= maxQuality) {
                    // Resetting reuses the buffer, so size() measures only the current attempt's
                    // output.
                    outputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    if (outputStream.size() > targetSizeInBytes) {
                        maxQuality = quality - 1;
                    } else {
                        minQuality = quality + 1;
                        // The bytes are copied at each fit. Later, larger attempts that fail do
                        // not overwrite the best fitting result.
                        bestFit = outputStream.toByteArray();
                    }
                    quality = (minQuality + maxQuality) / 2;
                }
                // The bytes handed over are those of the highest quality that fit, or of the last
                // compress call when none fit. This runs on the worker thread, so callers must
                // hop to the UI thread before touching views or the list.
                onSuccess.accept(bestFit != null ? bestFit : outputStream.toByteArray());
            } catch (Exception e) {
                // Errors are also delivered on the worker thread, which is why the callers wrap
                // their toasts in runOnUiThread.
                onError.accept(e);
            }
        }).start();
    }
    /**
     * Same quality search as bitmapToByteArrayAsync, but it starts from a content URI. The image
     * is decoded from the content resolver's stream on the worker thread.
     */
    public void uriToByteArrayAsync(Context context, Uri originalImageUri, int targetSizeInKB, Consumer<byte[]> onSuccess, Consumer<Exception> onError)
    {
        new Thread(() -> {
            try {
                int targetSizeInBytes = targetSizeInKB * 1024;
                int quality = 100;
                int minQuality = 10;
                int maxQuality = 100;
                Bitmap bitmap;
                // Try-with-resources closes the stream once decoding finishes, before the slower
                // compression loop runs.
                try (InputStream inputStream = context.getContentResolver().openInputStream(originalImageUri)) { // Close input stream
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                // A null result means the stream could not be decoded as an image. It is turned
                // into an IOException so the error callback receives it.
                if (bitmap == null) throw new IOException("Failed to decode image from URI.");
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] bestFit = null;
                while (minQuality <= maxQuality) {
                    outputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    if (outputStream.size() > targetSizeInBytes) {
                        maxQuality = quality - 1;
                    } else {
                        minQuality = quality + 1;
                        bestFit = outputStream.toByteArray();
                    }
                    quality = (minQuality + maxQuality) / 2;
                }
                // Like the bitmap variant, it hands over the best fitting bytes or the last
                // attempt's bytes. Callers must move to the UI thread before touching the list or
                // views.
                onSuccess.accept(bestFit != null ? bestFit : outputStream.toByteArray());
            } catch (IOException e) {
                onError.accept(e);
            }
        }).start();
    }

    /**
     * Each call adds a new non-cancelable dialog fragment under the tag "progressDialog".
     * dismissProgressDialog looks it up by that tag.
     */
    public void showProgressDialog()
    {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setCancelable(false);
        progressDialogFragment.show(getSupportFragmentManager(), "progressDialog");
    }

    public void dismissProgressDialog()
    {
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment)
                getSupportFragmentManager().findFragmentByTag("progressDialog");

        // Does nothing when no fragment with the tag exists, such as on the first false loading
        // value.
        if (progressDialogFragment != null)
        {
            progressDialogFragment.dismiss();
        }
    }
    /**
     * Runs after onCreate as well as on each return to this screen. So the form is first filled
     * from the stored model here, not in onCreate.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if(StorageManager.getInstance().getProgressiveActivityModel()!=null&&!StorageManager.getInstance().getProgressiveActivityModel().isEmpty())
        {
            showPersistData();
        }

    }

    /**
     * Refills the form from the first model in StorageManager, for example after returning to this
     * screen or reopening a draft. A fresh adapter with the "Progressive" tag replaces the one
     * made in initializeLayouts. Pictures are only replaced when the stored list is non-empty and
     * not this screen's own list; the model then holds this screen's list, so pictures added here
     * are kept across resumes.
     */
    private void showPersistData()
    {
        // setText also fires the TextWatcher, which writes the same description back into the
        // model.
        etDescription.setText(StorageManager.getInstance().getProgressiveActivityModel().get(0).getDescription());
        // The identity check matters because the stored list may be PaperImageList itself.
        // Clearing it first would then empty the source before addAll, losing every picture.
        if(StorageManager.getInstance().getProgressiveActivityModel().get(0).getPictures()!=null&&!StorageManager.getInstance().getProgressiveActivityModel().get(0).getPictures().isEmpty()
                &&StorageManager.getInstance().getProgressiveActivityModel().get(0).getPictures()!=PaperImageList)
        {
            PaperImageList.clear();
            PaperImageList.addAll(StorageManager.getInstance().getProgressiveActivityModel().get(0).getPictures());
            // From here on, the model and the new adapter share PaperImageList. Later adds through
            // the launchers show in both without another copy.
            StorageManager.getInstance().getProgressiveActivityModel().get(0).setPictures(PaperImageList);
            imagePaperAdapter = new PTWImageAdapter(PaperImageList, this, "Progressive");
            picturesRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            picturesRecyclerView.setAdapter(imagePaperAdapter);
        }
    }
}
