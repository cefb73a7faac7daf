/*
 * onCreate reads the debt and its instalment options from the intent, shows amount and due date,
 * and asks the server for the customer's cards. The reply reaches
 * onReturnFromCartoesPagamentoListar, which fills mCartoes and the spinner in the same order.
 * Tapping the instalment field opens a bottom sheet whose adapter calls onReturnFromAdapter to set
 * mQuantidadeParcelas. The pay button validates the form and asks for confirmation; pagar then
 * builds the request, whose outcome arrives in onReturnFromPost. Each request shows a progress
 * dialog that its callback dismisses.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qualato.central.Adapter.PagarDebitosParcelasAdapter;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesPagamentoListar.CartoesPagamentoListar;
import com.qualato.central.Model.CartoesPagamentoListar.EnvelopeCartoesPagamentoListar;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.PagamentoCartaoCredito.DadosPagamento;
import com.qualato.central.Model.PagamentoCartaoCredito.EnvelopePagamentoCartaoCredito;
import com.qualato.central.Model.PagamentoCartaoCredito.PagamentoCartaoCredito;
import com.qualato.central.Retrofit.EnviarCartoesPagamentoListar;
import com.qualato.central.Retrofit.EnviarPagamentoCartaoCredito;
import com.qualato.central.Util.CardMaskUtil;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.Mask;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Pays one pending debt with a saved credit card of an accepted brand, or with one typed for this
 * payment only (sent with idCartao 0); the user picks the number of instalments and types the CVV.
 * The result goes back to the caller under DetalheDebitosPendentesDoisActivity.PAGAMENTO_REALIZADO_EXTRA.
 */
public class PagarDebitoActivity extends BaseActivity {

    private DebitosPendentes mDebito;
    private List<ParcelasDisponiveis> mParcelas;
    /**
     * Parallel to the spinner: entry i of the spinner is mCartoes.get(i). Both are filled
     * together, and pagar looks up the card by position.
     */
    private final List<CartaoCliente> mCartoes = new ArrayList<>();
    /**
     * Stays 0 until an option is picked in the bottom sheet; confirmarPagamento refuses 0 or less.
     */
    private int mQuantidadeParcelas;

