/*
 * Carries the Autenticacao object and the DadosContrato payload that EnvelopeSuspenderContrato
 * wraps. Callers fill it through the two setters, and Gson writes the fields as "Autenticacao" and
 * "DadosContratos".
 */
package com.qualato.central.Model.suspendercontrato;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class SuspenderContrato {

    public void setmAutenticacao(Autenticacao mAutenticacao) {
        this.mAutenticacao = mAutenticacao;
    }

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    public void setDadosContrato(DadosContrato dadosContrato) {
        this.dadosContrato = dadosContrato;
    }

    @SerializedName("DadosContratos")
    private  DadosContrato dadosContrato;
}
