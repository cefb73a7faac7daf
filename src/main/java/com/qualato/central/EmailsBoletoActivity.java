/*
 * Shows the customer's stored billing-slip e-mails in three collapsible sections and lets the user
 * choose which groups receive the slip, then sends that choice to the server. onCreate loads the
 * stored EmailBoleto records, initLayout builds the sections and links a master switch to three
 * checkboxes, and preencherCampos restores the saved selection. The switch and the checkboxes
 * share state through their listeners: the switch checks or clears all three boxes, and each box
 * turns the switch on, or off when it is the last one cleared. Saving asks for confirmation and
 * posts the request, and onReturnFromPostEmailsBoleto stores the accepted types and closes the
 * screen.
 */
package com.qualato.central;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Adapter.EmailAdapter;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.boletoEmail.AlterarEmailsBoleto;
import com.qualato.central.Model.boletoEmail.DadosClienteEmailBoleto;
import com.qualato.central.Model.boletoEmail.EmailBoleto;
import com.qualato.central.Model.boletoEmail.EnvelopeAlterarEmailsBoleto;
import com.qualato.central.Retrofit.AlterarEmailsBoletoCallback;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TemaAplicativo;

import java.util.ArrayList;
import java.util.List;

public class EmailsBoletoActivity extends BaseActivity {

