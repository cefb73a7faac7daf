/*
 * Holds the authentication block and the client document data. Gson serializes them under the JSON
 * keys "Autenticacao" and "DadosCliente". Both references are set once in the constructor and only
 * read afterwards.
 */
package com.qualato.central.Model.alterarDadosCadastrais;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class AlteracaoDadosCadastrais {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    /**
     * The JSON key is "DadosCliente" while the field type is DadosDocumentosCliente; the
     * annotation alone decides the key.
     */
    @SerializedName("DadosCliente")
    private DadosDocumentosCliente mDadosDocumentosCliente;

    public AlteracaoDadosCadastrais(Autenticacao autenticacao, DadosDocumentosCliente dadosDocumentosCliente) {
        mAutenticacao = autenticacao;
        mDadosDocumentosCliente = dadosDocumentosCliente;
    }

    public Autenticacao getAutenticacao() {
        return mAutenticacao;
    }

    public DadosDocumentosCliente getDadosDocumentosCliente() {
        return mDadosDocumentosCliente;
    }
}
