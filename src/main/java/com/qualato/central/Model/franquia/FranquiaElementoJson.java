/*
 * Pairs Autenticacao credentials with a DadosFranquia under the keys "Autenticacao" and
 * "DadosContratosFranquias", and EnvelopeFranquia wraps it.
 */
package com.qualato.central.Model.franquia;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class FranquiaElementoJson {
    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;
    /**
     * The key "DadosContratosFranquias" differs from the type name DadosFranquia, and Gson goes by
     * the key.
     */
    @SerializedName("DadosContratosFranquias")
    private DadosFranquia mDadosFranquia;

    public FranquiaElementoJson(Autenticacao autenticacao , DadosFranquia dadosFranquia) {
        mAutenticacao = autenticacao;
        mDadosFranquia = dadosFranquia;
    }

    public  DadosFranquia getDadosFranquia(){
        return mDadosFranquia;
    }
}
