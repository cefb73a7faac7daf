/*
 * Handles fingerprint login on LoginActivity. startAuth starts a FingerprintManager scan with this
 * object as the callback. Each callback switches between the activity's waiting, success and error
 * indicators. On success it continues only if a username was saved earlier in
 * "USER_INFORMATION_DIGITAL", and then it calls acessarPortalComDigital. The context must be a
 * LoginActivity, because every callback casts it.
 */
package com.qualato.central.Sensor;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.qualato.central.LoginActivity;
import com.qualato.central.R;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintLoginHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;

    /**
     * context must be a LoginActivity. Any other context makes each callback throw
     * ClassCastException.
     */
    public FingerprintLoginHandler(Context context) { this.context = context; }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // The signal is never stored, so nothing outside this method can cancel the scan it
        // starts.
        CancellationSignal cancellationSignal = new CancellationSignal();

        // Without the USE_FINGERPRINT permission the method returns silently. No callback then
        // fires, and the screen stays in its waiting state.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags 0 and a null handler make FingerprintManager deliver callbacks on the main looper,
        // which allows the view updates below.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * Errors, such as cancellation or too many attempts, show the same error indicator and message
     * as a failed match.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        ((LoginActivity) context).imgViewDigitalAguardando.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalSucesso.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalErro.setVisibility(View.VISIBLE);
        ((LoginActivity) context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginErro));
    }

    /**
     * Help hints such as a dirty sensor are shown as errors, even though the scan keeps running.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        ((LoginActivity) context).imgViewDigitalAguardando.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalSucesso.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalErro.setVisibility(View.VISIBLE);
        ((LoginActivity) context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginErro));
    }

    /**
     * A finger that does not match shows the error state. The platform keeps listening, so a later
     * match can still succeed.
     */
    @Override
    public void onAuthenticationFailed() {
        ((LoginActivity) context).imgViewDigitalAguardando.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalSucesso.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalErro.setVisibility(View.VISIBLE);
        ((LoginActivity) context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginErro));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Only the username is read here. acessarPortalComDigital in the activity uses whatever
        // was saved.
        SharedPreferences shared = context.getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE);
        String usuarioDigital = shared.getString("usuario_digital", null);

        // A missing or empty saved username makes a successful scan do nothing, and the waiting
        // indicator stays visible.
        if (usuarioDigital != null) {
            if (usuarioDigital.length() >= 1) {
                ((LoginActivity) context).imgViewDigitalAguardando.setVisibility(View.GONE);
                ((LoginActivity) context).imgViewDigitalErro.setVisibility(View.GONE);
                ((LoginActivity) context).imgViewDigitalSucesso.setVisibility(View.VISIBLE);
                ((LoginActivity) context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginSucesso));
                ((LoginActivity) context).acessarPortalComDigital();
            }
        }
    }
}
