/*
 * Sends a login envelope to the login service with Retrofit and, when the server answers with
 * status 1, copies the account fields of the response into SharedPrefsCentral, replaces the
 * locally stored acceptance contracts and billing emails, and then reports the outcome back to the
 * screen that asked. The constructor used decides the caller: a LoginActivity or a LoginFragment.
 * Every callback checks which of the two is set and calls that screen's own return method.
 * enviarCallback shows a blocking progress dialog, enqueues the call and dismisses the dialog on
 * response or on failure. Both success branches call configMinhaConta to store the billing and
 * card fields.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.Fragment.LoginFragment;
import com.qualato.central.LoginActivity;
import com.qualato.central.Model.ContratoAceite;
import com.qualato.central.Model.LoginCentral.EnvelopeLoginCentral;
import com.qualato.central.Model.boletoEmail.EmailBoleto;
import com.qualato.central.Model.contratoAceite.ContratoAceiteDao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.LoginCentralService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarLoginCentral {
    /**
     * Base URL handed to ModuloRetrofit.getService, which builds the service used by each call.
     */
    private String hostBase;

    /**
     * Each constructor sets only one of these two fields and leaves the other null. The callbacks
     * test that nullness to choose the branch and the return method to call.
     */
    private LoginActivity activity;
    private LoginFragment activityFragment;

    /**
     * Singleton store that the response handling writes keyed values into through insertValueUI,
     * insertValueDI and clearMN.
     */
    private SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
    private MyUser user = MyUser.getInstance();

    /**
     * Results from this sender go to the fragment's onReturnFromPostLoginCentral, and activity
     * stays null.
     */
    public EnviarLoginCentral(String hostBase, LoginFragment activityFragment) {
        this.hostBase = hostBase;
        this.activityFragment = activityFragment;

    }

    /**
     * Results from this sender go to the activity's onReturnFromLoginCentral, and activityFragment
     * stays null.
     */
    public EnviarLoginCentral(String hostBase, LoginActivity activity) {
        this.hostBase = hostBase;
        this.activity = activity;

    }

    /**
     * Posts env asynchronously and returns at once. The result arrives later as a success flag and
     * a message. The message is the HTTP status message when the body is empty, the server's
     * erro_desc when status is not 1, the throwable's message on a transport failure, and null on
     * success.
     */
    public void enviarCallback(final EnvelopeLoginCentral env) {

        final ProgressDialog progressDialog;

        // The dialog takes its context and its strings from whichever screen was given to the
        // constructor.
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(activity.getString(R.string.aguarde));
            progressDialog.setMessage(activity.getString(R.string.efetuandoLogin));
        } else {
            progressDialog = new ProgressDialog(activityFragment.getContext());
            progressDialog.setTitle(activityFragment.getString(R.string.aguarde));
            progressDialog.setMessage(activityFragment.getString(R.string.efetuandoLogin));
        }

        // The user cannot dismiss the dialog. It stays on screen until onResponse or onFailure
        // dismisses it, and both of them do so first.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        LoginCentralService service = ModuloRetrofit.getService(LoginCentralService.class, this.hostBase);

        Call<JsonObject> call = service.enviarPedido(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                // Dismissed before any parsing, so the dialog is already gone if the JSON handling
                // below throws.
                progressDialog.dismiss();

                JsonObject result = response.body();

                // The body carries the API key and account data, so only the HTTP code is logged
                Log.d("json", "RESPONSE: " + response.code());

                // Retrofit leaves the body null for non-2xx responses, so the reason phrase from
                // response.message() is reported as a failure.
                if (result == null) {
                    if (activity != null) {
                        activity.onReturnFromLoginCentral(false, response.message());
                    } else {
                        activityFragment.onReturnFromPostLoginCentral(false, response.message());
                    }
                    return;
                }

                // Status 1 means the login was accepted. Any other value skips all storage and
                // reports the server's erro_desc text.
                if (result.get("status").getAsByte() == 1) {
                    // Fragment flow. Unlike the activity flow in the else branch, it resets
                    // per-user state when the account changes, stores three extra keys and
                    // remembers the username for the next login.
                    if (activity == null) {

                        // The private USER_LOG preferences keep only lastUser, which is the
                        // username of the previous successful login in this flow.
                        SharedPreferences prefs = activityFragment.getActivity().getSharedPreferences("USER_LOG", Context.MODE_PRIVATE);
                        String lastUser = prefs.getString("lastUser", null);
                        String user = env.getLog().getDads().getUsuario();

                        // Only a switch to a different username clears the DI values and the MN
                        // store and rechecks the alert badge. On the very first login lastUser is
                        // null, so nothing is cleared. The same user logging in again also keeps
                        // everything.
                        if (lastUser != null && !user.equals(lastUser)) {

                            shCentral.insertValueDI("deseja_vincular", false);
                            shCentral.insertValueDI("vezes_entrou", 0);
                            shCentral.insertValueDI("usuario_digital", null);
                            shCentral.clearMN();

                            AlertCentral.getInstance().checkBadge();

                        }

                        // The server must send each of these keys with a non-null value. A missing
                        // key makes get return null, and a JSON null makes getAsString throw;
                        // either one stops the login before the screen is notified.
                        JsonObject jo = result.getAsJsonObject("result");
                        shCentral.insertValueUI("database", jo.get("NomeBancoDados").getAsString());
                        shCentral.insertValueUI("codigo_cliente", jo.get("CodigoCliente").getAsInt());
                        shCentral.insertValueUI("permissoes", jo.get("Permissoes").getAsString());
                        shCentral.insertValueUI("servidor_cliente", jo.get("ServidorCliente").getAsString());
                        shCentral.insertValueUI("nome", jo.get("Nome").getAsString());
                        shCentral.insertValueUI("email", jo.get("Email").getAsString());
                        shCentral.insertValueUI("tel_celular", jo.get("TelCelular").getAsString());
                        shCentral.insertValueUI("expired_total", jo.get("ExpiredTotal").getAsString());
                        shCentral.insertValueUI("tel_celular", jo.get("TelCelular").getAsString());
                        // The username and password come from the request envelope the user typed,
                        // not from the response.
                        shCentral.insertValueUI("usuario", env.getLog().getDads().getUsuario());
                        shCentral.insertValueUI("senha", env.getLog().getDads().getSenha());
                        // In this flow a JSON null is stored as an empty string. The activity flow
                        // stores null for the same case.
                        shCentral.insertValueUI("minDate", (jo.get("AvisoPagamentoPrazoMinimo").isJsonNull()) ? "" : jo.get("AvisoPagamentoPrazoMinimo").getAsString());
                        shCentral.insertValueUI("maxDate", (jo.get("AvisoPagamentoPrazoMaximo").isJsonNull()) ? "" : jo.get("AvisoPagamentoPrazoMaximo").getAsString());

                        // Written only when the key is present. An absent key leaves whatever
                        // value an earlier login stored.
                        if(jo.get("ForcarAlteracaoSenha") != null)
                            shCentral.insertValueUI("forcarAltSenha", jo.get("ForcarAlteracaoSenha").getAsString());

                        // An absent key counts as false, so every login overwrites this flag.
                        if(jo.get("ValidarCartaoApi") != null){
                            shCentral.insertValueUI("validar_catao_api", jo.get("ValidarCartaoApi").getAsBoolean());
                        } else {
                            shCentral.insertValueUI("validar_catao_api", false);
                        }

                        // An absent key, a JSON null and an empty string all become null. Readers
                        // therefore see a single "no value" state. The same rule applies to the
                        // three keys below.
                        if(jo.get("URLWhatsapp") != null && !jo.get("URLWhatsapp").isJsonNull() && !jo.get("URLWhatsapp").getAsString().isEmpty()){
                            shCentral.insertValueUI("URLWhatsapp", jo.get("URLWhatsapp").getAsString());
                        } else {
                            shCentral.insertValueUI("URLWhatsapp",null);
                        }

                        // TransfHabilitar, TransfPacotes and ChaveAPI are written only in this
                        // fragment flow.
                        if(jo.get("TransfHabilitar") != null && !jo.get("TransfHabilitar").isJsonNull() && !jo.get("TransfHabilitar").getAsString().isEmpty()){
                            shCentral.insertValueUI("TransfHabilitar", jo.get("TransfHabilitar").getAsString());
                        } else {
                            shCentral.insertValueUI("TransfHabilitar",null);
                        }

                        if(jo.get("TransfPacotes") != null && !jo.get("TransfPacotes").isJsonNull() && !jo.get("TransfPacotes").getAsString().isEmpty()){
                            shCentral.insertValueUI("TransfPacotes", jo.get("TransfPacotes").getAsString());
                        } else {
                            shCentral.insertValueUI("TransfPacotes",null);
                        }

                        if (jo.get("ChaveAPI") != null && !jo.get("ChaveAPI").isJsonNull() && !jo.get("ChaveAPI").getAsString().isEmpty()){
                            shCentral.insertValueUI("ChaveAPI", jo.get("ChaveAPI").getAsString());
                        }else {
                            shCentral.insertValueUI("ChaveAPI",null);
                        }

                        // Written as 0 on every accepted login, in both flows.
                        shCentral.insertValueUI("error", 0);

                        // Stores the billing and card fields and rebuilds the billing email table
                        // from this same response object.
                        configMinhaConta(jo);

                        // ExpiredTotal is parsed as a number. For example, "150.00" gives 150.0 >
                        // 0 and adds the AlertDebito alert, "0" adds nothing, and an unparseable
                        // value is swallowed by the empty catch so the login still completes.
                        try {
                            if (Double.valueOf(jo.get("ExpiredTotal").getAsString()) > 0) {
                                AlertCentral.getInstance().addAlert("AlertDebito");
                            }
                        } catch (Exception e){}

                        //Grava o usuário anterior
                        prefs.edit().putString("lastUser", env.getLog().getDads().getUsuario()).apply();

                        // The contract table is left alone when the array is absent or is exactly
                        // [""], a one-element array holding an empty string. Any other array wipes
                        // the table and refills it from the response.
                        if (jo.getAsJsonArray("ContratosAceiteEletronico") != null && !jo.getAsJsonArray("ContratosAceiteEletronico").toString().equals("[\"\"]")) {

                            JsonArray data = jo.getAsJsonArray("ContratosAceiteEletronico");

                            if (activity != null) {
                                new SQLiteHelper(activity).deletar_contratos_aceite();
                            } else {
                                new SQLiteHelper(activityFragment.getContext()).deletar_contratos_aceite();
                            }

                            // The loop index is passed as the first ContratoAceite argument, so
                            // contracts are numbered in server order. For example, three contracts
                            // get 0, 1 and 2. Numero, Tipo and Conteudo must be present in each
                            // element.
                            for (int i = 0; i < data.size(); i++) {
                                JsonObject jsonObject = data.get(i).getAsJsonObject();

                                ContratoAceite contratoAceite = new ContratoAceite(i, jsonObject.get("Numero").getAsString(), jsonObject.get("Tipo").getAsString(), jsonObject.get("Conteudo").getAsString());

                                if (activity != null) {
                                    new ContratoAceiteDao(activity).insert(contratoAceite);
                                } else {
                                    new ContratoAceiteDao(activityFragment.getContext()).insert(contratoAceite);
                                }
                            }
                        }

                        // Success is reported only after all storage writes have finished. An
                        // exception earlier in the handler means the screen is never notified,
                        // although the dialog is already closed.
                        activityFragment.onReturnFromPostLoginCentral(true, null);

                    } else {

                        // Activity flow. It reads the same required fields as the fragment flow,
                        // but it has no last-user check, does not store TransfHabilitar,
                        // TransfPacotes or ChaveAPI, and does not update lastUser.
                        JsonObject jo = result.getAsJsonObject("result");
                        shCentral.insertValueUI("database", jo.get("NomeBancoDados").getAsString());
                        shCentral.insertValueUI("codigo_cliente", jo.get("CodigoCliente").getAsInt());
                        shCentral.insertValueUI("permissoes", jo.get("Permissoes").getAsString());
                        shCentral.insertValueUI("servidor_cliente", jo.get("ServidorCliente").getAsString());
                        shCentral.insertValueUI("nome", jo.get("Nome").getAsString());
                        shCentral.insertValueUI("email", jo.get("Email").getAsString());
                        shCentral.insertValueUI("tel_celular", jo.get("TelCelular").getAsString());
                        shCentral.insertValueUI("expired_total", jo.get("ExpiredTotal").getAsString());
                        shCentral.insertValueUI("tel_celular", jo.get("TelCelular").getAsString());
                        shCentral.insertValueUI("usuario", env.getLog().getDads().getUsuario());
                        shCentral.insertValueUI("senha", env.getLog().getDads().getSenha());

                        // Here a JSON null is stored as null rather than an empty string.
                        shCentral.insertValueUI("minDate", jo.get("AvisoPagamentoPrazoMinimo").isJsonNull() ? null : jo.get("AvisoPagamentoPrazoMinimo").getAsString());
                        shCentral.insertValueUI("maxDate", jo.get("AvisoPagamentoPrazoMaximo").isJsonNull() ? null : jo.get("AvisoPagamentoPrazoMaximo").getAsString());

                        if(jo.get("ForcarAlteracaoSenha") != null)
                            shCentral.insertValueUI("forcarAltSenha", jo.get("ForcarAlteracaoSenha").getAsString());

                        if(jo.get("ValidarCartaoApi") != null){
                            shCentral.insertValueUI("validar_catao_api", jo.get("ValidarCartaoApi").getAsBoolean());
                        } else {
                            shCentral.insertValueUI("validar_catao_api", false);
                        }

                        if(jo.get("URLWhatsapp") != null && !jo.get("URLWhatsapp").isJsonNull() && !jo.get("URLWhatsapp").getAsString().isEmpty()){
                            shCentral.insertValueUI("URLWhatsapp", jo.get("URLWhatsapp").getAsString());
                        } else {
                            shCentral.insertValueUI("URLWhatsapp",null);
                        }

                        shCentral.insertValueUI("error", 0);

                        configMinhaConta(jo);

                        // Same parse rule as the fragment flow: a positive ExpiredTotal adds
                        // AlertDebito, and parse errors are ignored.
                        try {
                            if (Double.valueOf(jo.get("ExpiredTotal").getAsString()) > 0) {
                                AlertCentral.getInstance().addAlert("AlertDebito");
                            }
                        } catch (Exception e){}

                        if (jo.getAsJsonArray("ContratosAceiteEletronico") != null && !jo.getAsJsonArray("ContratosAceiteEletronico").toString().equals("[\"\"]")) {

                            JsonArray data = jo.getAsJsonArray("ContratosAceiteEletronico");

                            if (activity != null) {
                                new SQLiteHelper(activity).deletar_contratos_aceite();
                            } else {
                                new SQLiteHelper(activityFragment.getContext()).deletar_contratos_aceite();
                            }

                            for (int i = 0; i < data.size(); i++) {
                                JsonObject jsonObject = data.get(i).getAsJsonObject();

                                ContratoAceite contratoAceite = new ContratoAceite(i, jsonObject.get("Numero").getAsString(), jsonObject.get("Tipo").getAsString(), jsonObject.get("Conteudo").getAsString());

                                if (activity != null) {
                                    new ContratoAceiteDao(activity).insert(contratoAceite);
                                } else {
                                    new ContratoAceiteDao(activityFragment.getContext()).insert(contratoAceite);
                                }
                            }
                        }

                        // Reached only when activity is set, because this branch runs when
                        // activity != null.
                        activity.onReturnFromLoginCentral(true, null);
                    }


                } else {
                    // A rejected login must carry erro_desc as a string. That text is passed
                    // unchanged to the screen.
                    if (activity != null) {
                        activity.onReturnFromLoginCentral(false, result.get("erro_desc").getAsString());
                    } else
                        activityFragment.onReturnFromPostLoginCentral(false, result.get("erro_desc").getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // Transport or conversion failure. Throwable.getMessage() may be null, and it is
                // forwarded as is.
                progressDialog.dismiss();

                if (activity != null) {
                    activity.onReturnFromLoginCentral(false, t.getMessage());
                } else {
                    activityFragment.onReturnFromPostLoginCentral(false, t.getMessage());
                }
            }
        });

    }

    /**
     * Each JSON null becomes a default: 0 for DiaVencimento and BancoCobrancaCodigo, 0L for
     * CartaoId, and an empty string for text. A missing key still makes get return null and
     * throws. After that, every stored billing email is deleted and one EmailBoleto is inserted
     * per element of EmailsBoleto, so the table mirrors only the latest response.
     */
    private void configMinhaConta(JsonObject jo) {
        shCentral.insertValueUI("DiaVencimento", jo.get("DiaVencimento").isJsonNull() ? 0 : jo.get("DiaVencimento").getAsInt());
        shCentral.insertValueUI("TiposEmailBoleto", jo.get("TiposEmailBoleto").isJsonNull() ? "" : jo.get("TiposEmailBoleto").getAsString());
        shCentral.insertValueUI("TipoCobranca", jo.get("TipoCobranca").isJsonNull() ? "" : jo.get("TipoCobranca").getAsString());
        shCentral.insertValueUI("BancoCobrancaCodigo", jo.get("BancoCobrancaCodigo").isJsonNull() ? 0 : jo.get("BancoCobrancaCodigo").getAsInt());
        shCentral.insertValueUI("BancoCobrancaDescricao", jo.get("BancoCobrancaDescricao").isJsonNull() ? "" : jo.get("BancoCobrancaDescricao").getAsString());

        shCentral.insertValueUI("DebitoOperacao", jo.get("DebitoOperacao").isJsonNull() ? "" : jo.get("DebitoOperacao").getAsString());
        shCentral.insertValueUI("DebitoAgencia", jo.get("DebitoAgencia").isJsonNull() ? "" : jo.get("DebitoAgencia").getAsString());
        shCentral.insertValueUI("DebitoConta", jo.get("DebitoConta").isJsonNull() ? "" : jo.get("DebitoConta").getAsString());

        shCentral.insertValueUI("CartaoId", jo.get("CartaoId").isJsonNull() ? 0L : jo.get("CartaoId").getAsLong());
        shCentral.insertValueUI("CartaoNumTrunc", jo.get("CartaoNumTrunc").isJsonNull() ? "" : jo.get("CartaoNumTrunc").getAsString());
        shCentral.insertValueUI("CartaoBandeira", jo.get("CartaoBandeira").isJsonNull() ? "" : jo.get("CartaoBandeira").getAsString());
        shCentral.insertValueUI("CartaoTitular", jo.get("CartaoTitular").isJsonNull() ? "" : jo.get("CartaoTitular").getAsString());
        shCentral.insertValueUI("CartaoVencimento", jo.get("CartaoVencimento").isJsonNull() ? "" : jo.get("CartaoVencimento").getAsString());

        // The fragment's host activity is used as the context whenever a fragment was given.
        // Otherwise the activity is used.
        if(this.activityFragment != null){
            EmailBoletoDao emailBoletoDao = new EmailBoletoDao(this.activityFragment.getActivity());
            emailBoletoDao.deleteAll();
        }
        else {
            EmailBoletoDao emailBoletoDao = new EmailBoletoDao(this.activity);
            emailBoletoDao.deleteAll();
        }

        // A JSON-null or empty EmailsBoleto leaves the email table empty after the deleteAll
        // above.
        if(!jo.get("EmailsBoleto").isJsonNull()){
            JsonArray data = jo.get("EmailsBoleto").getAsJsonArray();

            if(data.size() > 0){
                for (int i = 0; i < data.size(); i++){
                    JsonObject email = data.get(i).getAsJsonObject();

                    // Tipo and Email must both be present as strings in each element.
                    EmailBoleto emailBoleto = new EmailBoleto();
                    emailBoleto.setTipo(email.get("Tipo").getAsString());
                    emailBoleto.setEmail(email.get("Email").getAsString());

                    if(this.activityFragment != null){
                        EmailBoletoDao emailBoletoDao = new EmailBoletoDao(this.activityFragment.getActivity());
                        emailBoletoDao.insert(emailBoleto);
                    }
                    else {
                        EmailBoletoDao emailBoletoDao = new EmailBoletoDao(this.activity);
                        emailBoletoDao.insert(emailBoleto);
                    }
                }
            }
        }
    }

}
