/*
 * Lets the user pick an internet provider by code and looks it up through a web service before
 * moving on to login. The provider code comes from the text field on button press, or from the
 * "lastProv" preference when the screen opens, and is kept in provedorSelecionado.
 * buscarProvedorWS shows a blocking progress dialog and sends that code with a date-derived SHA1
 * key. onReturnFromBuscarProvedor then closes the dialog and, on success, saves the code and opens
 * LoginActivity.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qualato.central.Model.Provedor.Provedor;
import com.qualato.central.Retrofit.EnviarBuscarProvedor;
import com.qualato.central.Util.SHA1;
import com.qualato.central.Util.TemaAplicativo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class SelecionarProvedorActivity extends BaseActivity {

    private String tema;
    private ProgressDialog dialog;
    /**
     * Provider code used by the next lookup, and the one saved when that lookup succeeds.
     */
    private String provedorSelecionado;

    /**
     * Holds the two views, then wires the button; initView must run before initBehavior, or the
     * listener would be set on a null button.
     */
    private class ViewHolder {
        private Button btnProvedor;
        private EditText edtProvedor;

        private void initView(ViewHolder holder) {
            holder.btnProvedor = findViewById(R.id.btnProvedor);
            holder.edtProvedor = findViewById(R.id.edtProvedor);
        }

        private void initBehavior(final ViewHolder h) {

            h.btnProvedor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lookup runs only for a non-blank entry, and validaProvedor copies the
                    // trimmed text into provedorSelecionado first.
                    if (validaProvedor(h)) {
                        try {
                            buscarProvedorWS();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selecionar_provedor);

        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, tema);

        ImageView ivLogo = (ImageView) findViewById(R.id.ivLogoMinhaInternet);
        Glide.with(this).load(getString(R.string.logoISuper)).into(ivLogo);

        // A provider saved by an earlier successful lookup triggers an automatic lookup, so a
        // returning user can go straight to login.
        SharedPreferences prefsPROV = getSharedPreferences("URLPREFS", 0);
        provedorSelecionado = prefsPROV.getString("lastProv", null);


        ViewHolder holder = new ViewHolder();
        holder.initView(holder);
        holder.initBehavior(holder);


        if (provedorSelecionado != null) {
            try {
                buscarProvedorWS();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }


    }

    private void buscarProvedorWS() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Both cancel flags are then turned off, so the dialog stays up until
        // onReturnFromBuscarProvedor dismisses it.
        dialog = ProgressDialog.show(SelecionarProvedorActivity.this, getString(R.string.aguarde), getString(R.string.buscando_provedor), false, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The key is rebuilt on each call because it depends on the current date.
        Provedor provedor = new Provedor(provedorSelecionado, gerarChaveProvedor(), "xml");
        new EnviarBuscarProvedor("https://provedores.example/", this, dialog).enviarBuscarProvedorCallback(provedor);
    }

    // Chave do provedor derivada da data atual, enviada ao serviço como hash SHA1
    static String gerarChaveProvedor() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        Calendar calendario = Calendar.getInstance();
        int ano = calendario.get(Calendar.YEAR);
        int mes = calendario.get(Calendar.MONTH) + 1;
        int dia = calendario.get(Calendar.DAY_OF_MONTH);
        // With month 3 and day 5 this is the year minus 8.
        int resultadoCalculo = (ano - mes) - dia;

        String numChave;
        String part2 = "cLc8v5c24_s5";
        String part3 = "chd5sa9xs3c5";

        String diaChave;

        String fim;
        String inicio;
        // Both branches differ only in padding, so diaChave always has two digits: day 5 gives
        // "05", while day 12 stays "12"; fim is twice the day, "10" and "24".
        if (dia < 10) {

            diaChave = "0" + String.valueOf(dia);

            numChave = "s5x4s8w8x5Pchd98Ps65" + String.valueOf(diaChave);

            fim = String.valueOf(dia + dia);

            inicio = String.valueOf(resultadoCalculo);

        } else {


            diaChave = String.valueOf(dia);

            numChave = "s5x4s8w8x5Pchd98Ps65" + String.valueOf(diaChave);


            fim = String.valueOf(dia + dia);

            inicio = String.valueOf(resultadoCalculo);

        }

        // The phrase carries its own length plus the digit count of that length, so a length of 52
        // appends "52" and then "2".
        int totalCaracs = inicio.length() + part2.length() + numChave.length() + fim.length() + part3.length();

        String strTotalCaracs = String.valueOf(totalCaracs);

        int lengthString = strTotalCaracs.length();
        String del4 = String.valueOf(lengthString);

        String frase = part2 + inicio + numChave + fim + part3 + strTotalCaracs + del4;
        return SHA1.SHA1(frase);
    }

    private boolean validaProvedor(ViewHolder holder) {
        // Whitespace-only input counts as empty and leaves provedorSelecionado unchanged.
        if (holder.edtProvedor.getText().toString().trim().equals("")) {
            Toast.makeText(SelecionarProvedorActivity.this, R.string.digite_provedor, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            provedorSelecionado = holder.edtProvedor.getText().toString().trim();
            return true;
        }
    }

    /**
     * On success the code is persisted before leaving, and finish() keeps this screen out of the
     * back stack; on failure the dialog closes and the user can edit and retry.
     */
    public void onReturnFromBuscarProvedor(ProgressDialog dialog, boolean bandeira) {
        if (bandeira) {
            SharedPreferences prefsPROV = getSharedPreferences("URLPREFS", 0);
            prefsPROV.edit().putString("lastProv", provedorSelecionado).apply();
            Intent it = new Intent(SelecionarProvedorActivity.this, LoginActivity.class);
            dialog.dismiss();
            startActivity(it);
            finish();
        } else {
            dialog.dismiss();
        }

    }
}
