package com.qualato.central.Model.buscacliente;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class BuscaClienteElementoJson {

    /**
     * Key names here and below are the server's contract; Gson uses them instead of the field
     * names.
     */
    @SerializedName(value = "Autenticacao")
    private Autenticacao mAutenticacao;
    /**
     * The request key is "DadosCadastroClientes", unlike the class name DadosBuscarCliente.
     */
    @SerializedName(value = "DadosCadastroClientes")
    private DadosBuscarCliente mDadosCliente;

    /**
     * Construtor padrao da classe
     *
     * @param mAutenticacao     Autenticacao
     * @param mDadosCliente     DadosBuscarCliente
     */
    public BuscaClienteElementoJson(Autenticacao mAutenticacao, DadosBuscarCliente mDadosCliente){
        // Stores the references directly; later changes to the arguments show up in this object.
        this.mAutenticacao = mAutenticacao;
        this.mDadosCliente = mDadosCliente;
    }

    /**
     * Retorna os dados do cliente consultado
     *
     * @return DadosBuscarCliente
     */
    public DadosBuscarCliente getDadosCliente(){
        return mDadosCliente;
    }
}