    /**
     * Every e-mail record loaded from the local database in onCreate; initLayout groups it for
     * display and alterarEmailsBoleto searches it for the primary address.
     */
    private List<EmailBoleto> mEmailBoletoList;
    /**
     * Master switch whose checked state decides whether the request asks for slips by e-mail and
     * whether any types are sent.
     */
    private Switch switchPadrao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String chaveTema = getResources().getString(R.string.temaISuper);
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, chaveTema);

        setContentView(R.layout.activity_boleto_email);
        setupActionBar();
        mEmailBoletoList = new ArrayList<>();
        // The list must be filled before initLayout, which reads it to build the sections.
        // preencherCampos must run after initLayout so that restoring a checkbox also fires the
        // listener that turns the switch on.
        mEmailBoletoList.addAll(new EmailBoletoDao(this).getAll());
        initLayout();
        preencherCampos();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save item; the switch listener calls invalidateOptionsMenu, so this menu is
        // built again after each toggle.
        getMenuInflater().inflate(R.menu.menu_salvar_forma_pagamento, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Nothing is sent until the user confirms; Cancel only closes the dialog. The case has
            // no break, so the item still reaches the superclass call below.
            case R.id.menuSalvar:
                AlertDialog.Builder alerta = new AlertDialog.Builder(EmailsBoletoActivity.this);
                alerta.setMessage(getString(R.string.confirma_alteracao_emails_boleto));
                alerta.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alerta.setPositiveButton(R.string.confirmar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        alterarEmailsBoleto();
                    }
                });
                alerta.show();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initLayout() {

        // Drives the three checkboxes from the switch: on checks all of them, off clears all of
        // them. Each setChecked fires that box's own listener, which sets the switch only while
        // this listener is detached, so the calls do not loop.
        final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                invalidateOptionsMenu();

                if (switchPadrao.isChecked()) {
                    ((CheckBox) findViewById(R.id.chkCadastro)).setChecked(true);
                    ((CheckBox) findViewById(R.id.chkContatosGerais)).setChecked(true);
                    ((CheckBox) findViewById(R.id.chkContatosAdm)).setChecked(true);
                } else {
                    ((CheckBox) findViewById(R.id.chkCadastro)).setChecked(false);
                    ((CheckBox) findViewById(R.id.chkContatosGerais)).setChecked(false);
                    ((CheckBox) findViewById(R.id.chkContatosAdm)).setChecked(false);
                }
            }
        };

        switchPadrao = (Switch) findViewById(R.id.swDefinirFormaPagamento);
        switchPadrao.setOnCheckedChangeListener(onCheckedChangeListener);

        ((CheckBox) findViewById(R.id.chkCadastro)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // A checked box turns the switch on. The listener is removed around setChecked
                    // so the switch does not react by checking the other two boxes as well.
                    switchPadrao.setOnCheckedChangeListener(null);
                    switchPadrao.setChecked(true);
                    switchPadrao.setOnCheckedChangeListener(onCheckedChangeListener);
                } else {
                    // Clearing a box turns the switch off only when the other two boxes are also
                    // clear, so the switch is not left on with no box checked.
                    if (!((CheckBox) findViewById(R.id.chkContatosGerais)).isChecked() && !((CheckBox) findViewById(R.id.chkContatosAdm)).isChecked()) {
                        switchPadrao.setOnCheckedChangeListener(null);
                        switchPadrao.setChecked(false);
                        switchPadrao.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                }
            }
        });

        ((CheckBox) findViewById(R.id.chkContatosGerais)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same rule as for chkCadastro, tested against the registration and administrative
                // boxes.
                if (b) {
                    switchPadrao.setOnCheckedChangeListener(null);
                    switchPadrao.setChecked(true);
                    switchPadrao.setOnCheckedChangeListener(onCheckedChangeListener);
                } else {
                    if (!((CheckBox) findViewById(R.id.chkCadastro)).isChecked() && !((CheckBox) findViewById(R.id.chkContatosAdm)).isChecked()) {
                        switchPadrao.setOnCheckedChangeListener(null);
                        switchPadrao.setChecked(false);
                        switchPadrao.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                }
            }
        });

        ((CheckBox) findViewById(R.id.chkContatosAdm)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same rule again, tested against the registration and general-contacts boxes.
                if (b) {
                    switchPadrao.setOnCheckedChangeListener(null);
                    switchPadrao.setChecked(true);
                    switchPadrao.setOnCheckedChangeListener(onCheckedChangeListener);
                } else {
                    if (!((CheckBox) findViewById(R.id.chkCadastro)).isChecked() && !((CheckBox) findViewById(R.id.chkContatosGerais)).isChecked()) {
                        switchPadrao.setOnCheckedChangeListener(null);
                        switchPadrao.setChecked(false);
                        switchPadrao.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                }
            }
        });

        // Cor do botão do switch conforme o estado marcado/desmarcado
        if (Build.VERSION.SDK_INT >= 23) {
            // The two state sets pair by index with the two colors: gray when unchecked, the
            // accent color when checked. setThumbTintList needs API 23, which is why the block is
            // guarded.
            ColorStateList myColorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                            ContextCompat.getColor(getBaseContext(), R.color.colorGray),
                            ContextCompat.getColor(getBaseContext(), R.color.colorAccent)
                    }
            );
            switchPadrao.setThumbTintList(myColorStateList);
        }

        List<String> listaCad = new ArrayList<>();
        List<String> listaCon = new ArrayList<>();
        List<String> listaAdm = new ArrayList<>();

        // All three sections start hidden and appear only when at least one record of their type
        // exists, so a type with no e-mails shows no header.
        findViewById(R.id.layoutCadastro).setVisibility(View.GONE);
        findViewById(R.id.layoutContatosGerais).setVisibility(View.GONE);
        findViewById(R.id.layoutContatosAdm).setVisibility(View.GONE);

        // Records are split by their tipo code: C goes to registration, G to general contacts and
        // A to administrative contacts, and any other code is ignored. For example, codes C, A, C
        // give two addresses under registration and one under administrative.
        for (EmailBoleto item : mEmailBoletoList) {
            if (item.getTipo().equals("C")) {
                findViewById(R.id.layoutCadastro).setVisibility(View.VISIBLE);
                listaCad.add(item.getEmail());
            } else if (item.getTipo().equals("G")) {
                findViewById(R.id.layoutContatosGerais).setVisibility(View.VISIBLE);
                listaCon.add(item.getEmail());
            } else if (item.getTipo().equals("A")) {
                findViewById(R.id.layoutContatosAdm).setVisibility(View.VISIBLE);
                listaAdm.add(item.getEmail());
            }
        }

        // The three lists are final so that the header click listeners below can show and hide
        // them.
        final RecyclerView rvCadastro = (RecyclerView) findViewById(R.id.rvCadastro);
        rvCadastro.setAdapter(new EmailAdapter(this, listaCad));
        rvCadastro.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCadastro.addItemDecoration(new DividerItemDecoration(rvCadastro.getContext(), DividerItemDecoration.VERTICAL));


        final RecyclerView rvContatosGerais = (RecyclerView) findViewById(R.id.rvContatosGerais);
        rvContatosGerais.setAdapter(new EmailAdapter(this, listaCon));
        rvContatosGerais.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvContatosGerais.addItemDecoration(new DividerItemDecoration(rvContatosGerais.getContext(), DividerItemDecoration.VERTICAL));


        final RecyclerView rvContatosAdm = (RecyclerView) findViewById(R.id.rvContatosAdm);
        rvContatosAdm.setAdapter(new EmailAdapter(this, listaAdm));
        rvContatosAdm.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvContatosAdm.addItemDecoration(new DividerItemDecoration(rvContatosAdm.getContext(), DividerItemDecoration.VERTICAL));

        // Header clicks work as an accordion: the clicked section toggles, and the other two are
        // always collapsed with their arrows reset, so at most one list is open.
        findViewById(R.id.layoutCadastro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rvCadastro.getVisibility() == View.VISIBLE) {
                    rotateArrow(false, (ImageView) findViewById(R.id.ivSetaCadastro));
                    rvCadastro.setVisibility(View.GONE);
                } else {
                    rotateArrow(true, (ImageView) findViewById(R.id.ivSetaCadastro));
                    rvCadastro.setVisibility(View.VISIBLE);
                }
                rotateArrow(false, (ImageView) findViewById(R.id.ivSetaContatosGerais));
                rvContatosGerais.setVisibility(View.GONE);
                rotateArrow(false, (ImageView) findViewById(R.id.ivSetaContatosAdm));
                rvContatosAdm.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.layoutContatosGerais).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rvContatosGerais.getVisibility() == View.VISIBLE) {
                    rotateArrow(false, (ImageView) findViewById(R.id.ivSetaContatosGerais));
                    rvContatosGerais.setVisibility(View.GONE);
                } else {
                    rotateArrow(true, (ImageView) findViewById(R.id.ivSetaContatosGerais));
                    rvContatosGerais.setVisibility(View.VISIBLE);
                }
                rotateArrow(false, (ImageView) findViewById(R.id.ivSetaCadastro));
                rvCadastro.setVisibility(View.GONE);
                rotateArrow(false, (ImageView) findViewById(R.id.ivSetaContatosAdm));
                rvContatosAdm.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.layoutContatosAdm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rvContatosAdm.getVisibility() == View.VISIBLE) {
                    rotateArrow(false, (ImageView) findViewById(R.id.ivSetaContatosAdm));
                    rvContatosAdm.setVisibility(View.GONE);
                } else {
                    rotateArrow(true, (ImageView) findViewById(R.id.ivSetaContatosAdm));
                    rvContatosAdm.setVisibility(View.VISIBLE);
                }
                rotateArrow(false, (ImageView) findViewById(R.id.ivSetaCadastro));
                rvCadastro.setVisibility(View.GONE);
                rotateArrow(false, (ImageView) findViewById(R.id.ivSetaContatosGerais));
                rvContatosGerais.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 180 degrees marks an open section. 360 is a full turn, which looks the same as the unrotated
     * arrow.
     */
    private void rotateArrow(boolean rotate, ImageView view) {
        if (rotate) {
            view.setRotation(180);
        } else {
            view.setRotation(360);
        }
    }

    private void preencherCampos() {
        SharedPrefsCentral sharedPrefsCentral = SharedPrefsCentral.getInstance();
        // Reads the comma-separated type string that onReturnFromPostEmailsBoleto stores, and the
        // empty default checks nothing. For "C,A" the registration and administrative boxes are
        // checked, and their listeners turn the switch on. Boxes are only ever checked here, never
        // cleared.
        String tipos = sharedPrefsCentral.getValueUI("TiposEmailBoleto", "");

        if (tipos.contains("C")) {
            ((CheckBox) findViewById(R.id.chkCadastro)).setChecked(true);
        }
        if (tipos.contains("G")) {
            ((CheckBox) findViewById(R.id.chkContatosGerais)).setChecked(true);
        }
        if (tipos.contains("A")) {
            ((CheckBox) findViewById(R.id.chkContatosAdm)).setChecked(true);
        }
    }

    /**
     * Builds the update request from the current screen state, using the credentials and client
     * code stored in the USER_INFORMATION preferences. A missing client code is sent as 0.
     */
    private void alterarEmailsBoleto() {
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        String cnpjStr = sharedPreferences.getString("cnpj", null);
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao.criarChaveIntegracao(cnpjStr), sharedPreferences.getString("usuario", null));

        DadosClienteEmailBoleto dadosCliente = new DadosClienteEmailBoleto();
        dadosCliente.setCodigoCliente(sharedPreferences.getInt("codigo_cliente", 0));

        boolean cadastroChecked = ((CheckBox) findViewById(R.id.chkCadastro)).isChecked();
        boolean contatosGeraisChecked = ((CheckBox) findViewById(R.id.chkContatosGerais)).isChecked();
        boolean contatosAdmChecked = ((CheckBox) findViewById(R.id.chkContatosAdm)).isChecked();

        // When the switch is off, no types and no primary address are set, so only the opt-out
        // flag and the client code go out.
        dadosCliente.setReceberBoletoEmail(switchPadrao.isChecked());

        if (switchPadrao.isChecked()) {
            // Joins the checked codes with commas and drops the trailing one. For example,
            // registration plus administrative gives "C,A," and then "C,A".
            StringBuilder tipos = new StringBuilder();
            if (cadastroChecked) tipos.append("C,");
            if (contatosGeraisChecked) tipos.append("G,");
            if (contatosAdmChecked) tipos.append("A,");
            tipos.deleteCharAt(tipos.length()-1);
            dadosCliente.setTiposEmail(tipos.toString());

            // The primary address is the first registration-type record, and only when the
            // registration box is checked; otherwise no primary address is set.
            for (EmailBoleto emailBoleto : mEmailBoletoList) {
                if (emailBoleto.getTipo().equals("C") && cadastroChecked) {
                    dadosCliente.setEmailPrincipal(emailBoleto.getEmail());
                    break;
                }
            }
        }


        AlterarEmailsBoleto alterarEmailsBoleto = new AlterarEmailsBoleto(autenticacao, dadosCliente);

        EnvelopeAlterarEmailsBoleto envelope = new EnvelopeAlterarEmailsBoleto(alterarEmailsBoleto);

        AlterarEmailsBoletoCallback callback = new AlterarEmailsBoletoCallback(this, sharedPreferences.getString("host_base", null));
        callback.alterarEmailsBoleto(envelope);
    }

    /**
     * Stores the types string under the key that preencherCampos reads, so the next opening of the
     * screen restores this selection. It then reports RESULT_EMAILS to the caller and closes the
     * screen.
     */
    public void onReturnFromPostEmailsBoleto(String tipos) {
        SharedPrefsCentral sharedPrefsCentral = SharedPrefsCentral.getInstance();

        sharedPrefsCentral.insertValueUI("TiposEmailBoleto", tipos);
        setResult(MinhaContaFragment.RESULT_EMAILS);
        finish();
    }

}
