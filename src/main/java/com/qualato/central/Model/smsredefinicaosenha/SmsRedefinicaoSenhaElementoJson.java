/*
 * Inner element of EnvelopeSmsRedefinicaoSenha, joining Autenticacao and DadosSmsRedefinicaoSenha
 * under the keys "Autenticacao" and "DadosEnviarSMSRedefinicaoSenha". Renaming a Java field has no
 * effect on the JSON, but changing a SerializedName value changes the key the other side sees.
 */
package com.qualato.central.Model.smsredefinicaosenha;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class SmsRedefinicaoSenhaElementoJson {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosEnviarSMSRedefinicaoSenha")
    private DadosSmsRedefinicaoSenha mDadosSmsRedefinicaoSenha;

    public SmsRedefinicaoSenhaElementoJson(Autenticacao mAutenticacao, DadosSmsRedefinicaoSenha mDadosSmsRedefinicaoSenha) {
        this.mAutenticacao = mAutenticacao;
        this.mDadosSmsRedefinicaoSenha = mDadosSmsRedefinicaoSenha;
    }

    public DadosSmsRedefinicaoSenha getDadosSmsRedefinicaoSenha() {
        return mDadosSmsRedefinicaoSenha;
    }
}
