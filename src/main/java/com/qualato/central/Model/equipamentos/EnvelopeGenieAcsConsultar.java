/*
 * Builds the JSON body for a GenieACS device query from stored login data. The constructor reads
 * "cnpj", "usuario" and "host_base" from the "USER_INFORMATION" preferences and passes "cnpj"
 * through ChaveIntegracao. It nests the credentials and the query parameters as
 * {"genieacsConsultar": {"Autenticacao": ..., "Parametros": {"Cliente": ..., "IdDevice": ...}}}.
 */
package com.qualato.central.Model.equipamentos;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.EquipamentosActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Util.ChaveIntegracao;

import java.io.Serializable;

public class EnvelopeGenieAcsConsultar implements Serializable {

    @SerializedName(value = "genieacsConsultar")
    private GenieAcsConsultarBody body;
    /**
     * Marked transient so Gson skips them and Java serialization does not try to write the
     * activity.
     */
    private transient String urlBase;
    private transient EquipamentosActivity activity;
    public EnvelopeGenieAcsConsultar(EquipamentosActivity act, DadosGenieAcsConsultar dadosGenieAcs) {
        SharedPreferences sharedPref = act.getSharedPreferences("USER_INFORMATION",
                Context.MODE_PRIVATE);
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();

        // A missing "cnpj" or "usuario" reaches these calls as null; nothing here checks for it.
        String chave = chaveIntegracao.criarChaveIntegracao(sharedPref.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chave, sharedPref.getString("usuario", null));
        this.urlBase = sharedPref.getString("host_base", null);

        body = new GenieAcsConsultarBody(autenticacao, dadosGenieAcs);
        this.activity = act;
    }

    public EquipamentosActivity getActivity() {
        return activity;
    }

    public String getUrlBase() {
        return urlBase;
    }

    class GenieAcsConsultarBody implements Serializable {
        @SerializedName("Autenticacao")
        private Autenticacao autenticacao;

        @SerializedName("Parametros")
        private DadosGenieAcsConsultar dados;

        public GenieAcsConsultarBody(Autenticacao aut, DadosGenieAcsConsultar dadosGenieAcs) {
            this.autenticacao = aut;
            this.dados = dadosGenieAcs;
        }
    }

}
