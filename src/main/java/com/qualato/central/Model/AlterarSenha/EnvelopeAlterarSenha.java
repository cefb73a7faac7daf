/*
 * Top-level Gson wrapper that places an AlterarSenha payload under the AlterarSenha key.
 */
package com.qualato.central.Model.AlterarSenha;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeAlterarSenha implements Serializable
{
    @SerializedName("AlterarSenha")
    private AlterarSenha oi;

    public EnvelopeAlterarSenha(AlterarSenha oi)
    {
        this.oi = oi;
    }
}
