/*
 * Gson fills the five choice lists from the server's reply by their serialized names, and only
 * getters are offered. A list absent from the reply stays null, so callers must check before
 * iterating.
 */
package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Choices the server returns for a new ticket of one type.
 */
public class CamposAtendimento {

    @SerializedName("Contratos")
    private List<Contrato> contratos;

    @SerializedName("Contatos")
    private List<Contato> contatos;

    @SerializedName("Complementos")
    private List<ComplementoCarregarCampos> complementos;

    @SerializedName("Topicos")
    private List<Topico> topicos;

    @SerializedName("Fluxos")
    private List<Fluxo> fluxos;

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes are seen through
     * this object.
     */
    public List<Contrato> getContratos() {
        return contratos;
    }

    public List<Contato> getContatos() {
        return contatos;
    }

    public List<ComplementoCarregarCampos> getComplementos() {
        return complementos;
    }

    public List<Topico> getTopicos() {
        return topicos;
    }

    public List<Fluxo> getFluxos() {
        return fluxos;
    }
}
