package com.wellevex.hseobservationsapp;

import static org.junit.Assert.assertEquals;

import com.wellevex.hseobservationsapp.viewmodels.LoginViewModel;

import org.junit.Test;

public class LoginViewModelTest extends AppTest {

    @Test
    public void draftCountReachesTheServerAndItsAnswerComesBack() {
        LoginViewModel viewModel = new LoginViewModel();
        viewModel.sendUserDraftCount("lead@hse.example", "4");
        waitFor("the answer", () -> viewModel.getUserDraftLiveData().getValue() != null);
        assertEquals(Integer.valueOf(4), SERVER.draftCount("lead@hse.example"));
        assertEquals(Boolean.FALSE, viewModel.getLoadingState().getValue());
    }

    @Test
    public void draftCountOfAnUnknownUserComesBackAsAnError() {
        LoginViewModel viewModel = new LoginViewModel();
        viewModel.sendUserDraftCount("nobody@hse.example", "1");
        waitFor("the error", () -> viewModel.getErrorMessage().getValue() != null);
        assertEquals("Not Found", viewModel.getErrorMessage().getValue());
        assertEquals(null, viewModel.getUserDraftLiveData().getValue());
    }
}
