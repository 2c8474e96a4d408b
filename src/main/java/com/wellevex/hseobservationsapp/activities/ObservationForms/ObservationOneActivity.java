/*
 * Collects the first step of an observation: a class, a sub class narrowed to that class, and a
 * before and an after picture. Each choice is written straight into the first model held by the
 * StorageManager singleton. Pictures come either from the camera, into a temp file whose path is
 * kept per slot, or from the gallery. Both paths end in uriToByteArrayAsync, which compresses on a
 * worker thread and hands the bytes back to the UI thread to be previewed and stored. imgType, set
 * when a slot is tapped, tells file creation and both result launchers which slot they fill.
 * onResume refills the screen from the stored model, and Next runs isValidate before picking the
 * following screen by class title.
 */
package com.wellevex.hseobservationsapp.activities.ObservationForms;

import android.Manifest;
import android.content.ActivityNotFoundException;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.adapters.ObservationClassAdapter;
import com.wellevex.hseobservationsapp.adapters.ObservationSubClassAdapter;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.models.HseData.HseObservationClass;
import com.wellevex.hseobservationsapp.models.HseData.HseObservationSubClass;
import com.wellevex.hseobservationsapp.utils.StorageManager.ObservationModel;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ObservationOneActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private static final int CAMERA_REQUEST = 100;
    private static final int GALLERY_REQUEST = 200;
    private AutoCompleteTextView observationTextview;
    private AutoCompleteTextView observationSubTextview;
    private Button btnNext;
    private ObservationClassAdapter observationClassAdapter;
    private ObservationSubClassAdapter observationSubClassAdapter;

    private ArrayList<HseObservationClass>obClassArrayList = new ArrayList<>();
    /**
     * Every sub class loaded at start-up, unfiltered; it is the source that both the class
     * listener and showPersistData filter by class id.
     */
    private ArrayList<HseObservationSubClass> obSubClassArrayList_temp = new ArrayList<>();
    /**
     * Only the sub classes of the currently chosen class, rebuilt each time a class is picked or
     * the stored data is shown again.
     */
    private ArrayList<HseObservationSubClass> obSubClassArrayList = new ArrayList<>();
    String observationClass="",observationSubClass="";int observationClassId=0; int observationSubClassId=0;
    ImageView imgBack,imgBefore,imgAfter,beforeCrossButton,afterCrossButton;
    /**
     * Absolute path of the temp file the camera writes the before picture to; createImageFile sets
     * it, and the camera result reads it back.
     */
    String filePathBefore = "no_pic";
    String filePathAfter = "no_pic";
    /**
     * Either "before" or "after", set by the picture taps before the dialog opens; any value other
     * than "before" sends file creation and both launchers to the after slot.
     */
    String imgType="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A camera result may reach an activity recreated while the camera app was in front.
        if (savedInstanceState != null) {
            imgType = savedInstanceState.getString("imgType", imgType);
            filePathBefore = savedInstanceState.getString("filePathBefore", filePathBefore);
            filePathAfter = savedInstanceState.getString("filePathAfter", filePathAfter);
        }
        // EdgeToEdge lets the layout draw behind the system bars, so the listener below pads the
        // root view by the bar insets to keep content clear of them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_observation_one);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Views must be bound here before any listener is attached, since every setOnClickListener
        // below dereferences these fields.
        initializeLayout();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgType= "before";
                alertForPictures(ObservationOneActivity.this);
            }
        });
        imgAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgType= "after";
                alertForPictures(ObservationOneActivity.this);
            }
        });
        // Clearing the stored list empties the before slot, so isValidate fails until a new before
        // picture is picked; the image view goes back to the placeholder icon.
        beforeCrossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBefore.setImageResource(R.drawable.icon_image);
                StorageManager.getInstance().getObservationsModel().get(0).getBeforePictures().clear();
            }
        });
        afterCrossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgAfter.setImageResource(R.drawable.icon_image);
                StorageManager.getInstance().getObservationsModel().get(0).getAfterPictures().clear();
            }
        });
        // No extras go on the intent; the choices made here are kept only in the StorageManager
        // model.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isValidate()) {
                    // The title match ignores case, so "near miss" and "NEAR MISS" also lead to
                    // the near miss screen, and every other class goes to ObservationTwoActivity.
                    if (observationClass.equalsIgnoreCase("Near Miss")) {
                        Intent intent = new Intent(ObservationOneActivity.this, ObservationNearMissActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(ObservationOneActivity.this, ObservationTwoActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }

            }
        });
        observationTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is taken from the adapter, so the position maps to the entry shown in
                // the dropdown, even when typing has filtered it.
                HseObservationClass hoc = (HseObservationClass) adapterView.getItemAtPosition(position);
                observationClass = hoc.getTitle();
                StorageManager.getInstance().getObservationsModel().get(0).setObservationClassId(hoc.getId());
                StorageManager.getInstance().getObservationsModel().get(0).setHseObservationName(observationClass);
                // Clearing the sub class text, field and stored choice keeps a sub class of the
                // previous class from staying shown or being sent.
                observationSubTextview.setText(null);
                observationSubClass = "";
                StorageManager.getInstance().getObservationsModel().get(0).setObservationSubClassId(0);
                StorageManager.getInstance().getObservationsModel().get(0).setHseObservationSubClassName(null);
                // When no sub classes were loaded, the sub class adapter is left as it was and
                // nothing is filtered.
                if (!obSubClassArrayList_temp.isEmpty()) {
                    List<HseObservationSubClass> filteredSubClasses = obSubClassArrayList_temp.stream()
                            .filter(hosc -> Objects.equals(hosc.getObservationClassId(), hoc.getId()))
                            .collect(Collectors.toList());
                    obSubClassArrayList.clear();
                    obSubClassArrayList.addAll(filteredSubClasses);
                    // A fresh adapter is built over the filtered list rather than updating an old
                    // one, so the dropdown shows only the sub classes whose class id equals the
                    // picked class id.
                    observationSubClassAdapter = new ObservationSubClassAdapter(ObservationOneActivity.this, filteredSubClasses);
                    observationSubTextview.setAdapter(observationSubClassAdapter);
                }
            }
        });
        // A sub class is only recorded when its item is picked from the dropdown; text typed
        // without a pick leaves observationSubClass empty, and validation rejects it.
        observationSubTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HseObservationSubClass selectedItem = (HseObservationSubClass) parent.getItemAtPosition(position);
                if (selectedItem != null) {
                    observationSubClass=selectedItem.getTitle();
                    StorageManager.getInstance().getObservationsModel().get(0).setObservationSubClassId(selectedItem.getId());
                    StorageManager.getInstance().getObservationsModel().get(0).setHseObservationSubClassName(observationSubClass);

                }
            }
        });
        // Back, like the back arrow, only finishes the screen and keeps the StorageManager model,
        // unlike the OK button in alertExit.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }


    /**
     * Shows a non-cancelable confirm dialog; OK clears the whole observation module in
     * StorageManager and then finishes, and Cancel only closes the dialog.
     */
    public void alertExit(Context cons) {
        final ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(cons);
        View dialogView = LayoutInflater.from(cons).inflate(R.layout.custom_layout_for_exit, viewGroup, false);
        builder.setCancelable(false);
        builder.setView(dialogView);
        Button okButton = dialogView.findViewById(R.id.dialogOkBtn);
        Button cancelButton = dialogView.findViewById(R.id.dialogCancelBtn);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                StorageManager.getInstance().clearObservationModule();
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Binds the views and loads both lists through Helper.getList; only the class field gets an
     * adapter here, and the sub class field gets one once a class is known.
     */
    public void initializeLayout() {
        observationTextview = findViewById(R.id.observation_textview);
        observationSubTextview = findViewById(R.id.observation_sub_textview);
        btnNext = findViewById(R.id.btn_next);
        imgBack=findViewById(R.id.img_back);
        imgBefore=findViewById(R.id.img_before);
        imgAfter=findViewById(R.id.img_after);
        beforeCrossButton=findViewById(R.id.before_cross_button);
        afterCrossButton=findViewById(R.id.after_cross_button);
        obClassArrayList.addAll(Helper.getList("observationClass",this,HseObservationClass.class));
        obSubClassArrayList_temp.addAll(Helper.getList("observationSubClass",this,HseObservationSubClass.class));
        observationClassAdapter = new ObservationClassAdapter(this, obClassArrayList);
        observationTextview.setAdapter(observationClassAdapter);

    }

    /**
     * Offers camera or gallery for the slot already named in imgType; the dialog is dismissed
     * before either launch so it does not stay behind the picker.
     */
    public void alertForPictures(Context con){
        final ViewGroup viewGroup = findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        View dialogView = LayoutInflater.from(con).inflate(R.layout.custom_layout_for_image, viewGroup, false);
        builder.setCancelable(true);
        builder.setView(dialogView);
        TextView cameraButton = dialogView.findViewById(R.id.dialog_camera_btn);
        TextView galleryButton = dialogView.findViewById(R.id.dialog_gallery_btn);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                openCamera();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                openGallery();
            }
        });
        alertDialog.show();
    }
    /**
     * With the permissions held, it creates the target file, passes its FileProvider Uri as
     * EXTRA_OUTPUT so the camera writes the full image there, and starts cameraLauncher. Without
     * them, it asks for them, and EasyPermissions calls this method again once every permission
     * under CAMERA_REQUEST is granted.
     */
    @AfterPermissionGranted(CAMERA_REQUEST)
    public void openCamera() {
        if (hasCameraPermission()) {
            try {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File imageFile = null;
                try {
                    imageFile = createImageFile(imgType);
                } catch (IOException e) {
                    // imageFile stays null, so the camera is not started
                }
                if (imageFile != null) {
                    // The authority string has to match a FileProvider declared for the app, or
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(this, "com.wellevex.hseobservationsapp", imageFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    cameraLauncher.launch(cameraIntent);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Camera app not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            // API 33 and up ask for READ_MEDIA_IMAGES instead of the external storage pair; these
            // arrays are the same ones hasCameraPermission checks, so a full grant makes the
            // re-run pass its check.
            String[] perms = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}
                    : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), CAMERA_REQUEST, perms);
        }
    }
    /**
     * Same pattern as openCamera, without a file: ACTION_PICK on the external image store returns
     * the chosen image's Uri to imagePickerLauncher.
     */
    @AfterPermissionGranted(GALLERY_REQUEST)
    public void openGallery() {
        if (hasGalleryPermission()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            imagePickerLauncher.launch(intent);
        } else {
            String[] perms = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                    : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_gallery), GALLERY_REQUEST, perms);
        }
    }
    /**
     * Must list the same permissions openGallery requests for each API level, so the check after a
     * grant agrees with the request.
     */
    private boolean hasGalleryPermission() {
        return EasyPermissions.hasPermissions(this,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                        : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
    }
    /**
     * Makes a uniquely named jpg in the app's external Pictures folder and records its path in the
     * slot's field, so the camera result can find it after the camera app returns.
     */
    private File createImageFile(String imgType) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds its own unique digits after the prefix, so two captures in the same
        // second still get different files, for example JPEG_20240101_120000_ followed by digits
        // and .jpg.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        if (imgType.equals("before")) {
            filePathBefore = image.getAbsolutePath();
        } else {
            filePathAfter = image.getAbsolutePath();
        }
        return image;
    }
    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A RESULT_OK with no data intent falls through to the last branch and shows the
                // same cancelled toast as a real cancel.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    Uri imageUri = result.getData().getData();
                    if (imgType.equalsIgnoreCase("before")) {
                        // The picked image is compressed toward 100 KB; the preview is drawn from
                        // the compressed bytes, so it shows exactly what is stored.
                        uriToByteArrayAsync(this, imageUri, 100, (byte[] listOfByte) -> {
                            runOnUiThread(() -> {
                                Glide.with(ObservationOneActivity.this)
                                        .load(listOfByte)
                                        .placeholder(R.drawable.img_load)
                                        .apply(new RequestOptions().centerCrop())
                                        .into(imgBefore);
                                List<byte[]> modelList = new ArrayList<>();
                                modelList.add(listOfByte);
                                // A new one-item list replaces the slot's pictures, so each slot
                                // holds at most one image, the latest one.
                                StorageManager.getInstance().getObservationsModel().get(0).setBeforePictures(modelList);
                            });
                        }, e -> {
                            runOnUiThread(() -> Toast.makeText(ObservationOneActivity.this, "Error compressing image: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                        });
                    } else {
                        uriToByteArrayAsync(this, imageUri, 100, (byte[] listOfByte) -> {
                            runOnUiThread(() -> {
                                Glide.with(ObservationOneActivity.this)
                                        .load(listOfByte)
                                        .placeholder(R.drawable.img_load)
                                        .apply(new RequestOptions().centerCrop())
                                        .into(imgAfter);
                                List<byte[]> modelList = new ArrayList<>();
                                modelList.add(listOfByte);
                                StorageManager.getInstance().getObservationsModel().get(0).setAfterPictures(modelList);
                            });

                        }, e ->{
                            runOnUiThread(() -> Toast.makeText(ObservationOneActivity.this, "Error compressing image: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                        } );
                    }
                } else if (result.getResultCode() == RESULT_CANCELED) {
                    Toast.makeText(this, "Gallery Selection Cancelled!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Gallery Selection Cancelled!", Toast.LENGTH_SHORT).show();
                }
            }
    );
    /**
     * Handles the camera's return; on RESULT_OK the image is already in the file named by
     * filePathBefore or filePathAfter, which is why those paths are saved across recreation.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    if (imgType.equalsIgnoreCase("before")) {
                        // Helper.correctImageRotationAndGetUri turns the saved file path into the
                        // Uri that is both shown and compressed; the preview loads that Uri, while
                        // the model gets the compressed bytes.
                        Uri imageUri = Helper.correctImageRotationAndGetUri(ObservationOneActivity.this, filePathBefore);
                        uriToByteArrayAsync(this, imageUri, 100, (byte[] listOfByte) -> {
                            runOnUiThread(() -> {
                                Glide.with(ObservationOneActivity.this)
                                        .load(imageUri)
                                        .placeholder(R.drawable.img_load)
                                        .apply(new RequestOptions().centerCrop())
                                        .into(imgBefore);
                                List<byte[]> modelList = new ArrayList<>();
                                modelList.add(listOfByte);
                                StorageManager.getInstance().getObservationsModel().get(0).setBeforePictures(modelList);
                            });
                        }, e -> {
                            runOnUiThread(() -> Toast.makeText(ObservationOneActivity.this, "Error compressing image: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                        });
                    } else {
                        Uri imageUri = Helper.correctImageRotationAndGetUri(ObservationOneActivity.this, filePathAfter);
                        uriToByteArrayAsync(this, imageUri, 100, (byte[] listOfByte) -> {
                            runOnUiThread(() -> {
                                Glide.with(ObservationOneActivity.this)
                                        .load(imageUri)
                                        .placeholder(R.drawable.img_load)
                                        .apply(new RequestOptions().centerCrop())
                                        .into(imgAfter);
                                List<byte[]> modelList = new ArrayList<>();
                                modelList.add(listOfByte);
                                StorageManager.getInstance().getObservationsModel().get(0).setAfterPictures(modelList);
                            });
                        }, e-> {
                            runOnUiThread(() -> Toast.makeText(ObservationOneActivity.this, "Error compressing image: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                        });

                    }
                } else if (result.getResultCode() == RESULT_CANCELED) {
                    Toast.makeText(this, "Camera capture failed!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Camera capture failed!", Toast.LENGTH_SHORT).show();
                }
            }
    );
    /**
     * Decodes the image at uri and searches JPEG quality for the largest output no bigger than
     * targetSizeInKB. onSuccess and onError run on the worker thread, which is why every caller
     * wraps its UI and model work in runOnUiThread.
     */
    public void uriToByteArrayAsync(
            Context context,
            Uri uri,
            int targetSizeInKB,
            Consumer<byte[]> onSuccess,
            Consumer<Exception> onError) {
        // A new thread is started per call; two quick picks run at once, and whichever finishes
        // last sets the slot.
        new Thread(() -> {
            try {
                // With the callers' 100 this is 102400 bytes.
                int targetSizeInBytes = targetSizeInKB * 1024;
                Bitmap bitmap;
                try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                if (bitmap == null) {
                    throw new IOException("Failed to decode image from URI.");
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality is searched between 10 and 100, starting at 100, so an image that
                // already fits at full quality is kept after one compress.
                int min = 10;
                int max = 100;
                int quality = 100;
                byte[] result = null;

                // binary search for the highest JPEG quality that fits the target size
                while (min <= max) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    // Trace with a large photo: 100 is too big, so max becomes 99 and the next try
                    // is (10+99)/2=54; if 54 fits, min becomes 55 and the next try is 77,
                    // narrowing until min passes max.
                    if (baos.size() > targetSizeInBytes) {
                        max = quality - 1;
                    } else {
                        min = quality + 1;
                        // The fitting bytes are copied out right away, because later tries reset
                        // and overwrite baos.
                        result = baos.toByteArray();
                    }
                    quality = (min + max) / 2;
                }
                // If no quality fits, baos still holds the last try; when every step is too big
                // the search ends at quality 10, so the smallest output tried is returned even
                // though it is over the target.
                if (result == null) {
                    result = baos.toByteArray();
                }
                onSuccess.accept(result);
            } catch (IOException e) {
                onError.accept(e);
            }
        }).start();
    }
    /**
     * Keeps the slot and both temp file paths, read back in onCreate, so a camera result that
     * reaches a recreated activity still knows which file to load.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgType", imgType);
        outState.putString("filePathBefore", filePathBefore);
        outState.putString("filePathAfter", filePathAfter);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * When a permission was denied with "don't ask again", the only way back is the app settings
     * screen, which AppSettingsDialog opens.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }


    /**
     * Each failed check overwrites msg, so the one shown is the last failure in order: class, then
     * sub class, then before picture, then after picture. For example, with no class and no
     * pictures the toast asks for the class. It expects StorageManager to hold at least one model.
     */
    public boolean isValidate()
    {
        String msg="";
        boolean bol= true;

        // A picture list counts as missing whether it is null or empty, since the cross buttons
        // leave it empty while a fresh model may leave it null.
        if (StorageManager.getInstance().getObservationsModel().get(0).getAfterPictures() == null || StorageManager.getInstance().getObservationsModel().get(0).getAfterPictures().isEmpty()) {
            bol= false;
            msg="Please select after picture.";
        }
        if (StorageManager.getInstance().getObservationsModel().get(0).getBeforePictures() == null || StorageManager.getInstance().getObservationsModel().get(0).getBeforePictures().isEmpty()) {
            bol= false;
            msg="Please select before picture.";
        }
        if(observationSubClass != null && observationSubClass.isEmpty()) {
            msg="Please select observation sub class.";
            bol= false;
        }
        // Both empty and null are checked because showPersistData can copy a null name from the
        // model into these fields.
        if(observationClass != null && observationClass.isEmpty()) {
            msg="Please select observation class.";
            bol= false;
        }
        if(observationSubClass == null) {
            msg="Please select observation sub class.";
            bol= false;
        }
        if(observationClass == null) {
            msg="Please select observation class.";
            bol= false;
        }
        if (!bol)
        {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        }


        return bol;
    }

    /**
     * Puts the stored class, sub class and pictures back on screen, rebuilds the filtered sub
     * class adapter from the stored class id, and copies the names into the fields that isValidate
     * reads.
     */
    private void showPersistData(){
        // setText with false skips filtering, so restoring the text does not pop up the dropdown;
        // post defers it to a later turn of the main thread's queue.
        observationTextview.post(() -> observationTextview.setText(StorageManager.getInstance().getObservationsModel().get(0).getHseObservationName(), false));
        observationSubTextview.post(() -> observationSubTextview.setText(StorageManager.getInstance().getObservationsModel().get(0).getHseObservationSubClassName(), false));
        observationClass = StorageManager.getInstance().getObservationsModel().get(0).getHseObservationName();
        observationSubClass = StorageManager.getInstance().getObservationsModel().get(0).getHseObservationSubClassName();
        if (!obSubClassArrayList_temp.isEmpty()) {
            List<HseObservationSubClass> filteredSubClasses = obSubClassArrayList_temp.stream()
                    .filter(hosc -> Objects.equals(hosc.getObservationClassId(), StorageManager.getInstance().getObservationsModel().get(0).getObservationClassId()))
                    .collect(Collectors.toList());
            obSubClassArrayList.clear();
            obSubClassArrayList.addAll(filteredSubClasses);
            observationSubClassAdapter = new ObservationSubClassAdapter(ObservationOneActivity.this, filteredSubClasses);
            observationSubTextview.setAdapter(observationSubClassAdapter);
        }
        // Previews are drawn from the first stored byte array of each slot, the same compressed
        // bytes that were saved when the picture was picked.
        if (StorageManager.getInstance().getObservationsModel().get(0).getBeforePictures()!= null && !StorageManager.getInstance().getObservationsModel().get(0).getBeforePictures().isEmpty()) {
            Glide.with(ObservationOneActivity.this)
                    .load(StorageManager.getInstance().getObservationsModel().get(0).getBeforePictures().get(0))
                    .placeholder(R.drawable.img_load)
                    .apply(new RequestOptions().centerCrop())
                    .into(imgBefore);
        }
        if (StorageManager.getInstance().getObservationsModel().get(0).getAfterPictures()!= null && !StorageManager.getInstance().getObservationsModel().get(0).getAfterPictures().isEmpty()) {
            Glide.with(ObservationOneActivity.this)
                    .load(StorageManager.getInstance().getObservationsModel().get(0).getAfterPictures().get(0))
                    .placeholder(R.drawable.img_load)
                    .apply(new RequestOptions().centerCrop())
                    .into(imgAfter);
        }
    }
    @Override
    public void onRationaleAccepted(int requestCode) {

    }
    @Override
    public void onRationaleDenied(int requestCode) {
    }
    /**
     * Runs on first show and on each return from the next screens, so edits made to the model
     * elsewhere show up here; with no model in StorageManager the screen stays as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(StorageManager.getInstance().getObservationsModel()!= null && !StorageManager.getInstance().getObservationsModel().isEmpty()) {
            showPersistData();
        }
    }



}
