/*
 * Describes a provider by name, integration key and service type, which Gson writes as
 * NomeProvedor, ChaveIntegracao and TipoServico. The three strings are fixed at construction, and
 * no getter here reads them.
 */
package com.qualato.central.Model.Provedor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Provedor implements Serializable {

    @SerializedName("NomeProvedor")
    private String nomeProvedor;

    @SerializedName("ChaveIntegracao")
    private String chaveIntegracao;

    @SerializedName("TipoServico")
    private String tipoServico;

    public Provedor (String nomeProvedor, String chaveIntegracao, String tipoServico){
        this.nomeProvedor = nomeProvedor;
        this.chaveIntegracao = chaveIntegracao;
        this.tipoServico = tipoServico;
    }



}
