package com.qualato.central.Model.buscacliente;

import com.google.gson.annotations.SerializedName;

public class EnvelopeBuscaCliente {

    /**
     * "BuscarCadastroClientes" is the single outer key; the server reads the operation from it.
     */
    @SerializedName(value = "BuscarCadastroClientes")
    private BuscaClienteElementoJson mBuscaClienteElementoJson;

    /**
     * Construtor padrao
     *
     * @param buscaClienteElementoJson Bean a ser enviado
     */
    public EnvelopeBuscaCliente(BuscaClienteElementoJson buscaClienteElementoJson) {
        // Only stores the reference; a null argument leads Gson to omit the key by default.
        this.mBuscaClienteElementoJson = buscaClienteElementoJson;
    }

    /**
     * Retorna os clientes encontrados no JSON
     *
     * @return Clientes
     */
    public BuscaClienteElementoJson getBuscaClienteElementoJson() {
        return mBuscaClienteElementoJson;
    }
}
