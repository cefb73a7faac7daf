/*
 * Top-level wrapper mapped to {"EnviarSMSConfirmacaoCadastro":{...}}. It wraps the element that
 * holds the authentication and the confirmation SMS data.
 */
package com.qualato.central.Model.smsConfirmacao;

import com.google.gson.annotations.SerializedName;

public class EnvelopeSmsConfirmacao {

    @SerializedName("EnviarSMSConfirmacaoCadastro")
    private SmsConfirmacaoElementoJson mSmsConfirmacaoElementoJson;

    public EnvelopeSmsConfirmacao(SmsConfirmacaoElementoJson mSmsConfirmacaoElementoJson) {
        this.mSmsConfirmacaoElementoJson = mSmsConfirmacaoElementoJson;
    }

    public SmsConfirmacaoElementoJson getSmsConfirmacaoElementoJson() {
        return mSmsConfirmacaoElementoJson;
    }

}
