package com.galreren.flutter_CultureCloud.mvc.view.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest {
    private PortalBackend backend;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void newUserIsAskedForPrivacyConsent() {
        Robolectric.buildActivity(FirstPageActivity.class).setup();
        assertTrue(Screen.texts().toString(), Screen.texts().contains("同意"));
        assertTrue(Screen.texts().stream().anyMatch(t -> t.contains("《隐私政策》")));
    }
}
