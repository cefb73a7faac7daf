/*
 * Inner element of EnvelopeSmsConfirmacao, pairing Autenticacao with DadosSmsConfirmacao under the
 * keys "Autenticacao" and "DadosEnviarSMSConfirmacaoCadastro". To get the full request body, build
 * the data first, pass both objects here, then wrap the result in the envelope.
 */
package com.qualato.central.Model.smsConfirmacao;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class SmsConfirmacaoElementoJson {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosEnviarSMSConfirmacaoCadastro")
    private DadosSmsConfirmacao mDadosSmsConfirmacao;

    public SmsConfirmacaoElementoJson(Autenticacao mAutenticacao, DadosSmsConfirmacao mDadosSmsConfirmacao) {
        this.mAutenticacao = mAutenticacao;
        this.mDadosSmsConfirmacao = mDadosSmsConfirmacao;
    }

    public DadosSmsConfirmacao getDadosSmsConfirmacao() {
        return mDadosSmsConfirmacao;
    }
}
