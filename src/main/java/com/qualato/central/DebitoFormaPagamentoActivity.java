/*
 * Lets the user choose a bank, an optional operation, a branch and an account for direct-debit
 * payment, and sends that change to the server. The shared state is mDebitoConta. It comes from
 * the launching Intent or starts empty, the pickers write into it through setBancoSelecionado and
 * setOperacaoSelecionada, and refresh redraws the labels from it. Saving runs from the menu
 * through validarCampos and a confirmation dialog to alterarFormaPagamento, which copies the typed
 * fields into the model and posts it. onReturnFromPost then hands the model back to the caller as
 * the activity result and closes. The bank list is fetched both to open the bank picker and, when
 * editing, to restore the stored bank's operations.
 */
package com.qualato.central;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qualato.central.Adapter.BancoAdapter;
import com.qualato.central.Adapter.OperacaoAdapter;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.DebitoConta;
import com.qualato.central.Model.alterarFormaPagamento.AlterarFormaPagamento;
import com.qualato.central.Model.alterarFormaPagamento.DadosDebito;
import com.qualato.central.Model.alterarFormaPagamento.DadosPagamento;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarBancos.EnvelopeListarBancos;
import com.qualato.central.Model.listarBancos.ListarBancos;
import com.qualato.central.Model.listarOperacao.Operacao;
import com.qualato.central.Retrofit.AlterarFormaPagamentoCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Retrofit.ListarBancosCallback;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TemaAplicativo;

import java.util.List;

/**
 * Implements JsonResponseInterface so that the save request can report back through
 * onReturnFromPost.
 */
public class DebitoFormaPagamentoActivity extends BaseActivity implements JsonResponseInterface {
    /**
     * Branch and account inputs are read into the model only when saving, not while the user
     * types.
     */
    private EditText mEdtAgencia, mEdtConta;
    /**
     * Never null after onCreate; the pickers and the save all change this same instance in place.
     */
    private DebitoConta mDebitoConta;
    private Switch switchPadrao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so that the inflated views pick it up.
        String temaEscolhido = getResources().getString(R.string.temaISuper);
        TemaAplicativo temaAplicativoDois = new TemaAplicativo();
        temaAplicativoDois.escolhaTemaDois(this, temaEscolhido);

        setContentView(R.layout.activity_debito_forma_pagamento);
        setupActionBar();

