/*
 * Builds the main menu rows from an array of code strings, one row per code, each with an icon, a
 * label and a click action on the icon. Most actions reset the "error" preference, check
 * connectivity, then compare the current time with the stored "final_sessao" before opening a
 * screen or handing over to the activity's verificaSessao. Code "1" instead runs a background
 * lookup through EnviarBuscaCliente, and the reply comes back to onReturnFromPost. That method
 * parses the reply, replaces the local SQLite record and opens the registration screen. The click
 * handlers share the horaAtual, finalSessao and dialog fields with each other.
 */
package com.qualato.central.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.BaseActivity;
import com.qualato.central.ContatoActivity;
import com.qualato.central.ContatosChatActivity;
import com.qualato.central.ContratoFranquiasActivity;
import com.qualato.central.ContratosActivity;
import com.qualato.central.DadosCadastraisActivity;
import com.qualato.central.DebitosPendentesActivity;
import com.qualato.central.EquipamentosActivity;
import com.qualato.central.ExtratoAutenticacaoActivity;
import com.qualato.central.GraficosUsoActivity;
import com.qualato.central.HistoricoAtendimentosActivity;
import com.qualato.central.HistoricoPagamentosActivity;
import com.qualato.central.LoginActivity;
import com.qualato.central.MeusCartoesActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.buscacliente.BuscaClienteElementoJson;
import com.qualato.central.Model.buscacliente.DadosBuscarCliente;
import com.qualato.central.Model.buscacliente.EnvelopeBuscaCliente;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarBuscaCliente;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.SolicitarAtendimentoActivity;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.ValidaVersaoWS;

import java.util.Date;

/**
 * Acts both as the list adapter and as the JsonResponseInterface callback, so the lookup started
 * by buscarCadastro delivers its result back into this same instance.
 */
public class MainAdapter extends BaseAdapter implements JsonResponseInterface {

    /**
     * Host activity that inflates the rows, gives access to preferences, starts the target screens
     * and runs verificaSessao when the session has expired.
     */
    private BaseActivity activity;
    /**
     * Progress dialog for the registration lookup, kept in a field so the worker thread's finally
     * block can dismiss it; each new lookup replaces it.
     */
    private ProgressDialog dialog;
    private ProgressDialog diaglog;
    /**
     * Click time in epoch milliseconds, overwritten by every handler just before it is compared
     * with finalSessao.
     */
    private long horaAtual;
    /**
     * Session end read from "final_sessao" on each click; a missing key gives 0, so any real clock
     * time counts as expired.
     */
    private long finalSessao;
    private Handler handler = new Handler();
    /**
     * Log tag used when the registration lookup thread catches an exception.
     */
    private static final String CATEGORIA = "centralBuscar";
    private static final String CATEGORIA_DADOS = "dados";
    /**
     * Parsed registration fields start empty and are overwritten by onReturnFromPost before being
     * written to SQLite.
     */
    private String nome = "";
    /**
     * Set on the worker thread from the last stored CNPJ just before buscarCadastro is called.
     */
    private String chaveIntegracao;
    private String cnpj;
    private String cnpj_cnpf = "";
    private String rg = "";
    private String cep = "";
    private String uf = "";
    private String cidade = "";
    private String bairro = "";
    private String endereco = "";
    private String numero = "";
    private String complemento = "";
    private String telComercial = "";
    private String telResidencial = "";
    private String telCelular = "";
    private String email = "";
    /**
     * One code string per row, in display order; a null array yields an empty list.
     */
    private String[] partesPermissoes3;

    /**
     * Stores the given array reference as is, so later changes to that array show up the next time
     * rows are drawn.
     */
    public MainAdapter(String[] partesPermissoes3, BaseActivity activity) {
        this.activity = activity;
        this.partesPermissoes3 = partesPermissoes3;
    }

    public @Override
    int getCount() {
        // Guards against a null array, so the adapter reports zero rows instead of failing.
        return partesPermissoes3 != null ? partesPermissoes3.length : 0;
    }

    public @Override
    Object getItem(int position){
        // Returns the raw code string; the framework only asks for positions below getCount.
        return partesPermissoes3[position];
    }

