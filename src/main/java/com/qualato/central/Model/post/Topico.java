/*
 * Topic entry with a code and a description under "CodigoTopico" and "DescricaoTopico". Equality
 * and hashing use only the code, so two topics with the same code but different text count as
 * equal.
 */
package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Topico implements Serializable {

    @SerializedName("CodigoTopico")
    private String codigoTopico;

    @SerializedName("DescricaoTopico")
    private String descricaoTopico;

    public Topico(String codigoTopico, String descricaoTopico) {
        this.codigoTopico = codigoTopico;
        this.descricaoTopico = descricaoTopico;
    }

    public String getCodigoTopico() {
        return codigoTopico;
    }

    public void setCodigoTopico(String codigoTopico) {
        this.codigoTopico = codigoTopico;
    }

    public String getDescricaoTopico() {
        return descricaoTopico;
    }

    public void setDescricaoTopico(String descricaoTopico) {
        this.descricaoTopico = descricaoTopico;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Topico topico = (Topico) o;
        // Objects.equals treats two null codes as equal, so all topics without a code match each
        // other.
        return Objects.equals(codigoTopico, topico.codigoTopico);
    }

    @Override
    public int hashCode() {
        return Objects.hash(codigoTopico);
    }

    /**
     * Turning a topic into text shows its description, not the code that defines its identity.
     */
    public String toString(){
        return descricaoTopico;
    }

}