        // With no extra, start from an empty model and skip the fetch. With an existing model,
        // fetch banks silently (false) so the stored bank gets its operation list from the fresh
        // data.
        if ((mDebitoConta= (DebitoConta) getIntent().getSerializableExtra("DebitoConta")) == null){
            mDebitoConta = new DebitoConta();
        }else{
            listarBancos(false);

            // An operation code of "0" is treated as no operation, and the row keeps its layout
            // visibility.
            if (mDebitoConta.getOperacao() !=null && !mDebitoConta.getOperacao().getCodigo().equals("0")) {
                // uma operação já informada: mostra o campo preenchido
                findViewById(R.id.layoutOperacao).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tvOperacao)).setText(mDebitoConta.getOperacao().getCodigo());
            }
        }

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
        getMenuInflater().inflate(R.menu.menu_salvar_forma_pagamento, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled here; every other item, the Up arrow included, goes on to
        // super.
        switch (item.getItemId()){
            case R.id.menuSalvar:{
                // Validation runs first, so the confirmation dialog appears only when bank,
                // branch, account and any required operation are filled in.
                if (validarCampos()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.confirmar_alteracao_formaPagamento, getString(R.string.debito_conta)));

                    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });

                    builder.setPositiveButton(R.string.confirmar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The request is sent only after the user confirms; cancelling just
                            // closes the dialog and leaves the model unchanged.
                            alterarFormaPagamento();
                        }
                    });

                    builder.show();
                }



                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void initLayout() {
        // Debit is shown as the default payment form, and the switch is locked in the checked
        // position so the user cannot turn it off.
        findViewById(R.id.layoutConfiguracao).setVisibility(View.VISIBLE);
        switchPadrao = findViewById(R.id.swDefinirFormaPagamento);
        switchPadrao.setChecked(true);
        switchPadrao.setEnabled(false);

        // setThumbTintList on Switch exists only from API 23; on older devices the thumb keeps its
        // default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int colorDark = ContextCompat.getColor(getBaseContext(), R.color.colorGray);
            int colorAccent = ContextCompat.getColor(getBaseContext(), R.color.colorAccent);

            // A ColorStateList uses the first state set that matches: unchecked gives gray and
            // checked gives accent. Because the switch is locked checked, accent is what shows.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked}, // unchecked state
                    new int[]{android.R.attr.state_checked},  // checked state
            };

            int[] colors = new int[]{
                    colorDark,
                    colorAccent

            };

            ColorStateList myColorStateList = new ColorStateList(states, colors);
            switchPadrao.setThumbTintList(myColorStateList);
        }

        mEdtAgencia = findViewById(R.id.etAgencia);
        mEdtConta = findViewById(R.id.etConta);

        // Each tap fetches the bank list again and passes true, so the result opens the picker
        // instead of only updating operations.
        findViewById(R.id.layoutBanco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listarBancos(true);
            }
        });

        findViewById(R.id.layoutOperacao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOperacao();
            }
        });
    }

    /**
     * Fills all four fields once, at creation. For example, a bank with code 001 and description
     * ABC shows as "001 - ABC". A null bank or operation shows as an empty label.
     */
    private void preencherCampos(){
        if(mDebitoConta !=null) {
            if (mDebitoConta.getBanco() != null)
                ((TextView) findViewById(R.id.tvBanco)).setText(String.format("%s - %s", mDebitoConta.getBanco().getCodigo(), mDebitoConta.getBanco().getDescricao()));
            else
                ((TextView) findViewById(R.id.tvBanco)).setText("");

            if (mDebitoConta.getOperacao() != null)
                ((TextView) findViewById(R.id.tvOperacao)).setText(mDebitoConta.getOperacao().getCodigo());
            else
                ((TextView) findViewById(R.id.tvOperacao)).setText("");

            ((TextView) findViewById(R.id.etAgencia)).setText(mDebitoConta.getAgencia());
            ((TextView) findViewById(R.id.etConta)).setText(mDebitoConta.getConta());
        }
    }

    /**
     * Unlike preencherCampos, leaves branch and account alone, so text the user has already typed
     * survives a picker selection.
     */
    private void refresh(){
        if(mDebitoConta !=null) {

            if (mDebitoConta.getBanco() != null) {
                ((TextView) findViewById(R.id.tvBanco)).setText(String.format("%s - %s", mDebitoConta.getBanco().getCodigo(), mDebitoConta.getBanco().getDescricao()));
            } else {
                ((TextView) findViewById(R.id.tvBanco)).setText("");
            }

            if (mDebitoConta.getOperacao() != null) {
                ((TextView) findViewById(R.id.tvOperacao)).setText(mDebitoConta.getOperacao().getCodigo());
            } else {
                ((TextView) findViewById(R.id.tvOperacao)).setText("");
            }
        }
    }

    /**
     * Clears any earlier operation because operations belong to a bank. The operation row shows
     * only when the new bank lists at least one operation, which is the same test validarCampos
     * uses to require one.
     */
    public void setBancoSelecionado(Banco banco){
        mDebitoConta.setBanco(banco);
        mDebitoConta.setOperacao(null);

        if (banco.getOperacoes().size() > 0)
            findViewById(R.id.layoutOperacao).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.layoutOperacao).setVisibility(View.GONE);

        refresh();
    }

    /**
     * Builds a full-screen dialog with no title, a search box and a list. The adapter receives the
     * dialog along with the activity, and the back icon just dismisses it.
     */
    private void showDialogBanco(List<Banco> mBancos) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.dialog_select_busca, null, false);
        dialog.setContentView(promptView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);

        // The window size is set after setContentView so the dialog fills the screen instead of
        // wrapping its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final EditText edtBuscar = promptView.findViewById(R.id.edtBusca);
        final ImageView imgVoltar = promptView.findViewById(R.id.imgVoltar);
        final RecyclerView rvData = promptView.findViewById(R.id.rvLista);
        rvData.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvData.addItemDecoration(new DividerItemDecoration(rvData.getContext(), LinearLayoutManager.VERTICAL));

        imgVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        final BancoAdapter bAdapter = new BancoAdapter(DebitoFormaPagamentoActivity.this, dialog, mBancos);
        rvData.setAdapter(bAdapter);

        edtBuscar.setHint(getString(R.string.nome_banco));
        edtBuscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-filters the adapter with the whole current text, not just the
                // typed character.
                bAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Keeps the selected bank and only swaps the operation before redrawing the labels.
     */
    public void setOperacaoSelecionada(Operacao operacao){
        mDebitoConta.setOperacao(operacao);

        refresh();
    }

    /**
     * Same search dialog as the bank picker, but it lists the operations of the bank currently in
     * mDebitoConta, so a bank must already be set when this opens.
     */
    private void showDialogOperacao() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.dialog_select_busca, null, false);
        dialog.setContentView(promptView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final EditText edtBuscar = promptView.findViewById(R.id.edtBusca);
        final ImageView imgVoltar = promptView.findViewById(R.id.imgVoltar);
        final RecyclerView rvData = promptView.findViewById(R.id.rvLista);
        rvData.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvData.addItemDecoration(new DividerItemDecoration(rvData.getContext(), LinearLayoutManager.VERTICAL));

        imgVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        final OperacaoAdapter mOperacaoAdapter = new OperacaoAdapter(DebitoFormaPagamentoActivity.this, dialog, mDebitoConta.getBanco().getOperacoes());
        rvData.setAdapter(mOperacaoAdapter);

        edtBuscar.setHint(getString(R.string.nome_banco));
        edtBuscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mOperacaoAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Authenticates with an integration key built from the stored cnpj plus the stored usuario,
     * wraps the request in an envelope, and sends it to the stored host_base. The flag is passed
     * along with the request.
     */
    public void listarBancos(boolean isShowDialog){
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        final ChaveIntegracao criarChave = new ChaveIntegracao();
        final Autenticacao auth = new Autenticacao(criarChave.criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));

        final ListarBancos mListarBancos = new ListarBancos(auth);
        final EnvelopeListarBancos envelopeListarBancos = new EnvelopeListarBancos(mListarBancos);

        final ListarBancosCallback listarBancosCallback = new ListarBancosCallback(DebitoFormaPagamentoActivity.this, preferences.getString("host_base", null));
        listarBancosCallback.listarBancos(envelopeListarBancos, isShowDialog);
    }

    /**
     * With true, opens the picker with the full list. With false, finds the stored bank in the
     * fresh list by equals and copies that bank's operations onto the model's own bank instance.
     */
    public void onReturnListarBancos(List<Banco> mBancos, boolean isShowDialog){
        if (isShowDialog) {
            showDialogBanco(mBancos);
        }else{
            int indiceBanco = mBancos.indexOf(mDebitoConta.getBanco());
            if (mDebitoConta.getBanco() != null && indiceBanco >= 0) {
                Banco mBanco = mBancos.get(indiceBanco);
                mDebitoConta.getBanco().setOperacoes(mBanco.getOperacoes());
            }
        }

    }

    /**
     * Copies the typed branch and account into the model first, so both the request and the model
     * returned in onReturnFromPost carry them.
     */
    private void alterarFormaPagamento(){
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        final ChaveIntegracao criarChave = new ChaveIntegracao();
        final Autenticacao auth = new Autenticacao(criarChave.criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));

        mDebitoConta.setAgencia(mEdtAgencia.getText().toString());
        mDebitoConta.setConta(mEdtConta.getText().toString());

        DadosPagamento dadosPagamento = new DadosPagamento();
        // The client code defaults to 0 when none is stored.
        dadosPagamento.setCodigoCliente(preferences.getInt("codigo_cliente", 0));
        // Card data is sent as null, since only the debit fields are filled in.
        dadosPagamento.setDadosCartao(null);

        DadosDebito debito = new DadosDebito();
        debito.setBanco(mDebitoConta.getBanco().getCodigo());

        // The operation is optional; when none was chosen, the field is left unset.
        if (mDebitoConta.getOperacao()!=null)
            debito.setOperacao(mDebitoConta.getOperacao().getCodigo());

        debito.setAgencia(mDebitoConta.getAgencia());
        debito.setConta(mDebitoConta.getConta());

        dadosPagamento.setDadosDebito(debito);
        // The form code "D" goes in the same payload as the debit data.
        dadosPagamento.setFormaPagamento("D");

        AlterarFormaPagamento mAlterarFormaPagamento = new AlterarFormaPagamento(auth, dadosPagamento);
        EnvelopeAlterarFormaPagamento envelopeAlterarForma = new EnvelopeAlterarFormaPagamento(mAlterarFormaPagamento);

        // The activity is passed twice: once as the context and once as the JsonResponseInterface
        // it implements.
        AlterarFormaPagamentoCallback pagamentoCallback = new AlterarFormaPagamentoCallback(this, preferences.getString("host_base", null), this);
        pagamentoCallback.alterarFormaPagamento(envelopeAlterarForma);

    }

    /**
     * Checks bank, branch, account and operation in that order, stopping at the first failure with
     * a toast. Empty text fails, but text made only of spaces passes. An operation is required
     * only when the chosen bank lists any.
     */
    private boolean validarCampos(){
        if (mDebitoConta.getBanco() == null){
            Toast.makeText(this, getString(R.string.informe_banco), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mEdtAgencia.getText().toString().isEmpty()){
            Toast.makeText(this, getString(R.string.informe_agencia), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mEdtConta.getText().toString().isEmpty()){
            Toast.makeText(this, getString(R.string.informe_conta), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mDebitoConta.getBanco().getOperacoes() != null && mDebitoConta.getBanco().getOperacoes().size() > 0 && mDebitoConta.getOperacao()==null){
            Toast.makeText(this, getString(R.string.informe_operacao), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean isShowResponse) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("DebitoConta", mDebitoConta);

        setResult(MinhaContaFragment.RESULT_DEBITO,returnIntent);
        finish();
    }


}
