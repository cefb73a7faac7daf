/*
 * Plain value whose code, description and opening type are fixed by the constructor. Sorting and
 * display both use the description alone.
 */
package com.qualato.central.Model.post;

/**
 * A topic ("T") or flow ("F") in one spinner, ordered and shown by its description.
 */
public class FluxoTopico implements Comparable<FluxoTopico> {

    private String codigo;

    private String descricao;

    private String tipoAbertura;

    public FluxoTopico(String codigo, String descricao, String tipoAbertura) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.tipoAbertura = tipoAbertura;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getTipoAbertura() {
        return tipoAbertura;
    }

    /**
     * Ignores case, so "abc" sorts before "Def"; a null description on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(FluxoTopico outro) {
        return descricao.compareToIgnoreCase(outro.descricao);
    }

    @Override
    public String toString() {
        return descricao;
    }
}