    public @Override
    long getItemId(int position){
        // The position doubles as the row id, so ids are not stable if the array order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View linha = activity.getLayoutInflater().inflate(R.layout.item_main, null);
        // Preferences are captured per row, but "final_sessao" is read from them only when the
        // icon is tapped, so the check sees the value current at click time.
        final SharedPreferences prefs = linha.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        TextView txt_Item = linha.findViewById(R.id.txtItemMenu);
        ImageView img_Item = linha.findViewById(R.id.imgItemMenu);

        String s = partesPermissoes3[position];

        // Code "1" opens the registration data, but first fetches the client record from the
        // server instead of opening the screen directly.
        if (s.equals("1")) {
            img_Item.setImageResource(R.drawable.ic_account_edit_white_48dp);
            txt_Item.setText(linha.getResources().getString(R.string.dadosCadastrais));

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Date tempoAgora = new Date();
                    SharedPreferences sharedPref = linha.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // Every session-checked action clears the "error" flag before doing anything
                    // else, so a stale error value does not carry into the new action.
                    editor.putInt("error", 0);
                    editor.apply();
                    ConnectionDetector cd = new ConnectionDetector(linha.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0L);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(linha.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        // Example: with final_sessao = 1000 and a click at 1500, 1500 >= 1000, so
                        // verificaSessao runs and no lookup starts; a click at 900 goes on to the
                        // lookup.
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            // Both cancel settings are switched off, so back presses and outside
                            // taps cannot close the dialog; only the finally block below closes
                            // it.
                            dialog = ProgressDialog.show(v.getContext(), activity.getString(R.string.aguarde), activity.getString(R.string.carregando_dados_cadastrais), false, true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);

                            // The lookup runs off the main thread. The dialog stays up until
                            // buscarCadastro returns or throws.
                            Thread tr = new Thread() {
                                @Override
                                public void run() {
                                    final SharedPreferences prefs = linha.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                    final SharedPreferences prefsLastLog = linha.getContext().getSharedPreferences("LASTLOG", Context.MODE_PRIVATE);
                                    // Last CNPJ used at login, read from the separate "LASTLOG"
                                    // file; null if it was never stored.
                                    cnpj = prefsLastLog.getString("lastCnpj", null);

                                    final ChaveIntegracao chaveApp = new ChaveIntegracao();
                                    // The integration key sent with the lookup is derived from
                                    // that CNPJ by ChaveIntegracao.
                                    chaveIntegracao = chaveApp.criarChaveIntegracao(cnpj);

                                    // Client code saved at login; 0 when the key is absent.
                                    // onReturnFromPost re-reads the same key.
                                    final int codigoCliente = prefs.getInt("codigo_cliente", 0);
                                    try {
                                        buscarCadastro(chaveIntegracao, codigoCliente);
                                    } catch (Exception erro) {
                                        // Any exception while building or sending the request is
                                        // logged here instead of crashing the worker thread.
                                        Log.e(CATEGORIA, erro.getMessage(), erro);
                                    } finally {
                                        // Runs whether or not buscarCadastro threw, so the dialog
                                        // is always closed once that call ends.
                                        dialog.dismiss();
                                    }
                                }
                            };
                            tr.start();
                        }
                    }
                }
            });
        } else if (s.equals("2")) {
            // Code "2" runs the shared sequence (error reset, connectivity check, session check)
            // and then opens DebitosPendentesActivity.
            txt_Item.setText(linha.getResources().getString(R.string.debitosPendentes));
            img_Item.setImageResource(R.drawable.ic_attach_money_white_48dp);

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date tempoAgora = new Date();
                    SharedPreferences sharedPref = v.getContext().getSharedPreferences(
                            "USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("error", 0);
                    editor.apply();
                    ConnectionDetector cd = new ConnectionDetector(v.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            Intent intent = new Intent(v.getContext(), DebitosPendentesActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });
        } else if (s.equals("3")) {
            // Code "3" uses the same sequence and opens HistoricoPagamentosActivity.
            img_Item.setImageResource(R.drawable.ic_calendar_clock_white_48dp);
            txt_Item.setText(linha.getResources().getString(R.string.historicoPagamento));

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date tempoAgora = new Date();
                    SharedPreferences sharedPref = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("error", 0);
                    editor.apply();
                    ConnectionDetector cd = new ConnectionDetector(v.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            Intent intent = new Intent(v.getContext(), HistoricoPagamentosActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });
        } else if (s.equals("4")) {
            // Code "4" uses the same sequence and opens SolicitarAtendimentoActivity.
            img_Item.setImageResource(R.drawable.ic_calendar_plus);
            txt_Item.setText(linha.getResources().getString(R.string.solicitarAtendimento));

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date tempoAgora = new Date();
                    SharedPreferences sharedPref = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("error", 0);
                    editor.apply();
                    ConnectionDetector cd = new ConnectionDetector(v.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            Intent intent = new Intent(v.getContext(), SolicitarAtendimentoActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });
        } else if (s.equals("5")) {
            // Code "5" uses the same sequence and opens HistoricoAtendimentosActivity.
            img_Item.setImageResource(R.drawable.ic_restore);
            txt_Item.setText(linha.getResources().getString(R.string.historicoAtendimento));

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date tempoAgora = new Date();
                    SharedPreferences sharedPref = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("error", 0);
                    editor.apply();
                    ConnectionDetector cd = new ConnectionDetector(v.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            Intent intent = new Intent(v.getContext(), HistoricoAtendimentosActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });
        } else if (s.equals("6")) {
            // Code "6" uses the same sequence and opens GraficosUsoActivity.
            img_Item.setImageResource(R.drawable.ic_elevation_rise);
            txt_Item.setText(linha.getResources().getString(R.string.graficosUso));

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date tempoAgora = new Date();
                    SharedPreferences sharedPref = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("error", 0);
                    editor.apply();
                    ConnectionDetector cd = new ConnectionDetector(v.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            Intent intent = new Intent(v.getContext(), GraficosUsoActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });
        } else if (s.equals("7")) {
            // Code "7" uses the same sequence and opens ExtratoAutenticacaoActivity.
            img_Item.setImageResource(R.drawable.ic_file_document);
            txt_Item.setText(linha.getResources().getString(R.string.extratoAutenticacoes));

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date tempoAgora = new Date();
                    SharedPreferences sharedPref = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("error", 0);
                    editor.apply();
                    ConnectionDetector cd = new ConnectionDetector(v.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            Intent intent = new Intent(v.getContext(), ExtratoAutenticacaoActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });
        } else if (s.equals("8")) {
            // Code "8" uses the same sequence and opens ContratoFranquiasActivity.
            img_Item.setImageResource(R.drawable.ic_contratosfranquias);
            txt_Item.setText(linha.getResources().getString(R.string.consultAoConsumoFranquia));

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date tempoAgora = new Date();

                    SharedPreferences sharedPref = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("error", 0);
                    editor.apply();

                    ConnectionDetector cd = new ConnectionDetector(v.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0L);

                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            Intent intent = new Intent(v.getContext(), ContratoFranquiasActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });
        } else if (s.equals("10")) {
            // Code "10" uses the same sequence and opens ContatoActivity; it sits before code "9"
            // in the chain, but order does not matter because each test is an exact match.
            img_Item.setImageResource(R.drawable.ic_map_marker_radius);
            txt_Item.setText(linha.getResources().getString(R.string.contato));

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date tempoAgora = new Date();
                    SharedPreferences sharedPref = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("error", 0);
                    editor.apply();
                    ConnectionDetector cd = new ConnectionDetector(v.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0L);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            Intent intent = new Intent(v.getContext(), ContatoActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });
        } else if (s.equals("9")) {
            // Code "9" sets its label by resource id directly and starts MeusCartoesActivity from
            // the host activity rather than from the clicked view's context.
            img_Item.setImageResource(R.drawable.ic_credit_card_black_24dp);
            txt_Item.setText(R.string.meus_cartoes);

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date tempoAgora = new Date();
                    SharedPreferences sharedPreferences = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("error", 0);
                    editor.apply();
                    ConnectionDetector cd = new ConnectionDetector(v.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0L);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            activity.startActivity(new Intent(activity, MeusCartoesActivity.class));
                        }
                    }
                }
            });
        } else if (s.equals("11")) {
            // The stored "ws_version" string, possibly null, is handed to ValidaVersaoWS, which
            // decides whether the logout row appears.
            ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("ws_version", null));
            // When this check returns false, the row becomes a logout entry; when it returns true,
            // the row is hidden further down.
            if (!validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
                img_Item.setImageResource(R.drawable.ic_logout);
                txt_Item.setText(linha.getResources().getString(R.string.sair));

                img_Item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Logout asks for confirmation first; the negative button only closes the
                        // dialog.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        builder.setTitle(R.string.sair);
                        builder.setMessage(R.string.certeza);
                        builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Values to keep are read from "USER_INFORMATION" here, before
                                // that file is cleared further down.
                                SharedPreferences prefs = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                SharedPreferences prefsLastLog = activity.getSharedPreferences("LASTLOG", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                                SharedPreferences.Editor editorCopy = v.getContext().getSharedPreferences("USER_INFORMATION_AUX", Context.MODE_PRIVATE).edit();

                                // If "manterUsuario" is false, the auxiliary copy is wiped.
                                // Otherwise usuario, senha, municipio and posicaoSpn are copied
                                // into "USER_INFORMATION_AUX", so they remain after the main file
                                // is cleared.
                                if (!prefsLastLog.getBoolean("manterUsuario", false)) {
                                    Log.d("Boolean", "manter Usuario Selecionado nao selecionado");
                                    editorCopy.clear();
                                    editorCopy.apply();
                                } else {
                                    Log.d("Boolean", "manter Usuario Selecionado selecionado");
                                    String usuario = prefs.getString("usuario", null);
                                    String senha = prefs.getString("senha", null);
                                    String municipio = prefs.getString("municipio", null);
                                    int position = prefs.getInt("posicaoSpn", 0);
                                    editorCopy.putString("usuario", usuario);
                                    editorCopy.putString("senha", senha);
                                    editorCopy.putString("municipio", municipio);
                                    editorCopy.putInt("posicaoSpn", position);
                                    editorCopy.apply();
                                }

                                // Clears every key in the main user file, including "final_sessao"
                                // and "codigo_cliente", so later session checks read their
                                // defaults.
                                editor.clear();
                                editor.apply();
                                // Deletes the local database file as part of logout, then routes
                                // to the login screen.
                                v.getContext().deleteDatabase("CentralISuper.db");
                                Intent intent = new Intent(v.getContext(), LoginActivity.class);
                                v.getContext().startActivity(intent);
                                // Finishing the host activity takes the menu off the back stack,
                                // so pressing back after logout does not return to it.
                                activity.finish();
                            }
                        });

                        final AlertDialog diaglog = builder.create();
                        diaglog.show();
                    }
                });
            } else {
               // GONE collapses the row, but it still counts in getCount and keeps its position.
               linha.setVisibility(View.GONE);
            }
        } else if (s.equals("75")) { // aqui tem a opcao de chat
            img_Item.setImageResource(R.drawable.ic_wechat);
            txt_Item.setText(R.string.chat);
            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ConnectionDetector cd = new ConnectionDetector(linha.getContext());
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(linha.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(activity, ContatosChatActivity.class);
                        activity.startActivity(i);
                    }
                }
            });
        } else if (s.equals("12")) { // aqui tem a opcao de equipamentos
            // Code "12" also skips the error reset and the session check and opens
            // EquipamentosActivity once connected.
            img_Item.setImageResource(R.drawable.router_wireless);
            txt_Item.setText(R.string.equipamentos);
            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ConnectionDetector cd = new ConnectionDetector(linha.getContext());
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(linha.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(activity, EquipamentosActivity.class);
                        activity.startActivity(i);
                    }
                }
            });
        } else if (s.equals("9999")) {
            img_Item.setImageResource(R.drawable.ic_whatsapp);
            // The label is a literal here rather than a string resource, so it is not translated.
            txt_Item.setText("WhatsApp");

            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ConnectionDetector cd = new ConnectionDetector(linha.getContext());
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(linha.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        // Opens the stored "URLWhatsapp" preference value through redirectUrl once
                        // connectivity is confirmed.
                        redirectUrl(prefs.getString("URLWhatsapp", null));
                    }
                }
            });
        } else if (s.equals("80880")) {
            // Code "80880" uses the same session-checked sequence as codes "2" to "8" and opens
            // ContratosActivity.
            img_Item.setImageResource(R.drawable.ic_file_document_multiple_outline);
            txt_Item.setText(linha.getResources().getString(R.string.contratos));
            img_Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date tempoAgora = new Date();
                    SharedPreferences sharedPref = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("error", 0);
                    editor.apply();
                    ConnectionDetector cd = new ConnectionDetector(v.getContext());
                    horaAtual = tempoAgora.getTime();
                    finalSessao = prefs.getLong("final_sessao", 0L);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    } else {
                        if (horaAtual >= finalSessao) {
                            activity.verificaSessao();
                        } else {
                            Intent intent = new Intent(v.getContext(), ContratosActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });
        }

        // Rows whose codes matched no branch are still returned, so they take space in the list.
        return linha;
    }

    /**
     * Builds the nested request: Autenticacao (integration key plus stored usuario) and
     * DadosBuscarCliente (client code) go into BuscaClienteElementoJson, which goes into
     * EnvelopeBuscaCliente. It is then sent to the stored "host_base" with this adapter as the
     * receiver of the reply.
     */
    private void buscarCadastro(final String chaveIntegracao, final int codigoCliente) {
        final SharedPreferences prefs = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        ChaveIntegracao key = new ChaveIntegracao();

        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, prefs.getString("usuario", null));
        DadosBuscarCliente dadosBuscarCliente = new DadosBuscarCliente(codigoCliente);
        BuscaClienteElementoJson buscarClienteElement = new BuscaClienteElementoJson(autenticacao, dadosBuscarCliente);
        EnvelopeBuscaCliente envelopeBuscaCliente = new EnvelopeBuscaCliente(buscarClienteElement);
        // Passing MainAdapter.this registers this instance as the JsonResponseInterface, so the
        // outcome arrives in onReturnFromPost.
        EnviarBuscaCliente buscaCliente = new EnviarBuscaCliente(prefs.getString("host_base", null), MainAdapter.this);
        buscaCliente.enviarBuscaCliente(envelopeBuscaCliente);

    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucess) {

        if (sucess) {
            // A reply without "status" or "result" makes get() return null and the chain throws.
            // Result fields that are missing or null are read as empty strings.
            if (json != null && json.get("status").getAsString().equals("1")) {
                final SharedPreferences prefs = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                // The client code is read again from preferences rather than passed along, so it
                // must still match the value used when the request was built.
                final int codigoCliente = prefs.getInt("codigo_cliente", 0);

                SQLiteHelper sqLiteHelper;

                // Name, address and complement drop the characters ; ! ? and }, for example "Rua
                // A; 10!" becomes "Rua A 10".
                nome = texto(json.get("result").getAsJsonObject(), "Nome").replaceAll("[;!?}]", "");

                cnpj_cnpf = texto(json.get("result").getAsJsonObject(), "CNPJ_CNPF");
                rg = texto(json.get("result").getAsJsonObject(), "RG_IE");
                cep = texto(json.get("result").getAsJsonObject(), "CEP");
                uf = texto(json.get("result").getAsJsonObject(), "UF");
                cidade = texto(json.get("result").getAsJsonObject(), "Cidade");
                bairro = texto(json.get("result").getAsJsonObject(), "Bairro");
                endereco = texto(json.get("result").getAsJsonObject(), "Endereco").replaceAll("[;!?}]", "");
                numero = texto(json.get("result").getAsJsonObject(), "Numero");
                complemento = texto(json.get("result").getAsJsonObject(), "Complemento").replaceAll("[;!?}]", "");
                telComercial = texto(json.get("result").getAsJsonObject(), "TelComercial");
                telResidencial = texto(json.get("result").getAsJsonObject(), "TelResidencial");
                telCelular = texto(json.get("result").getAsJsonObject(), "TelCelular");

                email = texto(json.get("result").getAsJsonObject(), "Email").replaceAll("[;,:!?} ]", "");

                sqLiteHelper = new SQLiteHelper(activity);
                // Existing rows are deleted before saving, so the table holds only the latest
                // fetched record.
                sqLiteHelper.deletar_registros_dados();
                // Each field is trimmed at save time, so leading and trailing spaces left after
                // stripping characters are not stored.
                sqLiteHelper.salvar_dados(String.valueOf(codigoCliente), nome.trim(), cnpj_cnpf.trim(), rg.trim(), cep.trim(), uf.trim(), cidade.trim(), bairro.trim(),
                        endereco.trim(), numero.trim(), complemento.trim(), telComercial.trim(), telResidencial.trim(), telCelular.trim(), email.trim());
                sqLiteHelper.close();

                Intent intent = new Intent(activity, DadosCadastraisActivity.class);
                // The client code travels to DadosCadastraisActivity as a string extra named
                // "codigo".
                intent.putExtra("codigo", String.valueOf(codigoCliente));
                activity.startActivity(intent);
            } else {
                // Reached when the reply is null or its status is anything other than "1".
                Toast.makeText(activity, R.string.clienteNaoLocalizado, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when the call reports failure; it shows the same message as a non-"1"
            // status.
            Toast.makeText(activity, R.string.clienteNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    private String texto(JsonObject obj, String campo) {
        // Reads one field of the result object; a missing key and an explicit JSON null both
        // become "", while numbers and strings come back as text.
        JsonElement elemento = obj.get(campo);
        return elemento == null || elemento.isJsonNull() ? "" : elemento.getAsString();
    }

    private void redirectUrl(String url) {
        // A generic view intent lets the system pick which installed app handles the URL.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }
}
