/*
 * Shows the user's contracts in a vertical list that one of ten toggle buttons can narrow.
 * onCreate applies the theme, binds the views, attaches the adapter, asks the server for the
 * contract list and wires the buttons. The reply arrives in onReturnFromPost, which sorts the
 * contracts, relabels some as pending and stores them in mContratos. Every change to that list or
 * to the shared filtro field ends in filtroContratos, which gives the adapter either the whole
 * list or a filtered copy. A reload runs on resume when a shared UI flag asks for one, and a
 * contract edited on a detail screen comes back through onActivityResult and is merged in place.
 */
package com.qualato.central;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Adapter.ListarContratoAdapter;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.Model.contrato.DadosContrato;
import com.qualato.central.Model.contrato.EnvelopeListarContrato;
import com.qualato.central.Model.contrato.ListarContratoElementoJson;
import com.qualato.central.Retrofit.EnviarListarContrato;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TemaAplicativo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements JsonResponseInterface so it can pass itself as the callback to EnviarListarContrato.
 * The screen keeps one master list, mContratos, and every displayed list is derived from it.
 */
public class ContratosActivity extends BaseActivity implements JsonResponseInterface {

    /**
     * Request code tested in onActivityResult; a returned contract is merged only when the result
     * carries this code together with RESULT_OK.
     */
    public static final int DETALHE_CONTRATO = 1;

    private RecyclerView rvContratos;

    /**
     * constraintFiltros is the panel that holds the filter buttons; btnOpenFilter shows or hides
     * it.
     */
    private View btnOpenFilter, constraintFiltros;
    /**
     * Ten filter toggles. Each has an outline look with a colored text when off and a filled look
     * with white text when on. The click handlers switch these looks by hand, so a new button
     * needs its outline style added to the other handlers as well.
     */
    private Button btnAtivo, btnEmInstalcao, btnAguardandoInstalacao, btnSuspenso, btnBloqueado,
            btnTransferido, btnCancelado, btnAssinado, btnNaoAssinado, btnPendente;
    /**
     * Created in setupRecyclerView. filtroContratos writes to it, so it must exist before any
     * server reply, button tap or returned result reaches that method.
     */
    private ListarContratoAdapter adapter;

    /**
     * Full, unfiltered contracts from the last successful reply. It starts as an empty list, so
     * filtroContratos and atualizarContrato work before any reply. Filtering never removes items
     * from it; it only builds copies.
     */
    private List<Contrato> mContratos = new ArrayList<>();

    /**
     * Active filter key. Empty means no filter. A one-letter key is compared with
     * getContratoSituacao, and ASSINADO, NAO_ASSINADO or PENDENTE select by getContratoAssinado.
     * Only one key is held at a time, so selecting a button replaces the previous filter.
     */
    private String filtro = "";
    /**
     * Whole-word keys for the three signature buttons. They differ from the one-letter situation
     * codes, and filtroContratos tests them before it falls back to the situation comparison.
     */
    private String ASSINADO = "Assinado";
    private String NAO_ASSINADO = "NaoAssinado";
    private String PENDENTE = "Pendente";
    /**
     * Value read from the temaISuper string resource and handed to TemaAplicativo in onCreate.
     */
    private String tema;

    /**
     * Shared store of UI values; onResume reads and clears the reload flag through it.
     */
    SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView because Android applies a theme only to views
        // inflated after it is set.
        tema =getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(ContratosActivity.this, tema);
        setContentView(R.layout.activity_contratos);
        isMinhaInternet();

