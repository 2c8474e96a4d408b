/*
 * Drives the sign-in flow under Robolectric. The launcher intent opens the sign-in screen, and a
 * known user lands on the dashboard, where each of three buttons starts its own screen. A wrong
 * password keeps the user on sign-in with a toast. A malformed email or an empty password is
 * rejected before any request goes out.
 */
package com.wellevex.hseobservationsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.wellevex.hseobservationsapp.activities.DashboardActivity;
import com.wellevex.hseobservationsapp.activities.LoginActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.DraftListActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.HomeActivity;
import com.wellevex.hseobservationsapp.activities.dashboard.ReportListActivity;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.helper.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SignInTest extends AppTest {

    @Test
    public void knownUserReachesTheDashboardWhoseEntriesOpenTheirScreens() {
        DashboardActivity dashboard = signIn();
        screenshot(dashboard, "dashboard");
        // A successful sign-in stores the user name and the app version in the project preference
        // file, and both are read back here.
        assertEquals(USER, Preference.getMyStringPref(Helper.project_file, Helper.logInUser, dashboard));
        assertEquals("1.0", Preference.getMyStringPref(Helper.project_file, "app_version", dashboard));
        // The dashboard header shows the stored user name after a fixed "User: " prefix.
        assertEquals("User: " + USER, ((TextView) dashboard.findViewById(R.id.txt_user_name)).getText().toString());

        // Each button is checked by the activity it starts: new report opens HomeActivity, drafts
        // opens DraftListActivity, and reports opens ReportListActivity.
        click(dashboard, R.id.btn_new_report);
        next(dashboard, HomeActivity.class);
        click(dashboard, R.id.btn_drafts);
        next(dashboard, DraftListActivity.class);
        click(dashboard, R.id.btn_reports);
        next(dashboard, ReportListActivity.class);
    }

    @Test
    public void launcherShowsSignIn() {
        // The package's launch intent is resolved from the manifest, so starting the activity with
        // it shows that LoginActivity is the launcher entry.
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.wellevex.hseobservationsapp")).setup().get();
        screenshot(login, "sign-in");
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void wrongPasswordStaysOnSignInWithAMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tf_email, USER);
        type(login, R.id.tf_password, "wrong");
        click(login, R.id.btn_login);
        // The server's answer comes back after the click returns, so the test waits until the view
        // model's login LiveData holds a value before reading the toast.
        waitFor("the server's answer", () -> viewModel(login).getLoginUser().getValue() != null);
        assertEquals("Sign-in failed: wrong email or password", latestToast());
        // The failed sign-in neither finishes the screen nor starts another activity.
        assertFalse(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void invalidEmailOrEmptyPasswordMakesNoCall() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A malformed email with a valid password produces the email toast.
        type(login, R.id.tf_email, "not-an-email");
        type(login, R.id.tf_password, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals("Please enter a valid email.", latestToast());
        // A valid email with an empty password then produces the password toast instead.
        type(login, R.id.tf_email, USER);
        type(login, R.id.tf_password, "");
        click(login, R.id.btn_login);
        assertEquals("Please enter password.", latestToast());
        // The loading state was never set, which shows that neither rejected click reached the
        // sign-in call.
        assertEquals(null, viewModel(login).getLoadingState().getValue());
    }
}
