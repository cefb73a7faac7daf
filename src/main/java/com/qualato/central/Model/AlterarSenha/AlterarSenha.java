/*
 * Gson payload for a password change, serialized as an Autenticacao object and a DadosCliente
 * object built from DadosClienteAltSenha; EnvelopeAlterarSenha wraps it.
 */
package com.qualato.central.Model.AlterarSenha;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class AlterarSenha implements Serializable
{
    @SerializedName("Autenticacao")
    private Autenticacao aut;

    @SerializedName("DadosCliente")
    private DadosClienteAltSenha dads;

    public AlterarSenha(Autenticacao aut, DadosClienteAltSenha dads)
    {
        this.aut = aut;
        this.dads = dads;
    }
}
