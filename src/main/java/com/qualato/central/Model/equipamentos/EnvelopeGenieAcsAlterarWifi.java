/*
 * Builds the request body for a GenieACS Wi-Fi change. The constructor reads "cnpj", "usuario" and
 * "host_base" from the private "USER_INFORMATION" preferences and turns the "cnpj" value into a
 * key with ChaveIntegracao. It then wraps the credentials with the caller's data as
 * {"genieacsAlterarWifi": {"Autenticacao": ..., "Parametros": ...}}, keeping the base URL and the
 * calling activity alongside but out of the JSON.
 */
package com.qualato.central.Model.equipamentos;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.EquipamentosAlterarWifiActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Util.ChaveIntegracao;

import java.io.Serializable;

public class EnvelopeGenieAcsAlterarWifi implements Serializable {

    @SerializedName(value = "genieacsAlterarWifi")
    private WifiBody body;
    /**
     * Being transient keeps the URL and the activity out of both Gson output and Java
     * serialization; an Activity is not Serializable.
     */
    private transient String urlBase;
    private transient EquipamentosAlterarWifiActivity activity;

    public EnvelopeGenieAcsAlterarWifi(EquipamentosAlterarWifiActivity act, DadosGenieAcsAlterarWifi dadosGenieAcsAlterarWifi) {
        SharedPreferences sharedPref = act.getSharedPreferences("USER_INFORMATION",
                Context.MODE_PRIVATE);
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();

        String chave = chaveIntegracao.criarChaveIntegracao(sharedPref.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chave, sharedPref.getString("usuario", null));
        // This is null when "host_base" was never stored, because getString falls back to the
        // given default.
        this.urlBase = sharedPref.getString("host_base", null);

        body = new WifiBody(autenticacao, dadosGenieAcsAlterarWifi);
        this.activity = act;
    }

    public EquipamentosAlterarWifiActivity getActivity() {
        return activity;
    }

    public String getUrlBase() {
        return urlBase;
    }

    class WifiBody implements Serializable {
        @SerializedName("Autenticacao")
        private Autenticacao autenticacao;

        @SerializedName("Parametros")
        private DadosGenieAcsAlterarWifi dados;

        public WifiBody(Autenticacao aut, DadosGenieAcsAlterarWifi dadosGenieAcs) {
            this.autenticacao = aut;
            this.dados = dadosGenieAcs;
        }
    }

}
