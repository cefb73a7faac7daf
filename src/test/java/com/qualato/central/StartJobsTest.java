package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash, then the home screen the stored web-service version picks. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void theSplashOpensTheFirstScreenAfterItsDelay() throws Exception {
        AppHost.launch();
        AppHost.run(1000);
        assertNull(AppHost.next());
        AppHost.run(3200);
        assertTrue(AppHost.next() instanceof MainActivity);
        // Nobody has chosen a provider yet, so the home screen sends the user to choose one.
        Activity first = AppHost.follow();
        assertTrue(first instanceof SelecionarProvedorActivity);
        assertEquals("Central do Assinante", first.getString(R.string.app_name));
    }

    @Test
    public void aNewerWebServiceOpensTheNewHomeScreen() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE)
                .edit().putString("ws_version", "3.5.0.0.0.0.0.5").apply();
        AppHost.launch();
        AppHost.run(4200);
        assertTrue(AppHost.next() instanceof NovaMainActivity);
    }
}
