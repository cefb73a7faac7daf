/*
 * Pairs an Autenticacao with the DadosUsuario of a new user, which Gson writes under
 * "Autenticacao" and "DadosCadastrarNovoUsuario"; EnvelopeCadastroUsuario wraps it as
 * "CadastrarNovoUsuario".
 */
package com.qualato.central.Model.cadastrousuario;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class CadastroUsuarioElementoJson {
    @SerializedName(value = "Autenticacao")
    private Autenticacao mAutenticacao;
    @SerializedName(value = "DadosCadastrarNovoUsuario")
    private DadosUsuario mDadosUsuario;

    /**
     * Construtor padrao
     *
     * @param autenticacao Autenticacao
     * @param dados DadosUsuario
     */
    public CadastroUsuarioElementoJson(Autenticacao autenticacao, DadosUsuario dados) {
        // Both references are kept as given, so later changes to the DadosUsuario object appear in
        // the next serialization.
        this.mAutenticacao = autenticacao;
        this.mDadosUsuario = dados;
    }

    /**
     * Retorna o Objeto DadosUsuario
     *
     * @return DadosUsuario
     */
    public DadosUsuario getDadosUsuario() {
        return mDadosUsuario;
    }
}
