/*
 * Outermost Gson envelope for an electronic contract acceptance: build assembles the nested
 * DadosContrato and Autenticacao objects and wraps them under the AceiteEletronicoAceitarContrato
 * key.
 */
package com.qualato.central.Model.AceiteEletronicoAceitarContrato;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class EnvAceiteEletronico implements Serializable
{
    @SerializedName("AceiteEletronicoAceitarContrato")
    private AceiteEletronicoAceitarContrato acit;

    private EnvAceiteEletronico(AceiteEletronicoAceitarContrato acit)
    {
        this.acit = acit;
    }

    /**
     * An instance made here has a null acit; build does not fill it.
     */
    public EnvAceiteEletronico()
    {

    }

    /**
     * Returns a new envelope and leaves the receiver unchanged.
     */
    public EnvAceiteEletronico build(int codCliente, int contratoNum, String usuario, String senha)
    {
        return new EnvAceiteEletronico(new AceiteEletronicoAceitarContrato(new DadosContrato(codCliente, contratoNum), new Autenticacao(usuario, senha)));
    }
}
