package com.qualato.central;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Util.ConexaoComInternet;
import com.qualato.central.Util.TemaAplicativo;

import java.util.Date;

/**
 * The {@code BaseActivity} class serves as the base layout for all inner
 * activities, ensuring that the action bar (Toolbar) is present based on the selected layout
 *
 * @see androidx.appcompat.app.AppCompatActivity
 * @see androidx.appcompat.widget.Toolbar
 * @see androidx.appcompat.app.ActionBar
 */
public class BaseActivity extends AppCompatActivity {

    protected TemaAplicativo temaAplicativo = new TemaAplicativo();
    protected String tema;

    public ConexaoComInternet conexaoComInternet;

    /**
     * Called upon activity creation. Applies the theme, initializes components and hides the keyboard.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        this.tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this, tema);

        this.conexaoComInternet = new ConexaoComInternet(this);

        hideKeyboard(this);
    }

    /**
     * Sets the content view for the activity. This method is a modified version
     * of {@link androidx.appcompat.app.AppCompatActivity#setContentView(int)},
     * ensuring that the action bar (Toolbar) is present.
     *
     * @param layoutResID The layout resource ID of the activity layout.
     */
    @Override
    public void setContentView(int layoutResID) {

        // Define the base layout for all activities
        super.setContentView(R.layout.activity_base);

        // Define the custom layout as a property to change stateListAnimator.
        AppBarLayout appbar = findViewById(R.id.app_custom_toolbar_layout);
        FrameLayout container = findViewById(R.id.contentContainer);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.baseRoot), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Apply top padding to the AppBarLayout
            appbar.setPadding(0, systemBars.top, 0, 0);

            // Apply left, right, and bottom padding to content container only
            container.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);

            return WindowInsetsCompat.CONSUMED;
        });


        // Inject the activity-specific layout into the container
        LayoutInflater.from(this).inflate(layoutResID, container, true);

        Toolbar toolbar = findViewById(R.id.app_custom_toolbar);

        if (toolbar != null) {

            if (appbar != null) {
                appbar.setStateListAnimator(null);
            }

            // Configure the Toolbar as the ActionBar
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getTitle());
            }
        }
    }


    /**
     * Reloads the current activity.
     *
     * <p>
     * The current activity is finished and then restarted with the same intent,
     * without transition animations.
     * </p>
     */
    public void reload() {
        // Finishes the current activity.
        // Starts a new instance of the same activity.

        Intent intent = getIntent();
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Hides the soft keyboard.
     *
     * <p>
     * Uses the currently focused view of the activity, or a new view when nothing has focus.
     * </p>
     *
     * @param activity the activity whose keyboard is hidden
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Assigns a new view to avoid null
        View rootView = activity.getCurrentFocus();
        if (rootView == null) {
            rootView = new View(activity);
        }

        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * Verifica se a sessão do usuario está ativa.
     * Em caso negativo ativará o login automático.
     */
    public boolean verificaSessao() {
        if (new Date().getTime() >= SharedPrefsCentral.getInstance().getValueUI("final_sessao", 0L)) {
            AlertDialog.Builder msg = new AlertDialog.Builder(BaseActivity.this);
            msg.setTitle(R.string.sessao);
            msg.setMessage(R.string.sessao_expirada);
            msg.setCancelable(false);
            msg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editPref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                    SharedPreferences.Editor editPrefAux = getSharedPreferences("USER_INFORMATION_AUX", Context.MODE_PRIVATE).edit();
                    String usuario = preferences.getString("usuario", null);
                    String senha = preferences.getString("senha", null);
                    String municipio = preferences.getString("municipio", null);
                    String host_base = preferences.getString("host_base", null);
                    String cnpj = preferences.getString("cnpj", null);
                    int posicaoSpn = preferences.getInt("posicaoSpn", 0);
                    editPrefAux.putString("usuario", usuario);
                    editPrefAux.putString("senha", senha);
                    editPrefAux.putString("municipio", municipio);
                    editPrefAux.putString("host_base_automatico", host_base);
                    editPrefAux.putString("cnpj_automatico", cnpj);
                    editPrefAux.putInt("posicaoSpn", posicaoSpn);
                    editPrefAux.putString("loginAutomatico", "S");
                    editPrefAux.apply();
                    editPref.clear();
                    editPref.apply();
                    deleteDatabase("CentralISuper.db");
                    dialog.dismiss();
                    Intent i = new Intent(BaseActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            msg.show();
            return false;
        }
        return true;
    }
}
