/*
 * Shows a form step with back, submit and draft buttons; back closes the screen.
 * convertReportToByteArray turns the shared StorageManager instance into bytes with Java object
 * serialization. isValidate accepts the step unconditionally.
 */
package com.wellevex.hseobservationsapp.activities.ObservationForms;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ObservationThreeActivity extends AppCompatActivity {

    ImageView imgBack;
    Button btnSubmit,btnDraft;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_observation_three);
        // The root view is padded by the system bar insets, because edge-to-edge drawing would
        // otherwise place controls under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        initializeLayouts();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         *======================================================================================
         *              SUBMIT BUTTON CLICK
         *======================================================================================
         * */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /**
         *======================================================================================
         *              DRAFT BUTTON CLICK
         *======================================================================================
         * */
        btnDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Must run before the listeners in onCreate are set, since they are attached to the views
     * found here.
     */
    private void initializeLayouts() {
        // Initialize your layouts here
        imgBack = findViewById(R.id.img_back);
        btnSubmit = findViewById(R.id.btn_submit);
        btnDraft = findViewById(R.id.btn_draft);
    }

    /**
     * Serializes the whole StorageManager singleton, so every object it reaches must be
     * Serializable. On any failure the stack trace is printed and the initial zero-length array is
     * returned, so a caller must treat an empty result as a failure.
     */
    private byte[] convertReportToByteArray(){

        byte[] byteArray = new byte[0];
        ObjectOutputStream objectOutput = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // ObjectOutputStream writes its stream header into the buffer here, before any object
            // is written.
            objectOutput = new ObjectOutputStream(byteArrayOutputStream);
            objectOutput.writeObject(StorageManager.getInstance());
            // Flushing pushes buffered object data into the byte buffer; without it, toByteArray
            // could miss the end of the stream.
            objectOutput.flush();

            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally runs on both success and failure; the null checks cover a failure
            // that happens before a stream was created.
            try {
                if (objectOutput != null) {
                    objectOutput.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return byteArray;
    }

    /**
     * Always returns true, so this step never blocks on validation.
     */
    public boolean isValidate(){
        return true;
        }

}
