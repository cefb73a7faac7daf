/*
 * Links a fingerprint to a set of credentials. After a successful scan it writes the given usuario
 * and senha into "USER_INFORMATION_DIGITAL", the preferences that FingerprintLoginHandler reads at
 * login. The result is shown on the screen that the context's runtime class name points to.
 * MainActivity uses its own public fields. NovaMainActivity and ConfiguracoesActivity use the
 * views passed to the constructor. Any other context still has the credentials saved on success,
 * but no view changes.
 */
package com.qualato.central.Sensor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.qualato.central.MainActivity;
import com.qualato.central.R;

/**
 * Each callback branches on the exact runtime class name of context. A subclass of one of the
 * three activities therefore matches no branch and gets no view updates.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintSalvarHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private Activity activity;
    /**
     * The credentials are held until a successful scan and then written to preferences exactly as
     * given.
     */
    private String usuario;
    private String senha;
    /**
     * The five view fields are used only in the NovaMainActivity and ConfiguracoesActivity
     * branches. The MainActivity branch never reads them, so they may be null for that screen.
     */
    private Button btnCancelarAguardarDigital;
    private ImageView imgEsperandoDigitalSucessoAdapter;
    private TextView txtInformandoVinculoDigitalAdapter;
    private ImageView imgEsperandoErroDigitalAdapter;
    private ImageView imgEsperandoDigitalAdapter;

    public FingerprintSalvarHandler(Activity activity, Context context, String usuario, String senha,
                                    ImageView imgEsperandoDigitalAdapter, ImageView imgEsperandoErroDigitalAdapter,
                                    TextView txtInformandoVinculoDigitalAdapter, ImageView imgEsperandoDigitalSucessoAdapter,
                                    Button btnCancelarAguardarDigital) {
        this.activity = activity;
        this.context = context;
        this.usuario = usuario;
        this.senha = senha;
        this.imgEsperandoDigitalAdapter = imgEsperandoDigitalAdapter;
        this.imgEsperandoErroDigitalAdapter = imgEsperandoErroDigitalAdapter;
        this.txtInformandoVinculoDigitalAdapter = txtInformandoVinculoDigitalAdapter;
        this.imgEsperandoDigitalSucessoAdapter = imgEsperandoDigitalSucessoAdapter;
        this.btnCancelarAguardarDigital = btnCancelarAguardarDigital;
    }

    /**
     * Same start sequence as the login handler. A missing USE_FINGERPRINT permission returns
     * silently, and nothing is saved or shown.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // The signal is not kept, so this class cannot cancel the scan once it has started.
        CancellationSignal cancellationSignal = new CancellationSignal();

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A null handler sends the callbacks to the main looper, where the view updates below are
        // allowed.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // MainActivity exposes its own indicator views, so this branch casts the context instead
        // of using the constructor arguments.
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity) context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity) context).imgEsperandoErroDigitalMain.setVisibility(View.VISIBLE);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setText(R.string.digital_nao_reconhecida);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            // NovaMainActivity uses the views passed in, which usually belong to a dialog or
            // adapter layout hosted by that screen.
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            // ConfiguracoesActivity gets exactly the same update as NovaMainActivity. Both rely on
            // the constructor views being non-null.
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }
    }

    /**
     * Help hints are shown as "not recognized", the same as errors and failed matches.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity) context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity) context).imgEsperandoErroDigitalMain.setVisibility(View.VISIBLE);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setText(R.string.digital_nao_reconhecida);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }
    }

    /**
     * A non-matching finger shows the error state. The scan stays active, so a later success can
     * still replace it.
     */
    @Override
    public void onAuthenticationFailed() {
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity) context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity) context).imgEsperandoErroDigitalMain.setVisibility(View.VISIBLE);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setText(R.string.digital_nao_reconhecida);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The credentials are saved before the screen branch is picked, so they are stored even
        // when the context matches none of the three classes.
        SharedPreferences shared = context.getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("usuario_digital", usuario);
        editor.putString("senha_digital", senha);
        // apply() makes the values visible to later reads at once and writes to disk in the
        // background. A login scan right after this already sees the new username.
        editor.apply();

        // For MainActivity the success icon replaces both the waiting and error icons, since an
        // earlier failure may have shown the error icon.
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity) context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity) context).imgEsperandoErroDigitalMain.setVisibility(View.GONE);
            ((MainActivity) context).imgEsperandoDigitalSucessoMain.setVisibility(View.VISIBLE);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setText(R.string.digital_vinculada);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorGreen));
            ((MainActivity) context).btnCancelarAguardarDigital.setText(R.string.continuar_upper);
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            // The waiting and error views are both hidden here as well, so a success after a
            // failed attempt leaves only the success icon visible.
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoDigitalSucessoAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_vinculada);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorGreen));
            btnCancelarAguardarDigital.setText(R.string.continuar_upper);
        } else if (context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            // Same success update for ConfiguracoesActivity, using the constructor views,
            // including the button.
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoDigitalSucessoAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_vinculada);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorGreen));
            btnCancelarAguardarDigital.setText(R.string.continuar_upper);
        }
    }
}
