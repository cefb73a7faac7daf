/*
 * Gson object pairing an Autenticacao with DadosDocumentosCliente under the keys "Autenticacao"
 * and "DadosDocumentosCliente"; EnvelopeBuscaDocumentosCliente wraps it as
 * "BuscarDocumentosCliente". Unlike the similar pairs, either part can be replaced after
 * construction through its setter, and the next serialization uses the new value.
 */
package com.qualato.central.Model.buscaDocumentosCliente;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.alterarDadosCadastrais.DadosDocumentosCliente;

import java.io.Serializable;

/**
 * Java serialization of this object also needs both field types to be serializable; Gson does not
 * rely on this interface.
 */
public class BuscaDocumentosCliente implements Serializable {

    @SerializedName(value = "Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName(value = "DadosDocumentosCliente")
    private DadosDocumentosCliente mDadosDocumentosCliente;

    public BuscaDocumentosCliente(Autenticacao autenticacao, DadosDocumentosCliente dados) {
        this.autenticacao = autenticacao;
        mDadosDocumentosCliente = dados;
    }

    public Autenticacao getAutenticacao() {
        return autenticacao;
    }

    public void setAutenticacao(Autenticacao autenticacao) {
        this.autenticacao = autenticacao;
    }

    public DadosDocumentosCliente getDadosDocumentosCliente() {
        return mDadosDocumentosCliente;
    }

    public void setDadosDocumentosCliente(
            DadosDocumentosCliente dadosDocumentosCliente) {
        mDadosDocumentosCliente = dadosDocumentosCliente;
    }
}
