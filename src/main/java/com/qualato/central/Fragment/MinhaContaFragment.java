/*
 * Shows the account's billing settings and lets the user change them: the due day, the payment
 * method (boleto, card or direct debit) and which contact groups get boleto emails. The shown
 * state is kept in SharedPrefsCentral UI values. initLayout reads those values into the selection
 * fields and redraws the cards, and each change (an activity result or a server reply) writes the
 * values first and then calls initLayout again. A due-day or payment-method change goes from a
 * request, through a Retrofit callback, to a bottom sheet whose adapter receives this fragment.
 * Card and debit details are edited in other activities and return through onActivityResult.
 */
package com.qualato.central.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.qualato.central.Adapter.FormaPagamentoAdapter;
import com.qualato.central.Adapter.VencimentoAdapter;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.BaseActivity;
import com.qualato.central.EmailsBoletoActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.DebitoConta;
import com.qualato.central.Model.FormaPagamento;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.alterarFormaPagamento.AlterarFormaPagamento;
import com.qualato.central.Model.alterarFormaPagamento.DadosPagamento;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Model.alterarVencimento.AlterarDiaVencimento;
import com.qualato.central.Model.alterarVencimento.DadosClienteAlterarVencimento;
import com.qualato.central.Model.alterarVencimento.EnvelopeAlterarDiaVencimento;
import com.qualato.central.Model.boletoEmail.EmailBoleto;
import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarFormaPagamento.DadosClienteListarFormaPagamento;
import com.qualato.central.Model.listarFormaPagamento.EnvelopeListarFormaPagamento;
import com.qualato.central.Model.listarFormaPagamento.ListarFormaPagamento;
import com.qualato.central.Model.listarOperacao.Operacao;
import com.qualato.central.Model.listarVencimento.DadosClienteListarVencimentos;
import com.qualato.central.Model.listarVencimento.DiasVencimentoListar;
import com.qualato.central.Model.listarVencimento.EnvelopeDiasVencimentoListar;
import com.qualato.central.R;
import com.qualato.central.Retrofit.AlterarDiaVencimentoCallback;
import com.qualato.central.Retrofit.AlterarFormaPagamentoCallback;
import com.qualato.central.Retrofit.DiasVencimentoListarCallback;
import com.qualato.central.Retrofit.FormasPagamentoListarCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ValidaVersaoWS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements JsonResponseInterface so that AlterarFormaPagamentoCallback, which receives this
 * fragment, can report the outcome of the payment-method POST through onReturnFromPost.
 */
public class MinhaContaFragment extends Fragment implements JsonResponseInterface {

    /**
     * These values are compared with the resultCode, not the requestCode, in onActivityResult, so
     * an activity that returns must set one of them as its result for any branch to run.
     */
    public static int RESULT_CARTAO = 100;
    public static int RESULT_DEBITO = 200;
    public static int RESULT_EMAILS = 300;

    /**
     * This is the root view inflated in onCreateView. Every lookup in the class goes through it,
     * so no other method may run before onCreateView.
     */
    private View mView;
    /**
     * Reloaded from EmailBoletoDao on each initLayout. Here it only decides whether the
     * boleto-email edit icon is shown, which needs at least one stored email.
     */
    private List<EmailBoleto> mEmailBoletoList;
    /**
     * Both dialogs stay null until their show method runs. They are kept as fields so the
     * enviarAlteracao methods can dismiss them.
     */
    private BottomSheetDialog mDialogVencimento;
    private BottomSheetDialog mDialogFormasPagamento;
    private RecyclerView mRvVencimento;
    private RecyclerView mRvFormasPagamento;
    /**
     * Rebuilt from the stored prefs on each initLayout and passed to the adapters so that they can
     * mark the current choice.
     */
    private Vencimento mVencimentoSelecionado;
    private FormaPagamento mFormaPagamentoSelecionada;
    private ImageView ivVencimento;
    private ImageView ivFormaPagamento;
    private ImageView ivEmailsBoleto;
    private TextView tvVencimento;
    private TextView tvFormaPagamento;

