/*
 * Flow entry with a code and a description, read from "CodigoFluxo" and "DescricaoFluxo". Its
 * identity is the code alone: equals and hashCode ignore the description, so sets and maps treat
 * entries with the same code as duplicates.
 */
package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Fluxo implements Serializable {

    @SerializedName("CodigoFluxo")
    private String codigoFluxo;

    @SerializedName("DescricaoFluxo")
    private String descricaoFluxo;

    public Fluxo(String codigoFluxo, String descricaoFluxo) {
        this.codigoFluxo = codigoFluxo;
        this.descricaoFluxo = descricaoFluxo;
    }

    public String getCodigoFluxo() {
        return codigoFluxo;
    }

    public void setCodigoFluxo(String codigoFluxo) {
        this.codigoFluxo = codigoFluxo;
    }

    public String getDescricaoFluxo() {
        return descricaoFluxo;
    }

    public void setDescricaoFluxo(String descricaoFluxo) {
        this.descricaoFluxo = descricaoFluxo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check compares getClass rather than using instanceof, so an instance of a subclass
        // never equals a Fluxo.
        if (o == null || getClass() != o.getClass()) return false;
        Fluxo fluxo = (Fluxo) o;
        return Objects.equals(codigoFluxo, fluxo.codigoFluxo);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing only the code. A null code hashes to 31, the same
        // as every other entry with a null code.
        return Objects.hash(codigoFluxo);
    }

    public String toString(){
        return descricaoFluxo;
    }
}
