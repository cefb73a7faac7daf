package com.qualato.central.Model.cadastrocliente;

import com.google.gson.annotations.SerializedName;

public class EnvelopeCadastroCliente {

    /**
     * Outer key "AtualizarCadastroClientes" identifies the update operation to the server.
     */
    @SerializedName(value = "AtualizarCadastroClientes")
    private CadastroClienteElementoJson mCadastroClienteElementoJson;

    /**
     * Construtor padrao
     *
     * @param cadastroClienteElementoJson Bean a ser enviado
     */
    public EnvelopeCadastroCliente(
            CadastroClienteElementoJson cadastroClienteElementoJson) {
        // No copy is made; the same CadastroClienteElementoJson instance gets serialized.
        this.mCadastroClienteElementoJson = cadastroClienteElementoJson;
    }

    /**
     * Retorna os dados de cadastro do cliente
     *
     * @return CadastroClienteElementoJson
     */
    public CadastroClienteElementoJson getCadastroClienteElementoJson() {
        return mCadastroClienteElementoJson;
    }

}