        // The order matters. init binds the fields that setupRecyclerView and setupClickListners
        // use, and the adapter is created before listarContratosWs so that a reply has somewhere
        // to be shown.
        init();
        setupRecyclerView();
        listarContratosWs();
        setupClickListners();
        // The filter panel starts hidden, and the first tap on btnOpenFilter shows it.
        constraintFiltros.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Another screen can request a fresh list by storing "sim" under recarregar_tela_contrato.
        // Any other value, or null, leaves the current list in place.
        String mRecarregarTelaContrato = shCentral.getValueUI("recarregar_tela_contrato", null);
        if (mRecarregarTelaContrato != null && mRecarregarTelaContrato.equals("sim")) {
            // The flag is cleared before the request, so each "sim" triggers one reload and not
            // one on every later resume.
            shCentral.insertValueUI("recarregar_tela_contrato",null);
            listarContratosWs();
        }
    }

    /**
     * Each filter button follows one pattern. A tap on the button whose key is already in filtro
     * clears filtro, refreshes the list and restores that button's outline look. A tap on any
     * other button fills it, returns other buttons to their outline look, stores its key in filtro
     * and calls filtroContratos. Example: with filtro "A", a tap on btnEmInstalcao puts btnAtivo
     * back to its green outline, fills btnEmInstalcao and sets filtro to "I".
     */
    private void setupClickListners() {

        // Switches the panel between VISIBLE and GONE. GONE also removes the space the panel takes
        // in the layout, so the list grows to fill it.
        btnOpenFilter.setOnClickListener(v -> {
            if (constraintFiltros.getVisibility() == View.VISIBLE) {
                constraintFiltros.setVisibility(View.GONE);
            } else {
                constraintFiltros.setVisibility(View.VISIBLE);
            }
        });

        // btnAtivo uses situation key "A", so it keeps contracts whose getContratoSituacao is "A".
        btnAtivo.setOnClickListener(v -> {
            // Second tap on the selected button. filtro is emptied before filtroContratos runs, so
            // the full mContratos is shown again.
            if (filtro.equals("A")) {
                filtro = "";
                filtroContratos();
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
            } else {
                // Filled green with white text marks this button as selected. The following pairs
                // set the other buttons back to their outline drawable and matching text color.
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_rounded_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.white));

                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));

                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));

                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));

                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));

                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));

                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));

                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                // filtro is written after the restyling and before filtroContratos, which reads it
                // to build the list.
                filtro = "A";
                filtroContratos();
            }
        });

        // btnEmInstalcao uses situation key "I" and follows the same toggle pattern as btnAtivo.
        btnEmInstalcao.setOnClickListener(v -> {
            if (filtro.equals("I")) {
                filtro = "";
                filtroContratos();
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
            } else {
                // Filled blue for the selected state; the other buttons are returned to their
                // outline look below.
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_rounded_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.white));

                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));

                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));

                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));

                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));

                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));

                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                filtro = "I";
                filtroContratos();
            }
        });

        // btnAguardandoInstalacao uses situation key "E" and so keeps contracts whose situation is
        // "E".
        btnAguardandoInstalacao.setOnClickListener(v -> {
            if (filtro.equals("E")) {
                filtro = "";
                filtroContratos();
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));

            } else {
                // Filled drawable for this button; its outline counterpart is set in the branch
                // above and in the other handlers.
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_buttton_rounded_wating_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.white));

                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));

                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));

                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));

                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));

                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));

                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                filtro = "E";
                filtroContratos();
            }
        });

        // btnSuspenso uses situation key "S". It is compared only with getContratoSituacao, not
        // with the signature value "S" that ASSINADO tests.
        btnSuspenso.setOnClickListener(v -> {
            if (filtro.equals("S")) {
                filtro = "";
                filtroContratos();
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));

            } else {
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_suspenso));
                btnSuspenso.setTextColor(getResources().getColor(R.color.white));

                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));

                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));

                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));

                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));

                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));

                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                filtro = "S";
                filtroContratos();
            }
        });

        // btnBloqueado uses situation key "B". Its filled and outline drawables are the same ones
        // btnNaoAssinado uses, so both buttons look alike in both states.
        btnBloqueado.setOnClickListener(v -> {
            if (filtro.equals("B")) {
                filtro = "";
                filtroContratos();
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
            } else {
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.white));

                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));

                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));

                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));

                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));

                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));

                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));

                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                filtro = "B";
                filtroContratos();
            }
        });

        // btnCancelado uses situation key "C" and keeps only contracts whose situation is "C".
        btnCancelado.setOnClickListener(v -> {
            if (filtro.equals("C")) {
                filtro = "";
                filtroContratos();
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
            } else {
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_rounded_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.white));

                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));

                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));

                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));

                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));

                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));

                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                filtro = "C";
                filtroContratos();
            }
        });

        // btnTransferido uses situation key "T" and follows the same toggle pattern.
        btnTransferido.setOnClickListener(v -> {
            if (filtro.equals("T")) {
                filtro = "";
                filtroContratos();
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));

            } else {
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.white));

                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));

                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));

                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));

                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));

                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));

                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                filtro = "T";
                filtroContratos();
            }
        });

        // Signature filter. filtroContratos keeps contracts whose getContratoAssinado is "S".
        btnAssinado.setOnClickListener(v -> {
            if (filtro.equals(ASSINADO)) {
                filtro = "";
                filtroContratos();
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
            } else {
                // Filled with the same green drawable as btnAtivo's selected state.
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.white));

                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));

                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));

                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));

                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));

                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));

                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                // The key stored here is the word in ASSINADO, so it cannot equal any one-letter
                // situation key.
                filtro = ASSINADO;
                filtroContratos();
            }
        });

        // Pending filter. It keeps contracts whose getContratoAssinado is "P", a value that
        // onReturnFromPost writes for unsigned contracts that meet its rule.
        btnPendente.setOnClickListener(v -> {
            if (filtro.equals(PENDENTE)) {
                filtro = "";
                filtroContratos();
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
            } else {
                // Uses the same red drawables as btnCancelado for both the filled and the outline
                // look.
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_rounded_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.white));

                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));

                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));

                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));

                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));

                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                filtro = PENDENTE;
                filtroContratos();
            }
        });

        // Keeps contracts whose getContratoAssinado is "N". Contracts relabelled "P" on load no
        // longer match here and appear only under btnPendente.
        btnNaoAssinado.setOnClickListener(v -> {
            if (filtro.equals(NAO_ASSINADO)) {
                filtro = "";
                filtroContratos();
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
            } else {
                // Filled with the same drawable as btnBloqueado's selected state.
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.white));

                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));

                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));

                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));

                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));

                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));

                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));

                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));

                filtro = NAO_ASSINADO;
                filtroContratos();
            }
        });
    }

    /**
     * Attaches the adapter and a vertical LinearLayoutManager with reverseLayout false, so items
     * appear top to bottom in list order. Items reach the adapter only through filtroContratos.
     */
    private void setupRecyclerView() {
        adapter = new ListarContratoAdapter();
        rvContratos.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(ContratosActivity.this, LinearLayoutManager.VERTICAL, false);
        rvContratos.setLayoutManager(layoutManager);
    }

    /**
     * Binds the view fields by id. It must run after setContentView and before anything uses the
     * fields. It also turns on the action bar's up arrow, which onOptionsItemSelected treats as
     * back.
     */
    private void init() {
        rvContratos = findViewById(R.id.rvContratos);

        constraintFiltros = findViewById(R.id.constraintFiltros);
        btnOpenFilter = findViewById(R.id.btnOpenFilter);

        btnAtivo = findViewById(R.id.btnAtivo);
        btnEmInstalcao = findViewById(R.id.btnEmInstalcao);
        btnAguardandoInstalacao = findViewById(R.id.btnAguardandoInstalacao);
        btnSuspenso = findViewById(R.id.btnSuspenso);
        btnBloqueado = findViewById(R.id.btnBloqueado);
        btnTransferido = findViewById(R.id.btnTransferido);
        btnCancelado = findViewById(R.id.btnCancelado);
        btnAssinado = findViewById(R.id.btnAssinado);
        btnNaoAssinado = findViewById(R.id.btnNaoAssinado);
        btnPendente = findViewById(R.id.btnPendente);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void isMinhaInternet() {
    }

    /**
     * Builds the list request from the USER_INFORMATION preferences. cnpj goes through
     * ChaveIntegracao to make the integration key, usuario names the user, codigo_cliente (0 when
     * absent) selects the client, and host_base is the server address. Autenticacao and
     * DadosContrato are wrapped in ListarContratoElementoJson and then in EnvelopeListarContrato.
     */
    private void listarContratosWs() {
        SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        Autenticacao autenticacao = new Autenticacao();
        autenticacao.setChaveIntegracao(new ChaveIntegracao().criarChaveIntegracao(pref.getString("cnpj", null)));
        autenticacao.setUsuario(pref.getString("usuario", null));

        DadosContrato dadosContrato = new DadosContrato(pref.getInt("codigo_cliente", 0));

        ListarContratoElementoJson elementoJson = new ListarContratoElementoJson(autenticacao, dadosContrato);
        EnvelopeListarContrato envelopeListarContrato = new EnvelopeListarContrato(elementoJson);
        String host = pref.getString("host_base", null);
        // The activity passes itself as the JsonResponseInterface, so the reply is handled in
        // onReturnFromPost.
        new EnviarListarContrato(ContratosActivity.this, this).listarContrato(envelopeListarContrato, host);
    }

    /**
     * Sorts the given list in place and returns the same list. Contracts with a pacoteId come
     * first, in String.compareTo order, which compares character codes and so puts "B" before "a".
     * Contracts with a null or empty pacoteId come last. Collections.sort is stable, so that last
     * group keeps its incoming order. Example: pacoteIds ["B", null, "A", ""] become ["A", "B",
     * null, ""].
     */
    public List<Contrato> ordenarContratos(List<Contrato> contratos) {
        Collections.sort(contratos, (p1, p2) -> {
            // Verificar se os pacotes são nulos ou vazios
            boolean isP1VazioOuNulo = p1.getPacoteId() == null || p1.getPacoteId().isEmpty();
            boolean isP2VazioOuNulo = p2.getPacoteId() == null || p2.getPacoteId().isEmpty();

            // Colocar os nulos ou vazios no final
            if (isP1VazioOuNulo && !isP2VazioOuNulo) {
                return 1; // p1 vem depois de p2
            } else if (!isP1VazioOuNulo && isP2VazioOuNulo) {
                return -1; // p1 vem antes de p2
            } else if (isP1VazioOuNulo && isP2VazioOuNulo) {
                return 0; // Ambos são iguais em termos de nulidade ou vazio
            }

            // Se ambos não são nulos ou vazios, comparar as strings
            return p1.getPacoteId().compareTo(p2.getPacoteId());
        });
        return contratos;
    }

    @Override
    public void onReturnFromPost(JsonObject response, boolean statusOK) {
        if (statusOK && response != null) {
            if (response.get("status").getAsString().equals("1")) {
                JsonArray array = response.get("result").getAsJsonArray();
                // A TypeToken subclass keeps the generic List<Contrato> type, which Gson needs to
                // build Contrato elements rather than plain maps.
                Type listType = new TypeToken<List<Contrato>>() {
                }.getType();
                List<Contrato> contratos = new Gson().fromJson(array, listType);
                // The returned list is the same object as contratos, sorted in place.
                List<Contrato> contratosOrd = ordenarContratos(contratos);
                // A contract with signature "N", electronic acceptance "B" and situation "A" is
                // relabelled "P" so that it shows under Pendente. Example: N, B, A becomes P,
                // while N, B, C keeps N.
                for (int i = 0; i < contratosOrd.size(); i++) {
                    if (contratosOrd.get(i).getContratoAssinado().equals("N") && contratosOrd.get(i).getContratoAceiteEletronico().equals("B") && contratosOrd.get(i).getContratoSituacao().equals("A")) {
                        contratosOrd.get(i).setContratoAssinado("P");
                    }
                }
                // mContratos is replaced with the full, unfiltered list, and the active filter, if
                // any, is applied again.
                mContratos = contratosOrd;
                filtroContratos();
            }
        }
    }

    /**
     * Pushes either all of mContratos, when filtro is empty, or a new list of matches to the
     * adapter. mContratos itself is never changed here, so clearing the filter shows every
     * contract again. The three signature keys are tested first, and a contract that fails them
     * goes on to the situation comparison.
     */
    private void filtroContratos() {
        if (mContratos != null && !filtro.equals("")) {
            List<Contrato> contratos = new ArrayList<>();
            for (Contrato contrato : mContratos) {

                // Each contract is added at most once because the branches are exclusive, and the
                // copy keeps the sorted order of mContratos.
                if (filtro.equals(ASSINADO) && contrato.getContratoAssinado().equals("S")) {
                    contratos.add(contrato);
                } else if (filtro.equals(NAO_ASSINADO) && contrato.getContratoAssinado().equals("N")) {
                    contratos.add(contrato);
                } else if (filtro.equals(PENDENTE) && contrato.getContratoAssinado().equals("P")) {
                    contratos.add(contrato);
                } else if (contrato.getContratoSituacao().equals(filtro)) {
                    contratos.add(contrato);
                }
            }
            // A fresh list each time, so the adapter never holds a reference to a filtered list
            // that later calls reuse.
            adapter.updateList(contratos);
        } else {
            // Reached with no filter, and also when mContratos is null; the adapter then gets that
            // same reference.
            adapter.updateList(mContratos);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key. The event still goes on to the superclass, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for DETALHE_CONTRATO with RESULT_OK is merged. The returned Intent carries
        // the edited contract as a Serializable under the key "Contrato".
        if (requestCode == DETALHE_CONTRATO && resultCode == RESULT_OK) {
            Contrato itemAtualizado = (Contrato) data.getSerializableExtra("Contrato");
            atualizarContrato(itemAtualizado);
        }
    }

    /**
     * Copies five fields from the returned contract onto the matching stored item: the three
     * button flags, the situation and the signature state. Other fields of the stored item keep
     * their loaded values.
     */
    public void atualizarContrato(Contrato contrato) {
        // Contracts are matched by contract number, and only the first match is updated. The item
        // is changed in place, and the active filter, if any, is applied again. A contract
        // with a null number throws at equals().
        for (Contrato itemContrato : mContratos) {
            if (itemContrato.getContratoNumero().equals(contrato.getContratoNumero())) {
                itemContrato.setBtnAceite(contrato.getBtnAceite());
                itemContrato.setBtnImprime(contrato.getBtnImprime());
                itemContrato.setBtnSuspend(contrato.getBtnSuspend());
                itemContrato.setContratoSituacao(contrato.getContratoSituacao());
                itemContrato.setContratoAssinado(contrato.getContratoAssinado());
                // Once the situation or signature has changed, the contract may no longer match
                // the active filter and will leave the shown list, or it may begin to match and
                // appear.
                filtroContratos();
                break;
            }
        }
    }
}
