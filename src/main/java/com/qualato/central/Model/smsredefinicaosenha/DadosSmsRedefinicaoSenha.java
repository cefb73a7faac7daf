/*
 * Payload for the password reset SMS request, with the same shape as DadosSmsConfirmacao but keyed
 * by "IdRedefinicaoSenha" plus "TipoAplicativo". The app type is set only by the constructor and
 * has no getter.
 */
package com.qualato.central.Model.smsredefinicaosenha;

import com.google.gson.annotations.SerializedName;

public class DadosSmsRedefinicaoSenha {

    @SerializedName("IdRedefinicaoSenha")
    private String idRedefinicaoSenha;

    @SerializedName("TipoAplicativo")
    private String tipo;

    public DadosSmsRedefinicaoSenha(String idRedefinicaoSenha, String tipo) {
        this.idRedefinicaoSenha = idRedefinicaoSenha;
        this.tipo = tipo;
    }

    public String getIdRedefinicaoSenha() {
        return idRedefinicaoSenha;
    }

    public void setIdRedefinicaoSenha(String idRedefinicaoSenha) {
        this.idRedefinicaoSenha = idRedefinicaoSenha;
    }
}