    private Spinner spnCartoes;
    private TextView tvParcelas;
    private EditText etCvv;
    private CheckBox cbNovoCartao;
    private EditText etNumeroCartao, etValidade, etPortador;
    private BottomSheetDialog dialogParcelas;
    /**
     * Reassigned for each request and dismissed in that request's callback.
     */
    private ProgressDialog progress;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagar_debito);

        // The debt extra is required, since mDebito is dereferenced a few lines below; a missing
        // extra ends in NullPointerException.
        mDebito = (DebitosPendentes) getIntent().getSerializableExtra("DebitoPendenteExtra");
        mParcelas = (List<ParcelasDisponiveis>) getIntent().getSerializableExtra("ParcelasDisponiveisExtra");

        spnCartoes = findViewById(R.id.spnCartoes);
        tvParcelas = findViewById(R.id.tvParcelas);
        etCvv = findViewById(R.id.etCvv);
        cbNovoCartao = findViewById(R.id.cbNovoCartao);
        etNumeroCartao = findViewById(R.id.etNumeroCartao);
        etValidade = findViewById(R.id.etValidade);
        etPortador = findViewById(R.id.etPortador);
        // The number field groups digits in fours as they are typed. The validity field takes the
        // MM/YYYY shape that confirmarPagamento checks.
        etNumeroCartao.addTextChangedListener(CardMaskUtil.insert(etNumeroCartao));
        etValidade.addTextChangedListener(Mask.insert("##/####", etValidade));
        // Only toggles visibility; confirmarPagamento and pagar read the checkbox, not whether the
        // fields are visible.
        cbNovoCartao.setOnCheckedChangeListener((b, novo) -> findViewById(R.id.layoutNovoCartao).setVisibility(novo ? View.VISIBLE : View.GONE));

        // Brazilian currency format, so 1234.5 is shown as R$ 1.234,50.
        NumberFormat moeda = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        ((TextView) findViewById(R.id.tvValorPagar)).setText(moeda.format(mDebito.getValorAtualizado()));
        ((TextView) findViewById(R.id.tvVencimentoPagar)).setText(formatarData(mDebito.getVencimento()));

        tvParcelas.setOnClickListener(v -> mostrarParcelas());
        findViewById(R.id.btnPagar).setOnClickListener(v -> confirmarPagamento());

        listarCartoes();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** "2024-05-10" becomes "10/05/2024"; other text is shown as it is. */
    private String formatarData(String data) {
        try {
            // Any parsing failure returns the input unchanged, and a null date is returned as
            // null.
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(data);
            return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(d);
        } catch (Exception e) {
            return data;
        }
    }

    private Autenticacao autenticacao(SharedPreferences prefs) {
        // Every request carries a key derived from the stored CNPJ plus the stored user name, both
        // read fresh from the preferences on each call.
        return new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null)), prefs.getString("usuario", null));
    }

    private void listarCartoes() {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        com.qualato.central.Model.CartoesPagamentoListar.DadosPagamento dados = new com.qualato.central.Model.CartoesPagamentoListar.DadosPagamento();
        // 0 when no customer code is stored.
        dados.setCodigoCliente(prefs.getInt("codigo_cliente", 0));

        // Not cancelable; it stays up until onReturnFromCartoesPagamentoListar dismisses it.
        progress = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_cartoes), false, false);
        new EnviarCartoesPagamentoListar(prefs.getString("host_base", null), this)
                .requestCartoes(new EnvelopeCartoesPagamentoListar(new CartoesPagamentoListar(autenticacao(prefs), dados)));
    }

    /**
     * Keeps only the cards whose brand the debt accepts; the spinner shows brand and masked number.
     */
    public void onReturnFromCartoesPagamentoListar(List<CartaoCliente> cartoes, boolean sucesso) {
        progress.dismiss();
        // Cleared first so that a repeated reply replaces the list instead of appending to it,
        // keeping mCartoes aligned with the new spinner adapter.
        mCartoes.clear();
        List<String> descricoes = new ArrayList<>();
        if (sucesso && cartoes != null) {
            for (CartaoCliente cartao : cartoes) {
                // An empty brand list accepts every card. Otherwise the brand must be equal, so
                // brands [VISA] keep a VISA card and drop a MASTER one.
                if (mDebito.getBandeirasDisponiveis().isEmpty() || mDebito.getBandeirasDisponiveis().contains(cartao.getCartaoBandeira())) {
                    mCartoes.add(cartao);
                    descricoes.add(cartao.getCartaoBandeira() + " " + cartao.getCartaoNumeroV());
                }
            }
        }
        // Warns only when the request worked but no card passed the filter; on failure the spinner
        // is simply left empty.
        if (sucesso && mCartoes.isEmpty()) {
            Toast.makeText(this, R.string.nenhum_cartao_aceito, Toast.LENGTH_LONG).show();
        }
        spnCartoes.setAdapter(new ArrayAdapter<>(this, R.layout.item_card_spinner, descricoes));
    }

    private void mostrarParcelas() {
        // A new list and sheet are built on every tap, and dialogParcelas keeps the latest one so
        // onReturnFromAdapter can close it.
        RecyclerView rvParcelas = new RecyclerView(this);
        rvParcelas.setLayoutManager(new LinearLayoutManager(this));
        rvParcelas.setAdapter(new PagarDebitosParcelasAdapter(this, mParcelas));

        dialogParcelas = new BottomSheetDialog(this);
        dialogParcelas.setContentView(rvParcelas);
        dialogParcelas.show();
    }

    /**
     * Called by PagarDebitosParcelasAdapter when an instalment option is tapped.
     */
    public void onReturnFromAdapter(String descricao, int quantidadeParcelas) {
        mQuantidadeParcelas = quantidadeParcelas;
        tvParcelas.setText(descricao);
        // Guards against a call that arrives before any sheet was shown.
        if (dialogParcelas != null) {
            dialogParcelas.dismiss();
        }
    }

    private void confirmarPagamento() {
        boolean novo = cbNovoCartao.isChecked();
        // With no cards the spinner is empty and its position is -1, so either test stops here
        // before pagar would index mCartoes.
        if (!novo && (mCartoes.isEmpty() || spnCartoes.getSelectedItemPosition() < 0)) {
            Toast.makeText(this, R.string.selecione_um_cartao, Toast.LENGTH_SHORT).show();
            return;
        }
        // Counts digits only, so separators do not help reach the minimum of 13.
        if (novo && CardMaskUtil.unmask(etNumeroCartao.getText().toString()).length() < 13) {
            etNumeroCartao.setError(getString(R.string.numero_invalido));
            return;
        }
        // Needs month 01 to 12 and a four-digit year. 07/2027 passes, while 13/2027 and 7/27 fail;
        // the year is not compared with today.
        if (novo && !etValidade.getText().toString().matches("(0[1-9]|1[0-2])/\\d{4}")) {
            etValidade.setError(getString(R.string.preenchaCorretamente));
            return;
        }
        // The holder name needs at least four characters after trimming.
        if (novo && etPortador.getText().toString().trim().length() < 4) {
            etPortador.setError(getString(R.string.preenchaCorretamente));
            return;
        }
        if (mQuantidadeParcelas <= 0) {
            Toast.makeText(this, R.string.selecione_parcelas, Toast.LENGTH_SHORT).show();
            return;
        }
        // Applies to saved and new cards alike and needs at least three characters after trimming.
        if (etCvv.getText().toString().trim().length() < 3) {
            Toast.makeText(this, R.string.digite_cvv, Toast.LENGTH_SHORT).show();
            return;
        }
        // The message embeds the chosen instalment text; only the positive button sends the
        // payment.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.confirmar_pagamento_cartao, tvParcelas.getText()))
                .setNegativeButton(R.string.cancelar, (d, w) -> d.dismiss())
                .setPositiveButton(R.string.confirmar, (d, w) -> pagar())
                .show();
    }

    private void pagar() {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        DadosPagamento dados = new DadosPagamento();
        dados.setSequencia(mDebito.getSequencia());
        dados.setCodigoCliente(prefs.getInt("codigo_cliente", 0));
        dados.setParcelas(mQuantidadeParcelas);
        if (cbNovoCartao.isChecked()) {
            // Digits only; the check above guarantees at least 13 of them, so the parse never sees
            // an empty string.
            dados.setNumeroCartao(Long.parseLong(CardMaskUtil.unmask(etNumeroCartao.getText().toString())));
            dados.setVencimento(etValidade.getText().toString());
            dados.setPortador(etPortador.getText().toString().trim().toUpperCase());
            // A typed card is sent with type C, and neither brand nor idCartao is set here.
            dados.setTipoCartao("C");
        } else {
            // Uses the spinner position, which is valid because confirmarPagamento rejected an
            // empty list; brand and type come from the stored card.
            CartaoCliente cartao = mCartoes.get(spnCartoes.getSelectedItemPosition());
            dados.setIdCartao(cartao.getId());
            dados.setBandeira(cartao.getCartaoBandeira());
            dados.setTipoCartao(cartao.getCartaoTipo());
        }
        // Sent trimmed for either kind of card.
        dados.setCartaoCVV(etCvv.getText().toString().trim());

        progress = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.enviando_pagamento), false, false);
        new EnviarPagamentoCartaoCredito(prefs.getString("host_base", null), this)
                .enviarPagamentoCartaoCallback(new EnvelopePagamentoCartaoCredito(new PagamentoCartaoCredito(autenticacao(prefs), dados)));
    }

    /**
     * Called by EnviarPagamentoCartaoCredito; mensagem is the server's error text, or null.
     */
    public void onReturnFromPost(boolean sucesso, String mensagem) {
        progress.dismiss();
        // On success the caller receives RESULT_OK with the paid flag, and this screen closes.
        if (sucesso) {
            Toast.makeText(this, R.string.pagamento_realizado, Toast.LENGTH_LONG).show();
            Intent data = new Intent();
            data.putExtra(DetalheDebitosPendentesDoisActivity.PAGAMENTO_REALIZADO_EXTRA, true);
            setResult(RESULT_OK, data);
            finish();
        } else if (mensagem != null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.erro)
                    .setMessage(mensagem)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
