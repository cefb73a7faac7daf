package com.qualato.central.Model.cadastrocliente;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class CadastroClienteElementoJson {

    @SerializedName(value = "Autenticacao")
    private Autenticacao mAutenticacao;
    /**
     * The key is "DadosAtualizadosClientes", an update payload, even though the type is
     * DadosCliente.
     */
    @SerializedName(value = "DadosAtualizadosClientes")
    private DadosCliente mDadosCliente;

    /**
     * Construtor padrao da classe
     *
     * @param mAutenticacao Autenticacao
     * @param mDadosCliente DadosCliente
     */
    public CadastroClienteElementoJson(Autenticacao mAutenticacao,
                                       DadosCliente mDadosCliente) {
        // Both references are kept as passed, with no validation.
        this.mAutenticacao = mAutenticacao;
        this.mDadosCliente = mDadosCliente;
    }

    /**
     * Retorna os dados do cliente
     *
     * @return DadosCliente
     */
    public DadosCliente getDadosCliente() {
        return mDadosCliente;
    }

}
