/*
 * Gson model that pairs contract data with credentials, so the JSON nests them under the
 * DadosContrato and Autenticacao keys; EnvAceiteEletronico.build creates it.
 */
package com.qualato.central.Model.AceiteEletronicoAceitarContrato;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

class AceiteEletronicoAceitarContrato implements Serializable
{
    @SerializedName("DadosContrato")
    private DadosContrato dads;

    @SerializedName("Autenticacao")
    private Autenticacao aut;

    public AceiteEletronicoAceitarContrato(DadosContrato dads, Autenticacao aut)
    {
        this.dads = dads;
        this.aut = aut;
    }
}
