/*
 * Top-level object for creating a user: Gson writes it as {"CadastrarNovoUsuario":
 * {"Autenticacao": ..., "DadosCadastrarNovoUsuario": ...}} from the wrapped
 * CadastroUsuarioElementoJson.
 */
package com.qualato.central.Model.cadastrousuario;

import com.google.gson.annotations.SerializedName;

public class EnvelopeCadastroUsuario {

    @SerializedName(value = "CadastrarNovoUsuario")
    private CadastroUsuarioElementoJson mCadastroUsuarioElementoJson;

    /**
     * Construtor padrao
     *
     * @param usuario CadastroUsuarioElementoJson
     */
    public EnvelopeCadastroUsuario(CadastroUsuarioElementoJson usuario) {
        this.mCadastroUsuarioElementoJson = usuario;
    }

    /**
     * Retorna objeto do usuario
     *
     * @return Usuario
     */
    public CadastroUsuarioElementoJson getCadastroUsuarioElementoJson() {
        // Returns the instance given to the constructor, so callers can still reach its
        // DadosUsuario after wrapping.
        return mCadastroUsuarioElementoJson;
    }
}
