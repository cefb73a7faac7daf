package com.qualato.central;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.provider.FirebaseInitProvider;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.Base64Anex;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Application.Singleton;
import com.qualato.central.ViewHolders.CentralAvisos;
import com.qualato.central.ViewHolders.Main;
import com.qualato.stubs.StandIns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Robolectric as the app's host, for the tests and the start: starts the stand-ins, opens the
 * screens the app starts, lets the main looper run while the stand-ins answer, types, taps and
 * reads what a screen shows.
 */
public final class AppHost {

    private AppHost() { }

    /**
     * Starts the stand-ins. Retrofit hands its callbacks to Android's main looper only when it
     * sees an Android VM, as it does on a device; its platform is chosen once per class loader.
     */
    public static void prepare() throws Exception {
        StandIns.start();
        // Each test is a new app process: the app's singletons start empty, as after a restart.
        for (Class<?> singleton : new Class<?>[]{SharedPrefsCentral.class, MyUser.class, AlertCentral.class,
                CentralViewHolder.class, ChatCentral.class, Singleton.class, Base64Anex.class, Main.class, CentralAvisos.class}) {
            Field instance = singleton.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Android creates the manifest's content providers before the app starts; Robolectric
        // leaves that to the test. Firebase starts itself from its provider.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.qualato.central.firebaseinitprovider");
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Launches the app as the launcher does and returns the splash screen. */
    public static Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Runs the main looper for the given time while the stand-ins answer on other threads. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper until the condition holds, for twenty seconds at most. */
    public static boolean runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Scrolls a list to a row and returns the row's view once it is bound (lists re-bind as they reload). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        if (!runUntil(() -> list.findViewHolderForAdapterPosition(position) != null)) {
            throw new AssertionError("row " + position + " not shown");
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the screen that the app started last, or returns null when it started none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the app to start a screen and opens it. */
    public static Activity follow() throws ClassNotFoundException {
        Activity[] opened = new Activity[1];
        runUntil(() -> {
            try {
                return (opened[0] = next()) != null;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return opened[0];
    }

    /**
     * From the app's start: chooses the provider by the name typed (when none is chosen yet) and
     * returns the login screen once its form shows.
     */
    public static Activity openLogin(String provider) throws Exception {
        launch();
        Activity screen = follow();
        while (!(screen instanceof SelecionarProvedorActivity) && !(screen instanceof LoginActivity)) {
            if (screen == null) {
                throw new AssertionError("the app opened neither the provider choice nor the login");
            }
            screen = follow();
        }
        if (screen instanceof SelecionarProvedorActivity) {
            type(screen, R.id.edtProvedor, provider);
            tap(screen, R.id.btnProvedor);
            screen = follow();
        }
        Activity login = screen;
        runUntil(() -> login.findViewById(R.id.btnAcessarLogin) != null);
        return login;
    }

    /**
     * Opens the login as openLogin does, logs in with the user and password typed and returns the
     * screen the app opens then (the home screen on success).
     */
    public static Activity login(String provider, String user, String password) throws Exception {
        Activity login = openLogin(provider);
        type(login, R.id.edtUsuarioLogin, user);
        type(login, R.id.edtSenhaLogin, password);
        tap(login, R.id.btnAcessarLogin);
        return follow();
    }

    /**
     * What Play services' SmsRetriever broadcasts when an SMS arrives, handed to the receivers the
     * screen registered with the screen as their context, as Android does (Robolectric would pass
     * its ContextImpl); returns how many got it.
     */
    public static int sms(Activity screen, String message) {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        int delivered = 0;
        for (ShadowApplication.Wrapper w : shadowOf(screen.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(SmsRetriever.SMS_RETRIEVED_ACTION)) {
                w.getBroadcastReceiver().onReceive(screen, sms);
                delivered++;
            }
        }
        run(100);
        return delivered;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        run(100);
    }

    /** The texts of the visible text views of a screen, one a line. */
    public static String texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return String.join("\n", out);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void savePng(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
