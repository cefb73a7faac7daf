/*
 * Joins authentication with the service request details, which Gson writes as Autenticacao and
 * DadosAtendimento. Both are fixed at construction, and only the details have a getter.
 */
package com.qualato.central.Model.SolicitarNovoAtendimento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class SolicitarNovoAtendimento implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao aut;

    @SerializedName("DadosAtendimento")
    private DadosAtendimento dads;

    public SolicitarNovoAtendimento (Autenticacao aut, DadosAtendimento dads){
        this.aut = aut;
        this.dads = dads;
    }


    public DadosAtendimento getDads() {
        return dads;
    }
}
