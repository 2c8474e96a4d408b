package com.wellevex.hseobservationsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.activities.DashboardActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.HomeActivity;
import com.wellevex.hseobservationsapp.db.ReportDatabase;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;
import com.wellevex.hseobservationsapp.viewmodels.LoginViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import hsestub.HseStubServer;

/**
 * Runs the app from its launcher against the stand-in HSE server, which starts once and which the
 * app reaches through the "hse.api.url" and "hse.images.url" settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static final String USER = "officer@hse.example";
    protected static final String PASSWORD = "Safety#1";
    protected static final HseStubServer SERVER = startServer();

    private static HseStubServer startServer() {
        try {
            HseStubServer server = new HseStubServer();
            System.setProperty("hse.api.url", server.apiUrl());
            System.setProperty("hse.images.url", server.imagesUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test's application has new folders, so the report and FileProvider's cached roots of
     * the one before are dropped.
     */
    @Before
    public void freshReport() throws Exception {
        StorageManager.setInstance(null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The database instance outlives a test's application, so each test gets a new one.
     */
    @After
    public void closeDatabase() throws Exception {
        Field field = ReportDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        ReportDatabase db = (ReportDatabase) field.get(null);
        if (db != null) {
            db.close();
            field.set(null, null);
        }
    }

    /**
     * Runs the main looper, and its clock, until the condition holds, for server calls, worker
     * threads and delayed steps.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The LoginViewModel that the screen itself holds.
     */
    protected static LoginViewModel viewModel(ComponentActivity activity) {
        return new ViewModelProvider(activity).get(LoginViewModel.class);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Picks the dropdown entry whose text is given, as a tap in the dropdown list does.
     */
    protected static void pick(Activity activity, int id, String text) {
        AutoCompleteTextView view = activity.findViewById(id);
        ListAdapter adapter = view.getAdapter();
        assertNotNull("no entries in " + activity.getResources().getResourceEntryName(id), adapter);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(text)) {
                view.setText(text, false);
                view.getOnItemClickListener().onItemClick(list, null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail(text + " is not offered");
    }

    /**
     * Types into a dropdown field, as a keyboard does, and waits until it offers only the given
     * number of matching entries.
     */
    protected static void typeToFilter(Activity activity, int id, String text, int matches) {
        AutoCompleteTextView view = activity.findViewById(id);
        view.setText(text);
        waitFor("the matching entries", () -> view.getAdapter().getCount() == matches);
    }

    /**
     * The activity that the given one started last, created and resumed.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The row at that position of a list, laid out as the screen shows it.
     */
    protected static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    protected static void clickInDialog(int id) {
        latestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) latestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in from the launcher screen and returns the dashboard.
     */
    protected static DashboardActivity signIn() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity login;
        try {
            login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        type(login, R.id.tf_email, USER);
        type(login, R.id.tf_password, PASSWORD);
        click(login, R.id.btn_login);
        waitFor("sign-in", login::isFinishing);
        return next(login, DashboardActivity.class);
    }

    /**
     * Opens a new report from the dashboard and fills its header for the given form type.
     */
    protected static HomeActivity newReport(DashboardActivity dashboard, String formType) {
        click(dashboard, R.id.btn_new_report);
        HomeActivity home = next(dashboard, HomeActivity.class);
        waitFor("the lookup lists", () -> ((AutoCompleteTextView) home.findViewById(R.id.site_textview)).getAdapter() != null);
        click(home, R.id.img_calendar);
        pickDate(2026, 11, 18);
        pick(home, R.id.site_textview, "North Plant");
        pick(home, R.id.supervisor_textview, "Ayesha Khan");
        pick(home, R.id.shift_textview, "General Shift(08:00AM - 05:00PM)");
        pick(home, R.id.form_textview, formType);
        if (!formType.equals("HSE Induction")) {
            pick(home, R.id.department_textview, "Production");
            pick(home, R.id.building_textview, "Block A");
            pick(home, R.id.floor_textview, "Ground Floor");
        }
        click(home, R.id.btn_next);
        return home;
    }

    /**
     * A picture as the camera or gallery app would leave it: a JPEG file.
     */
    protected static File pictureFile(String name, int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /**
     * Answers the gallery intent that the activity started with the given picture.
     */
    protected static void answerGallery(Activity activity, File picture) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Answers the camera intent that the activity started: the picture is written where the
     * intent's output URI points, in the app's external Pictures folder.
     */
    protected static void answerCamera(Activity activity, File picture) {
        shadowOf(activity).receiveResult(takePicture(activity, picture).intent, Activity.RESULT_OK, null);
    }

    /**
     * As answerCamera, while the system recreates the form, as it may when the camera app is in
     * front.
     */
    protected static void answerCameraAfterRecreate(ActivityController<? extends Activity> form, File picture) {
        int requestCode = takePicture(form.get(), picture).requestCode;
        form.recreate();
        shadowOf(form.get()).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
    }

    private static ShadowActivity.IntentForResult takePicture(Activity activity, File picture) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        try {
            Files.copy(picture.toPath(), new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return request;
    }

    /**
     * Saves what the activity shows as a PNG in target/screens, so a person can look at it.
     */
    protected static void screenshot(Activity activity, String name) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
