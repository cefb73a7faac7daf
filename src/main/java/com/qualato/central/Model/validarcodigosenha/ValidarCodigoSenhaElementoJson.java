/*
 * Middle level of the request: it joins Autenticacao with DadosValidarCodigoSenha. Both are fixed
 * by the constructor and written under "Autenticacao" and "DadosValidarCodigoRedefinicaoSenha".
 */
package com.qualato.central.Model.validarcodigosenha;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ValidarCodigoSenhaElementoJson {

    public DadosValidarCodigoSenha getDadosValidarCodigoSenha() {
        return mDadosValidarCodigoSenha;
    }

    /**
     * No getter exposes this field; it reaches the JSON only through Gson's reflective field
     * access.
     */
    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosValidarCodigoRedefinicaoSenha")
    private DadosValidarCodigoSenha mDadosValidarCodigoSenha;

    public ValidarCodigoSenhaElementoJson(Autenticacao mAutenticacao, DadosValidarCodigoSenha mDadosValidarCodigoSenha) {
        this.mAutenticacao = mAutenticacao;
        this.mDadosValidarCodigoSenha = mDadosValidarCodigoSenha;
    }


}
