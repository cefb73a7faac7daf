/*
 * Builds the JSON body for a GenieACS device restart. The constructor takes only a device id and
 * reads the credentials and base URL from the "USER_INFORMATION" preferences, as the other
 * GenieACS envelopes do. It wraps them as {"genieacsReiniciar": {"Autenticacao": ...,
 * "Parametros": {"IdDevice": id}}}, while the URL and the activity stay out of the JSON.
 */
package com.qualato.central.Model.equipamentos;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.EquipamentosActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Util.ChaveIntegracao;

import java.io.Serializable;

public class EnvelopeGenieAcsReiniciar implements Serializable {

    @SerializedName(value = "genieacsReiniciar")
    private GenieAcsReiniciarBody body;
    private transient String urlBase;
    private transient EquipamentosActivity activity;

    public EnvelopeGenieAcsReiniciar(EquipamentosActivity act, long idDevice) {
        SharedPreferences sharedPref = act.getSharedPreferences("USER_INFORMATION",
                Context.MODE_PRIVATE);
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();

        String chave = chaveIntegracao.criarChaveIntegracao(sharedPref.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chave, sharedPref.getString("usuario", null));
        this.urlBase = sharedPref.getString("host_base", null);

        // The id is wrapped here in its own small object, so the JSON gets a nested "Parametros"
        // object rather than a bare number.
        body = new GenieAcsReiniciarBody(autenticacao, idDevice);
        this.activity = act;
    }

    public EquipamentosActivity getActivity() {
        return activity;
    }

    public String getUrlBase() {
        return urlBase;
    }

    class GenieAcsReiniciarBody implements Serializable {
        @SerializedName("Autenticacao")
        private Autenticacao autenticacao;

        @SerializedName("Parametros")
        private GenieAcsReiniciarDados dados;

        public GenieAcsReiniciarBody(Autenticacao aut, long idDevice) {
            this.autenticacao = aut;
            this.dados = new GenieAcsReiniciarDados(idDevice);
        }

        /**
         * Created only by the enclosing body's constructor; it carries the single "IdDevice" key.
         */
        class GenieAcsReiniciarDados {
            @SerializedName("IdDevice")
            long idDevice;

            public GenieAcsReiniciarDados(long idDevice) {
                this.idDevice = idDevice;
            }
        }
    }

}
