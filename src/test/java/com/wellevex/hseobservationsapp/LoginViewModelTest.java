/*
 * Tests LoginViewModel without a screen and with one. A draft count is sent to SERVER and its
 * answer, or its error, is awaited through the view model's LiveData while waitFor runs the main
 * looper. A separate test reads the private executorService by reflection to show that destroying
 * the screen that held the view model shuts down its pool.
 */
package com.wellevex.hseobservationsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellevex.hseobservationsapp.activities.LoginActivity;
import com.wellevex.hseobservationsapp.viewmodels.LoginViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

public class LoginViewModelTest extends AppTest {

    @Test
    public void draftCountReachesTheServerAndItsAnswerComesBack() {
        LoginViewModel viewModel = new LoginViewModel();
        // The count is passed as text; the server is expected to record it as the number 4 for
        // that user.
        viewModel.sendUserDraftCount("lead@hse.example", "4");
        // The answer is delivered later, so waitFor keeps running the main looper until the
        // LiveData has a value.
        waitFor("the answer", () -> viewModel.getUserDraftLiveData().getValue() != null);
        assertEquals(Integer.valueOf(4), SERVER.draftCount("lead@hse.example"));
        // Loading ends false once the answer has arrived.
        assertEquals(Boolean.FALSE, viewModel.getLoadingState().getValue());
    }

    @Test
    public void poolEndsWithTheScreenThatHeldTheViewModel() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // Obtained through ViewModelProvider, so it is the instance that the activity's
        // ViewModelStore owns and clears on destroy.
        LoginViewModel viewModel = viewModel(screen.get());
        // Running the full lifecycle to destroy should clear the store and with it shut down the
        // pool.
        screen.pause().stop().destroy();
        Field pool = LoginViewModel.class.getDeclaredField("executorService");
        pool.setAccessible(true);
        assertTrue(((ExecutorService) pool.get(viewModel)).isShutdown());
    }

    @Test
    public void draftCountOfAnUnknownUserComesBackAsAnError() {
        LoginViewModel viewModel = new LoginViewModel();
        viewModel.sendUserDraftCount("nobody@hse.example", "1");
        waitFor("the error", () -> viewModel.getErrorMessage().getValue() != null);
        // An unknown user gets the server's "Not Found" text as the error, and no draft answer is
        // set.
        assertEquals("Not Found", viewModel.getErrorMessage().getValue());
        assertEquals(null, viewModel.getUserDraftLiveData().getValue());
    }
}
