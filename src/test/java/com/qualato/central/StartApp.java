package com.qualato.central;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start, not a test: starts the stand-ins, launches SplashActivity as the launcher
 * does under Robolectric, follows the screens the app opens by itself, and prints what the last
 * one shows (its visible texts, and a PNG under target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost.prepare();
        Activity screen = AppHost.launch();
        for (Activity next = AppHost.follow(); next != null; next = AppHost.follow()) {
            screen = next;
        }
        AppHost.run(2000);
        File png = new File("target/start.png");
        AppHost.savePng(screen, png);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println(AppHost.texts(screen));
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
