/*
 * Top-level wrapper mapped to {"EnviarSMSRedefinicaoSenha":{...}}. The constructor takes the fully
 * built inner element, and the getter returns that same instance.
 */
package com.qualato.central.Model.smsredefinicaosenha;

import com.google.gson.annotations.SerializedName;

public class EnvelopeSmsRedefinicaoSenha {

    @SerializedName("EnviarSMSRedefinicaoSenha")
    private SmsRedefinicaoSenhaElementoJson mSmsRedefinicaoSenhaElementoJson;

    public EnvelopeSmsRedefinicaoSenha(SmsRedefinicaoSenhaElementoJson mSmsRedefinicaoSenhaElementoJson) {
        this.mSmsRedefinicaoSenhaElementoJson = mSmsRedefinicaoSenhaElementoJson;
    }

    public SmsRedefinicaoSenhaElementoJson getSmsRedefinicaoSenhaElementoJson() {
        return mSmsRedefinicaoSenhaElementoJson;
    }
}
