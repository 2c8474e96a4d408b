/*
 * Signs a user in through LoginViewModel. The login button validates the email and password
 * locally, remembers the trimmed email, and asks the view model to authenticate for the HSE role.
 * The result comes back through LiveData observers registered in initializeLayout. The loading
 * state toggles a progress dialog, and errors show a toast. A true result writes the email and app
 * version to preferences, then starts DashboardActivity and finishes this screen.
 */
package com.wellevex.hseobservationsapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.helper.Preference;
import com.wellevex.hseobservationsapp.utils.ProgressDialogFragment;
import com.wellevex.hseobservationsapp.viewmodels.LoginViewModel;

/**
 * The launcher screen. A user whom the server accepts for the HSE role is stored as the signed-in
 * user, with the app version, and goes on to the dashboard.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * The role a user must hold to file HSE reports.
     */
    private static final String[] ROLES = {"HSE"};
    EditText tfEmail, tfPassword;
    Button btnLogin;
    LoginViewModel loginViewModel;
    /**
     * The email last sent for authentication. The result arrives later in an observer, which
     * stores this value rather than reading the input box again.
     */
    String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        initializeLayout();

        btnLogin.setOnClickListener(v -> {
            if (isValidate()) {
                // The email is captured before the call, so the success observer saves the address
                // that was actually sent even if the box changes in the meantime.
                email = tfEmail.getText().toString().trim();
                // The password is sent exactly as typed, without trimming.
                loginViewModel.isUserAuthenticated(email, tfPassword.getText().toString(), ROLES);
            }
        });
    }

    private void initializeLayout() {
        tfEmail = findViewById(R.id.tf_email);
        tfPassword = findViewById(R.id.tf_password);
        btnLogin = findViewById(R.id.btn_login);

        // ViewModelProvider ties the view model to this activity, so it survives configuration
        // changes. The observers below follow the activity's lifecycle.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.getLoadingState().observe(this, isLoading -> {
            if (isLoading != null && isLoading) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        });
        loginViewModel.getErrorMessage().observe(this, errorMessage -> {
            // A null or empty message still produces a generic toast, so a failure is never
            // silent.
            if (errorMessage == null || errorMessage.isEmpty()) {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        loginViewModel.getLoginUser().observe(this, isAuthenticated -> {
            // A null result is treated the same as a rejection.
            if (isAuthenticated != null && isAuthenticated) {
                Preference.setMyStringPref(Helper.project_file, Helper.logInUser, this, email);
                Preference.setMyStringPref(Helper.project_file, "app_version", this, getString(R.string.app_version));
                startActivity(new Intent(this, DashboardActivity.class));
                // Finishing removes the login screen from the back stack, so back from the
                // dashboard does not return here.
                finish();
            } else {
                Toast.makeText(this, "Sign-in failed: wrong email or password", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the first failing check is shown.
     */
    public boolean isValidate() {
        // Only the first failing check shows a toast. The email is trimmed before it is checked,
        // and the password only has to be non-empty.
        if (!Helper.isValidEmail(tfEmail.getText().toString().trim())) {
            Toast.makeText(this, "Please enter a valid email.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tfPassword.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter password.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void showProgressDialog() {
        // The dialog cannot be cancelled and is shown under the tag "progressDialog", which is how
        // dismissProgressDialog finds it again.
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
}
