/*
 * Lets the user request a suspension of one contract passed in the intent, giving a number of
 * days, a reason and optionally a contact. onCreate applies the theme and binds the views, starts
 * the contact-list request, fills in the contract fields and today's date, then shows a
 * confirmation dialog whose cancel button closes the screen. Typing a day count updates the end
 * date. The toolbar action validates the form and sends the request. onReturnFromPost closes the
 * loading dialog and shows either a summary dialog or the server's error text, using mServico to
 * tell which request the shared callback belongs to.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ChatContato;
import com.qualato.central.Model.ChatListarContatos.ChatListarContatos;
import com.qualato.central.Model.ChatListarContatos.DadosCliente;
import com.qualato.central.Model.ChatListarContatos.EnvelopeChatListarContatos;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.Model.suspendercontrato.DadosContrato;
import com.qualato.central.Model.suspendercontrato.EnvelopeSuspenderContrato;
import com.qualato.central.Model.suspendercontrato.SuspenderContrato;
import com.qualato.central.Retrofit.EnviarChatListarContatos;
import com.qualato.central.Retrofit.EnviarSupenderContratoCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.Formatter;
import com.qualato.central.Util.LoadingDialogHelper;
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.dialog.SuspensaoContratoResumoDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SuspenderContratoActivity extends BaseActivity implements JsonResponseInterface {

    private TextView txtNumero;
    private TextView txtPlano;
    private EditText edtQuantidadeEmDias;
    private TextView txtInicioSuspensao;
    private TextView txtFimSuspensao;
    private Spinner spnContatoSolicitar;
    private EditText edtMotivo;
    private ChatCentral chatCentral = ChatCentral.getInstance();
    /**
     * Read from the "Contrato" serializable extra in init. Both updateView and the request read
     * it, so the intent must carry it.
     */
    private Contrato mContrato;
    /**
     * Names the pending request. It is set to "suspenderContrato" just before sending and cleared
     * when the matching reply arrives, so a later reply is not handled as a suspension.
     */
    private String mServico = "";
    /**
     * Backing list for the spinner. Index 0 is the "Selecione" placeholder added by setContatos.
     */
    private List<ChatContato> mContatos = new ArrayList<>();
    /**
     * Stays null until a spinner item is selected. Both null and the placeholder send an empty
     * contact.
     */
    private ChatContato mContatoSelecionado;
    private LoadingDialogHelper loadingDialogHelper = new LoadingDialogHelper();
    /**
     * Timestamp of the last submit attempt, shown in the summary dialog. It is only set on Android
     * O and later, so on older versions it stays null.
     */
    private String dataAgora;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TemaAplicativo t = new TemaAplicativo();
        t.escolhaTemaDois(this, getResources().getString(R.string.temaISuper));

        setContentView(R.layout.activity_suspender_contrato);

        // init must run before updateView, because it binds the views and loads the mContrato that
        // updateView reads.
        init();

        isMinhaInternet();

        updateView();
    }

    private void updateView() {
        txtNumero.setText(mContrato.getContratoNumero());
        txtPlano.setText(mContrato.getPlanosDescricao());

        // The start date is always today in dd/MM/yyyy. suspenderContrato later parses this same
        // text back for the request.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date date = new Date();

        txtInicioSuspensao.setText(formatter.format(date));

        // The confirmation dialog appears only after the fields are filled.
        aviso();
    }

    private void init() {
        txtNumero = findViewById(R.id.txtNumero);
        txtPlano = findViewById(R.id.txtPlano);
        edtQuantidadeEmDias = findViewById(R.id.edtQuantidadeEmDias);
        txtInicioSuspensao = findViewById(R.id.txtInicioSuspensao);
        txtFimSuspensao = findViewById(R.id.txtFimSuspensao);
        spnContatoSolicitar = findViewById(R.id.spnContatoSolicitar);
        edtMotivo = findViewById(R.id.edtMotivo);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mContrato = (Contrato) getIntent().getSerializableExtra("Contrato");

        edtQuantidadeEmDias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text. Typing 30 shows the date 30 days after today, and
                // Calendar rolls over the ends of months and years. Clearing the field clears the
                // end date. Integer.parseInt throws NumberFormatException for text that does not
                // fit an int, and the end date is then cleared.
                if (s.length() > 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Calendar mCalendar = Calendar.getInstance();
                    try {
                        mCalendar.add(Calendar.DATE, Integer.parseInt(s.toString()));
                        txtFimSuspensao.setText(formatter.format(mCalendar.getTime()));
                    } catch (NumberFormatException e) {
                        txtFimSuspensao.setText("");
                    }
                } else {
                    txtFimSuspensao.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Contacts are requested during init, before the spinner listener is attached.
        listarContatos();


        spnContatoSolicitar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item's toString is compared with each contact's name. If several
                // contacts share a name, the last one wins. If none matches, the previous choice
                // is kept.
                String selecionado = spnContatoSolicitar.getSelectedItem().toString();
                for (ChatContato c : mContatos) {
                    if (c.getNome().equals(selecionado)) {
                        mContatoSelecionado = c;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void listarContatos() {
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION",
                MODE_PRIVATE);

        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();

        // Authentication uses the integration key derived from the stored cnpj plus the stored
        // user. Preferences that were never saved pass null.
        Autenticacao a = new Autenticacao(chaveIntegracao.criarChaveIntegracao(
                preferences.getString("cnpj", null)),
                preferences.getString("usuario", null)
        );

        // Sends 0 when codigo_cliente was never stored.
        DadosCliente dc = new DadosCliente(preferences.getInt("codigo_cliente", 0));

        ChatListarContatos cc = new ChatListarContatos(a, dc);

        EnvelopeChatListarContatos ecc = new EnvelopeChatListarContatos(cc);

        EnviarChatListarContatos enviarChatListarContatos = new EnviarChatListarContatos(preferences.getString("host_base",
                null), this);

        // The request is sent without waiting for a reply, and mServico is left unchanged here.
        enviarChatListarContatos.enviarChatListarContatosCallback(ecc);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reuses the password-change menu layout. Its menuAlterarSenha item acts as the submit
        // action on this screen.
        getMenuInflater().inflate(R.menu.menu_alterar_senha, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow behaves like Back.
                onBackPressed();
                break;
            case R.id.menuAlterarSenha:

                suspenderContrato();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void suspenderContrato() {

        // The timestamp is taken before validation, so every attempt refreshes it, even one that
        // is rejected.
        gerarDataHora();

        if (edtMotivo.getText().toString().isEmpty()) {
            Toast.makeText(this,"Informe um motivo para a suspenção do contrato!", Toast.LENGTH_SHORT).show();
        } else if (!edtQuantidadeEmDias.getText().toString().matches("\\d{1,9}")) {
            Toast.makeText(this,"Informe a quantidade em dias de suspensção!", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(edtQuantidadeEmDias.getText().toString()) <= 29) {
            Toast.makeText(this,"A quantidade em dias precisa ter no mínimo 30 dias!", Toast.LENGTH_SHORT).show();
        } else {

            // The loading dialog stays open until onReturnFromPost closes it.
            loadingDialogHelper.mostrarLoadingDialog(this, getString(R.string.carregando));

            mServico = "suspenderContrato";

            SharedPreferences preferences = getSharedPreferences("USER_INFORMATION",
                    MODE_PRIVATE);

            ChaveIntegracao chaveIntegracao = new ChaveIntegracao();

            Autenticacao a = new Autenticacao(chaveIntegracao.criarChaveIntegracao(
                    preferences.getString("cnpj", null)),
                    preferences.getString("usuario", null)
            );

            DadosContrato dc = new DadosContrato();

            // With no choice or the placeholder, an empty contact string is sent. Otherwise the
            // contact's id is sent as text.
            if (mContatoSelecionado != null && (!mContatoSelecionado.getNome().equals("Selecione"))) {
                dc.setContact(String.valueOf(mContatoSelecionado.getId()));
            } else {
                dc.setContact("");
            }

            dc.setCustomerId(String.valueOf(preferences.getInt("codigo_cliente", 0)));
            dc.setDuration(Integer.parseInt(edtQuantidadeEmDias.getText().toString()));
            dc.setReason(edtMotivo.getText().toString());
            dc.setUser(preferences.getString("usuario", null));
            dc.setContractId(mContrato.getContratoNumero());

            try {
                // On ParseException the start date stays unset on DadosContrato, and the request
                // is still sent.
                dc.setStartDate(Formatter.formataDataBanco(txtInicioSuspensao.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SuspenderContrato sc = new SuspenderContrato();
            sc.setmAutenticacao(a);
            sc.setDadosContrato(dc);

            EnvelopeSuspenderContrato es = new EnvelopeSuspenderContrato(sc);

            EnviarSupenderContratoCallback enviarSupenderContratoCallback = new EnviarSupenderContratoCallback(preferences.getString("host_base",
                    null), this);

            // The sender is given this activity, which implements JsonResponseInterface for the
            // reply.
            enviarSupenderContratoCallback.enviarSuspenderContrato(es);

        }
    }


    @Override
    public void onReturnFromPost(JsonObject response, boolean isSuccess) {
        // Closed first on every outcome. A null response shows nothing else.
        loadingDialogHelper.fecharLoadingDialog();
        if (isSuccess && response != null) {
            if (mServico.equals("suspenderContrato")) {
                mServico = "";
                // The summary values are read from the screen when the reply arrives, so edits
                // made after submitting appear in the dialog.
                String dataInicio = txtInicioSuspensao.getText().toString();
                String dataQuantidadeEmDias = edtQuantidadeEmDias.getText().toString();
                String dataFim = txtFimSuspensao.getText().toString();
                SuspensaoContratoResumoDialog.newInstance(mContrato.getPlanosDescricao(), dataAgora, dataQuantidadeEmDias, dataInicio, dataFim)
                        .show(getSupportFragmentManager(), "custom_dialog");
                // The server's result text is shown as a toast alongside the summary dialog.
                Toast.makeText(this, response.get("result").getAsString(), Toast.LENGTH_SHORT).show();
            } else if (mServico.equals("ChatListarContatos")) {
                mServico = "";
            }
        } else if (response != null) {
            // A failure that carries a body shows its erro_desc text.
            Toast.makeText(this, response.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void setErrorContato(JsonObject json) {
        Toast.makeText(this, json.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Preenche o spinner de contatos
     */
    public void setContatos(List<ChatContato> chatContatos) {
        // The placeholder goes ahead of the server's contacts. The list is never cleared, so a
        // second call appends another placeholder and repeats the contacts.
        mContatos.add(new ChatContato(0, "Selecione"));
        mContatos.addAll(chatContatos);
        ArrayAdapter<ChatContato> spinnerArrayAdapter =
                new ArrayAdapter<>(getBaseContext(),
                        android.R.layout.simple_spinner_dropdown_item, mContatos);
        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnContatoSolicitar.setAdapter(spinnerArrayAdapter);

        if (!mContatos.isEmpty()) {
            // Index 0 is the placeholder. onItemSelected then records it, which leads to an empty
            // contact on submit.
            spnContatoSolicitar.setSelection(0);// Mostra o primeiro item da lista
            spnContatoSolicitar.setEnabled(true);
        } else {
            spnContatoSolicitar.setEnabled(false);
        }
    }

    private void aviso() {
        final AlertDialog.Builder alertDialogConf =
                new AlertDialog.Builder(this);
        alertDialogConf.setTitle(R.string.atencao);
        alertDialogConf.setMessage(R.string.desejasuspendercontrato);
        // Ok only dismisses the dialog, while CANCELAR also finishes the activity.
        alertDialogConf.setPositiveButton("Ok",
                (dialog, which) -> {
                });
        alertDialogConf.setNegativeButton("CANCELAR",
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
        final AlertDialog alerta = alertDialogConf.create();
        // Touching outside the dialog does not close it, so one of the two buttons has to be
        // chosen.
        alerta.setCanceledOnTouchOutside(false);
        alerta.show();
    }

    private void isMinhaInternet() {
    }

    private void gerarDataHora() {
        // LocalDateTime needs API level 26 (O). Below that, dataAgora keeps its previous value.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            dataAgora = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        }
    }

}