    /**
     * Hold the debit account and card shown in the payment-method card. Both are handed to
     * FormaPagamentoAdapter along with the current method.
     */
    private DebitoConta mDebitoFormaPagamento;
    private CartaoCliente mCartaoFormaPagamento;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_minha_conta, container, false);
        return mView;
    }

    /**
     * initLayout must run before setColors, because setColors tints tvVencimento and
     * tvFormaPagamento, and only initLayout assigns them. Without that order setColors throws a
     * NullPointerException.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initLayout();

        setColors();

        SharedPrefsCentral prefs = SharedPrefsCentral.getInstance();

        // This runs after initLayout, so these objects replace any that initLayout built for "C"
        // or "D". Unlike initLayout's copy, this card also carries the stored id.
        mCartaoFormaPagamento = new CartaoCliente();
        mCartaoFormaPagamento.setId(prefs.getValueUI("CartaoId", 0L));
        mCartaoFormaPagamento.setCartaoNumeroV(prefs.getValueUI("CartaoNumTrunc", ""));
        mCartaoFormaPagamento.setCartaoBandeira(prefs.getValueUI("CartaoBandeira", ""));
        mCartaoFormaPagamento.setNomePortador(prefs.getValueUI("CartaoTitular", ""));
        mCartaoFormaPagamento.setCartaoVencimento(prefs.getValueUI("CartaoVencimento", ""));

        mDebitoFormaPagamento = new DebitoConta();
        // The empty Banco and Operacao are set first because the lines below write through
        // getBanco() and getOperacao() and would otherwise dereference null.
        mDebitoFormaPagamento.setBanco(new Banco());
        mDebitoFormaPagamento.setOperacao(new Operacao());

        mDebitoFormaPagamento.setConta(prefs.getValueUI("DebitoConta", ""));
        mDebitoFormaPagamento.getOperacao().setCodigo(prefs.getValueUI("DebitoOperacao", ""));
        mDebitoFormaPagamento.setAgencia(prefs.getValueUI("DebitoAgencia", ""));
        mDebitoFormaPagamento.getBanco().setCodigo(prefs.getValueUI("BancoCobrancaCodigo", 0));
        mDebitoFormaPagamento.getBanco().setDescricao(prefs.getValueUI("BancoCobrancaDescricao", ""));

        preencherEmailsBoleto();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ((BaseActivity) getActivity()).hideKeyboard(getActivity());

        if (resultCode == RESULT_CARTAO) {

            // The returning intent must be non-null and carry a CartaoCliente under
            // "CartaoClienteExtra". A missing extra leaves the field null, and the getId() call
            // below then throws.
            mCartaoFormaPagamento = ((CartaoCliente) data.getSerializableExtra("CartaoClienteExtra"));

            preencherCardFormaCartao();

            SharedPrefsCentral prefs = SharedPrefsCentral.getInstance();
            // "C" is written before the card fields so that the initLayout call at the end takes
            // the card branch and redraws from exactly these values.
            prefs.insertValueUI("TipoCobranca", "C");
            prefs.insertValueUI("CartaoId", mCartaoFormaPagamento.getId());
            prefs.insertValueUI("CartaoNumTrunc", mCartaoFormaPagamento.getCartaoNumeroV());
            prefs.insertValueUI("CartaoBandeira", mCartaoFormaPagamento.getCartaoBandeira());
            prefs.insertValueUI("CartaoTitular", mCartaoFormaPagamento.getNomePortador());
            prefs.insertValueUI("CartaoVencimento", mCartaoFormaPagamento.getCartaoVencimento());

            // initLayout rebuilds the card from the prefs just written and calls
            // preencherCardFormaCartao again, so the card is drawn twice with the same data.
            initLayout();
        } else if (resultCode == RESULT_DEBITO) {

            // Expects a DebitoConta under the "DebitoConta" extra. Its Banco must be non-null,
            // because the next lines read its code and description.
            mDebitoFormaPagamento = ((DebitoConta) data.getSerializableExtra("DebitoConta"));

            preencherCardFormaDebito();

            SharedPrefsCentral prefs = SharedPrefsCentral.getInstance();
            prefs.insertValueUI("TipoCobranca", "D");
            prefs.insertValueUI("BancoCobrancaCodigo", mDebitoFormaPagamento.getBanco().getCodigo());
            prefs.insertValueUI("BancoCobrancaDescricao", mDebitoFormaPagamento.getBanco().getDescricao());

            // mFormaPagamentoSelecionada was created by the initLayout call in onActivityCreated,
            // so it is non-null here. This sets it to the "D" just stored.
            mFormaPagamentoSelecionada.setCodigo(prefs.getValueUI("TipoCobranca", ""));
            // The operation code is saved only when it is present, non-empty and not "0".
            // Otherwise an empty code is saved, because "0" and an empty code both mean
            // "no operation" on the card.
            if (mDebitoFormaPagamento.getOperacao() != null && !mDebitoFormaPagamento.getOperacao().getCodigo().isEmpty() && !mDebitoFormaPagamento.getOperacao().getCodigo().equals("0")) {
                prefs.insertValueUI("DebitoOperacao", mDebitoFormaPagamento.getOperacao().getCodigo());
            } else {
                prefs.insertValueUI("DebitoOperacao", "");
            }
            prefs.insertValueUI("DebitoAgencia", mDebitoFormaPagamento.getAgencia());
            prefs.insertValueUI("DebitoConta", mDebitoFormaPagamento.getConta());

            // Rebuilds the debit card from the prefs written above. An operation of "0" was stored
            // as "", so the operation row is hidden on redraw.
            initLayout();
        } else if (resultCode == RESULT_EMAILS) {
            // initLayout reloads the stored email list, which drives the edit icon.
            // preencherEmailsBoleto then re-reads which contact groups are ticked, because the
            // emails screen can change both.
            initLayout();
            preencherEmailsBoleto();
        }
    }

    /**
     * Tints every label in the billing cards with colorPrimary. It touches the view only and reads
     * no state, so it can run once after the first initLayout.
     */
    private void setColors() {
        TextView tvBanco = (TextView) mView.findViewById(R.id.tvBanco);
        TextView tvAgencia = (TextView) mView.findViewById(R.id.tvAgencia);
        TextView tvConta = (TextView) mView.findViewById(R.id.tvConta);
        TextView tvOperacao = (TextView) mView.findViewById(R.id.tvOperacao);
        TextView tvNumero = (TextView) mView.findViewById(R.id.tvNumero);
        TextView tvVencimentoCartao = (TextView) mView.findViewById(R.id.tvVencimentoCartao);
        TextView tvTitular = (TextView) mView.findViewById(R.id.tvTitular);
        TextView tvCadastro = (TextView) mView.findViewById(R.id.tvCadastroGeral);
        TextView tvGerais = (TextView) mView.findViewById(R.id.tvContatosGerais);
        TextView tvAdm = (TextView) mView.findViewById(R.id.tvContatosAdministrativos);

        tvCadastro.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvGerais.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvAdm.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        tvVencimento.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvFormaPagamento.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        TextView tvTitulo = (TextView) mView.findViewById(R.id.tvTitulo);
        tvTitulo.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        tvNumero.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvVencimentoCartao.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvTitular.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        tvBanco.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvAgencia.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvConta.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvOperacao.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    /**
     * Rebuilds all of the screen's state from the prefs: the selection fields, the due-day text,
     * the click listeners, the visibility of the icons and the payment-method card. Calling it
     * again replaces the listeners rather than adding more, since a View keeps only one
     * OnClickListener.
     */
    private void initLayout() {
        SharedPrefsCentral prefs = SharedPrefsCentral.getInstance();

        mFormaPagamentoSelecionada = new FormaPagamento();
        // With the default "", no switch case below matches and the boleto-email card is set to
        // GONE. The payment-method text and detail blocks are left as they were.
        mFormaPagamentoSelecionada.setCodigo(prefs.getValueUI("TipoCobranca", ""));

        mVencimentoSelecionado = new Vencimento();
        // With no stored day the default 0 is shown, for example "<dia> 0". A stored 15 gives the
        // dia string followed by " 15".
        mVencimentoSelecionado.setDia(prefs.getValueUI("DiaVencimento", 0));

        tvVencimento = (TextView) mView.findViewById(R.id.tvVencimento);
        tvFormaPagamento = (TextView) mView.findViewById(R.id.tvFormaPagamento);

        tvVencimento.setText(String.format("%s %d", getString(R.string.dia), mVencimentoSelecionado.getDia()));

        ivVencimento = (ImageView) mView.findViewById(R.id.ivOperacaoVencimento);
        ivVencimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVencimentos();
            }
        });

        ivFormaPagamento = (ImageView) mView.findViewById(R.id.ivOperacaoFormaPagamento);
        ivFormaPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFormasPagamento();
            }
        });

        ivEmailsBoleto = mView.findViewById(R.id.ivOperacaoBoletoEmail);
        ivEmailsBoleto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailsBoleto = new Intent(getActivity(), EmailsBoletoActivity.class);
                // Request code 1 is not checked on return. The refresh depends on the emails
                // screen returning RESULT_EMAILS as its resultCode.
                startActivityForResult(emailsBoleto, 1);
            }
        });

        SharedPreferences prefsUser = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(prefsUser.getString("ws_version", null));
        // Splits the permission string on runs of non-digits, so "[140, 142]" gives "", "140" and
        // "142". A leading empty token appears when the string starts with a non-digit, which does
        // not affect contains.
        List<String> menus = Arrays.asList(MyUser.getInstance().getPermissions().split("\\D+"));
        // The due-day edit icon needs both the "142" token and the version check on "35000000".
        // INVISIBLE keeps its space in the layout, while GONE would shift the row.
        if (menus.contains("142") && validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
            ivVencimento.setVisibility(View.VISIBLE);
        } else {
            ivVencimento.setVisibility(View.INVISIBLE);
        }
        if (menus.contains("140") && validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
            ivFormaPagamento.setVisibility(View.VISIBLE);
        } else {
            ivFormaPagamento.setVisibility(View.INVISIBLE);
        }

        mEmailBoletoList = new ArrayList<>();
        mEmailBoletoList.addAll(new EmailBoletoDao(getActivity()).getAll());

        // B, R and S all count as boleto for display. Only these show the email card, and its edit
        // icon also needs at least one stored email and the "141" token.
        if (mFormaPagamentoSelecionada.getCodigo().equals("B") || mFormaPagamentoSelecionada.getCodigo().equals("R") || mFormaPagamentoSelecionada.getCodigo().equals("S")) {
            mView.findViewById(R.id.cardBoletoEmail).setVisibility(View.VISIBLE);

            if (mEmailBoletoList.size() > 0 && menus.contains("141") && validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
                ivEmailsBoleto.setVisibility(View.VISIBLE);
            } else {
                ivEmailsBoleto.setVisibility(View.INVISIBLE);
            }
        } else {
            mView.findViewById(R.id.cardBoletoEmail).setVisibility(View.GONE);
        }

        // Codes other than B, C, D, R and S fall through with no redraw, which leaves whatever
        // detail blocks were visible before.
        switch (mFormaPagamentoSelecionada.getCodigo()) {
            case "B":
                preencherCardFormaBoleto();
                break;
            case "C":
                // The card rebuilt here has no id set. Only onActivityCreated loads "CartaoId",
                // and it does so after this call.
                mCartaoFormaPagamento = new CartaoCliente();
                mCartaoFormaPagamento.setCartaoNumeroV(prefs.getValueUI("CartaoNumTrunc", ""));
                mCartaoFormaPagamento.setCartaoBandeira(prefs.getValueUI("CartaoBandeira", ""));
                mCartaoFormaPagamento.setNomePortador(prefs.getValueUI("CartaoTitular", ""));
                mCartaoFormaPagamento.setCartaoVencimento(prefs.getValueUI("CartaoVencimento", ""));

                preencherCardFormaCartao();
                break;
            case "D":
                // New Banco and Operacao objects are built from the prefs, so
                // preencherCardFormaDebito can read the bank code and the operation without a null
                // check on the bank.
                mDebitoFormaPagamento = new DebitoConta();
                Banco banco = new Banco();
                banco.setCodigo(prefs.getValueUI("BancoCobrancaCodigo", 0));
                banco.setDescricao(prefs.getValueUI("BancoCobrancaDescricao", ""));

                Operacao operacao = new Operacao();
                operacao.setCodigo(prefs.getValueUI("DebitoOperacao", ""));

                mDebitoFormaPagamento.setBanco(banco);
                mDebitoFormaPagamento.setOperacao(operacao);
                mDebitoFormaPagamento.setAgencia(prefs.getValueUI("DebitoAgencia", ""));
                mDebitoFormaPagamento.setConta(prefs.getValueUI("DebitoConta", ""));
                preencherCardFormaDebito();
                break;
            case "R":
            case "S":
                preencherCardFormaBoleto();
                break;
        }
    }

    private void showDialogVencimento(List<Vencimento> list) {
        mDialogVencimento = new BottomSheetDialog(getActivity());

        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_vencimento, null);
        mDialogVencimento.setContentView(sheetView);

        // The sheet is expanded, and its peek height set to its measured height, inside
        // OnShowListener because design_bottom_sheet is only laid out and measured once the dialog
        // is showing. Earlier the height would read 0.
        mDialogVencimento.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(bottomSheet.getMeasuredHeight());
            }
        });

        mDialogVencimento.show();

        mRvVencimento = (RecyclerView) sheetView.findViewById(R.id.rvVencimento);
        // The adapter receives this fragment and the current day, so a row can be matched against
        // mVencimentoSelecionado.
        mRvVencimento.setAdapter(new VencimentoAdapter(this, list, mVencimentoSelecionado));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvVencimento.setLayoutManager(linearLayoutManager);
    }

    private void showDialogFormasPagamento(List<FormaPagamento> list) {
        mDialogFormasPagamento = new BottomSheetDialog(getActivity());

        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_forma_pagamento, null);
        mDialogFormasPagamento.setContentView(sheetView);

        mDialogFormasPagamento.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(bottomSheet.getMeasuredHeight());
            }
        });

        mDialogFormasPagamento.show();

        // Puts the current method first in the list the server returned. The list must be mutable:
        // a fixed-size list such as Arrays.asList would throw UnsupportedOperationException here.
        list.add(0, mFormaPagamentoSelecionada);

        mRvFormasPagamento = (RecyclerView) sheetView.findViewById(R.id.rvFormaPagamento);
        // The adapter also receives the dialog, together with the current card and debit, so it
        // has the stored details of the present method.
        mRvFormasPagamento.setAdapter(new FormaPagamentoAdapter(mDialogFormasPagamento, this, list, mFormaPagamentoSelecionada, mCartaoFormaPagamento, mDebitoFormaPagamento));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvFormasPagamento.setLayoutManager(linearLayoutManager);
    }

    /**
     * Builds an authentication object from the integration key derived from the stored "cnpj" and
     * the stored "usuario". It then wraps the client code (default 0) in the list envelope and
     * posts it to "host_base" with this fragment as the receiver.
     */
    public void requestVencimentos() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        // Autenticação
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        Autenticacao autenticacao =
                new Autenticacao(
                        chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null)),
                        sharedPreferences.getString("usuario", null)
                );

        DadosClienteListarVencimentos dadosClienteListarVencimentos = new DadosClienteListarVencimentos(sharedPreferences.getInt("codigo_cliente", 0));
        DiasVencimentoListar diasVencimentoListar = new DiasVencimentoListar(autenticacao, dadosClienteListarVencimentos);
        EnvelopeDiasVencimentoListar envelopeDiasVencimentoListar = new EnvelopeDiasVencimentoListar(diasVencimentoListar);
        new DiasVencimentoListarCallback(sharedPreferences.getString("host_base", null), this).listarVencimentos(envelopeDiasVencimentoListar);
    }

    /**
     * Opens the due-day sheet with the list that DiasVencimentoListarCallback returned.
     */
    public void onResponseListarVencimentos(List<Vencimento> list) {
        showDialogVencimento(list);
    }

    /**
     * Needs showDialogVencimento to have run first, since it dismisses mDialogVencimento before
     * building a request. The request carries the client code and only the chosen day.
     */
    public void enviarAlteracao(Vencimento vencimento) {
        mDialogVencimento.dismiss();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        // Autenticação
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        Autenticacao autenticacao =
                new Autenticacao(
                        chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null)),
                        sharedPreferences.getString("usuario", null)
                );

        DadosClienteAlterarVencimento dadosClienteAlterarVencimento = new DadosClienteAlterarVencimento(
                sharedPreferences.getInt("codigo_cliente", 0),
                vencimento.getDia()
        );
        AlterarDiaVencimento alterarDiaVencimento = new AlterarDiaVencimento(autenticacao, dadosClienteAlterarVencimento);
        EnvelopeAlterarDiaVencimento envelopeAlterarDiaVencimento = new EnvelopeAlterarDiaVencimento(alterarDiaVencimento);
        new AlterarDiaVencimentoCallback(sharedPreferences.getString("host_base", null), this).alterarVencimento(envelopeAlterarDiaVencimento);

    }

    /**
     * Updates the label and stores the new day, so that the next initLayout, which reads
     * "DiaVencimento", shows the same value.
     */
    public void onResponseAlterarVencimento(Vencimento vencimento) {
        mVencimentoSelecionado = vencimento;

        tvVencimento.setText(String.format("%s %d", getString(R.string.dia), mVencimentoSelecionado.getDia()));
        SharedPrefsCentral prefs = SharedPrefsCentral.getInstance();
        prefs.insertValueUI("DiaVencimento", mVencimentoSelecionado.getDia());
    }

    /**
     * Same authentication steps as requestVencimentos. The only payload is the client code, and
     * the reply arrives through onResponseListarFormasPagamento.
     */
    public void requestFormasPagamento() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        // Autenticação
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        Autenticacao autenticacao =
                new Autenticacao(
                        chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null)),
                        sharedPreferences.getString("usuario", null)
                );

        DadosClienteListarFormaPagamento dadosClienteListarFormaPagamento = new DadosClienteListarFormaPagamento(sharedPreferences.getInt("codigo_cliente", 0));
        ListarFormaPagamento listarFormaPagamento = new ListarFormaPagamento(autenticacao, dadosClienteListarFormaPagamento);
        EnvelopeListarFormaPagamento envelopeListarFormaPagamento = new EnvelopeListarFormaPagamento(listarFormaPagamento);
        new FormasPagamentoListarCallback(sharedPreferences.getString("host_base", null), this).listarFormasPagamento(envelopeListarFormaPagamento);
    }

    /**
     * Opens the payment-method sheet. showDialogFormasPagamento inserts the current method into
     * this same list before binding it.
     */
    public void onResponseListarFormasPagamento(List<FormaPagamento> list) {
        showDialogFormasPagamento(list);
    }

    /**
     * Switching to boleto sends "B" with the card and debit data set to null, because boleto needs
     * neither. This callback also receives the activity, unlike the list and due-day callbacks.
     */
    public void enviarAlteracaoFormaPagamentoBoleto(FormaPagamento formaPagamento) {
        mDialogFormasPagamento.dismiss();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        // Autenticação
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        Autenticacao autenticacao =
                new Autenticacao(
                        chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null)),
                        sharedPreferences.getString("usuario", null)
                );

        DadosPagamento dadosPagamento = new DadosPagamento();
        dadosPagamento.setCodigoCliente(sharedPreferences.getInt("codigo_cliente", 0));
        dadosPagamento.setDadosCartao(null);
        dadosPagamento.setDadosDebito(null);
        dadosPagamento.setFormaPagamento("B");
        AlterarFormaPagamento alterarFormaPagamento = new AlterarFormaPagamento(autenticacao, dadosPagamento);
        EnvelopeAlterarFormaPagamento envelopeAlterarFormaPagamento = new EnvelopeAlterarFormaPagamento(alterarFormaPagamento);
        new AlterarFormaPagamentoCallback(getActivity(), sharedPreferences.getString("host_base", null), this).alterarFormaPagamento(envelopeAlterarFormaPagamento);
    }

    @Override
    public void onReturnFromPost(JsonObject jsonObject, boolean isSucess) {
        if (!isSucess) {
            return;
        }
        SharedPrefsCentral prefs = SharedPrefsCentral.getInstance();
        // A successful reply to the payment-method change is recorded as a switch to boleto
        // ("B"). This is the only POST this fragment sends through this interface.
        prefs.insertValueUI("TipoCobranca", "B");

        // initLayout's "B" branch already calls preencherCardFormaBoleto, so the call after it
        // repeats the same view changes.
        initLayout();
        preencherCardFormaBoleto();
    }

    /**
     * Switches the method label to boleto and hides both the card and the debit detail blocks.
     */
    public void preencherCardFormaBoleto() {
        tvFormaPagamento.setText(getString(R.string.boleto));
        mView.findViewById(R.id.lnlCartao).setVisibility(View.GONE);
        mView.findViewById(R.id.lnlDebito).setVisibility(View.GONE);
    }

    /**
     * Each letter in the stored string toggles one contact label through a substring test. "CA"
     * shows the general-register and administrative labels and hides the general-contacts one, and
     * "" hides all three.
     */
    public void preencherEmailsBoleto() {
        SharedPrefsCentral prefs = SharedPrefsCentral.getInstance();
        String emails = prefs.getValueUI("TiposEmailBoleto", "");

        if (emails != null) {
            if (emails.contains("C")) {
                mView.findViewById(R.id.tvCadastroGeral).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.tvCadastroGeral).setVisibility(View.GONE);
            }

            if (emails.contains("G")) {
                mView.findViewById(R.id.tvContatosGerais).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.tvContatosGerais).setVisibility(View.GONE);
            }

            if (emails.contains("A")) {
                mView.findViewById(R.id.tvContatosAdministrativos).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.tvContatosAdministrativos).setVisibility(View.GONE);
            }
        }
    }

    /**
     * With a null card, only the card block is hidden, and tvFormaPagamento keeps its previous
     * text.
     */
    public void preencherCardFormaCartao() {
        if (mCartaoFormaPagamento != null) {
            tvFormaPagamento.setText(getString(R.string.cartao));
            mView.findViewById(R.id.lnlCartao).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.lnlDebito).setVisibility(View.GONE);

            ImageView ivLogo = (ImageView) mView.findViewById(R.id.ivLogo);
            TextView tvNumero = (TextView) mView.findViewById(R.id.tvNumero);
            // This local tvVencimento shadows the field of the same name, so the card's expiry
            // goes to tvVencimentoCartao and the due-day label is untouched.
            TextView tvVencimento = (TextView) mView.findViewById(R.id.tvVencimentoCartao);
            TextView tvTitular = (TextView) mView.findViewById(R.id.tvTitular);

            tvVencimento.setText(mCartaoFormaPagamento.getCartaoVencimento());
            tvTitular.setText(mCartaoFormaPagamento.getNomePortador());

            // With an empty masked number, the logo and the number text keep whatever an earlier
            // call set. The expiry and holder are still updated.
            if (!mCartaoFormaPagamento.getCartaoNumeroV().isEmpty()) {
                //A – American Express, D – Diners, E – Elo, H – Hipercard, J – JCB, M – Mastercard, R – Discover, U - Aura, V – VISA
                switch (mCartaoFormaPagamento.getCartaoBandeira()) {
                    // The "A" brand uses a different mask grouping. For every brand the stored
                    // number has its "*" removed and is trimmed, so "**** 1234" becomes "1234" and
                    // shows as the mask followed by 1234.
                    case "A":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_amex));
                        tvNumero.setText(String.format("•••• •••••• • %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "D":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_diners));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "E":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_elo));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "H":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_hipercard));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "J":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_jcb));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "M":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_mastercard));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "R":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_discover));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "U":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_aura));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "V":
                        // A brand letter not listed in this switch leaves the logo and the number
                        // text unchanged.
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_visa));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                }
            }
        } else {
            mView.findViewById(R.id.lnlCartao).setVisibility(View.GONE);
        }
    }

    /**
     * With a null debit, only the debit block is hidden. Otherwise the bank code and description
     * are joined as "code - description", so code 1 with description X gives "1 - X".
     */
    public void preencherCardFormaDebito() {
        if (mDebitoFormaPagamento != null) {
            tvFormaPagamento.setText(getString(R.string.debito_conta));
            mView.findViewById(R.id.lnlDebito).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.lnlCartao).setVisibility(View.GONE);

            TextView tvBanco = (TextView) mView.findViewById(R.id.tvBanco);
            TextView tvAgencia = (TextView) mView.findViewById(R.id.tvAgencia);
            TextView tvConta = (TextView) mView.findViewById(R.id.tvConta);
            TextView tvOperacao = (TextView) mView.findViewById(R.id.tvOperacao);

            tvBanco.setText(String.format("%s - %s", mDebitoFormaPagamento.getBanco().getCodigo(), mDebitoFormaPagamento.getBanco().getDescricao()));
            tvAgencia.setText(mDebitoFormaPagamento.getAgencia());
            tvConta.setText(mDebitoFormaPagamento.getConta());
            // Uses the same rule as the save in onActivityResult: a null, empty or "0" operation
            // hides the row and clears its text, so no stale code stays behind the hidden layout.
            if (mDebitoFormaPagamento.getOperacao() != null && !mDebitoFormaPagamento.getOperacao().getCodigo().isEmpty() && !mDebitoFormaPagamento.getOperacao().getCodigo().equals("0")) {
                mView.findViewById(R.id.layoutOperacao).setVisibility(View.VISIBLE);
                tvOperacao.setText(mDebitoFormaPagamento.getOperacao().getCodigo());
            } else {
                mView.findViewById(R.id.layoutOperacao).setVisibility(View.GONE);
                tvOperacao.setText("");
            }
        } else {
            mView.findViewById(R.id.lnlDebito).setVisibility(View.GONE);
        }
    }
}
