/*
 * Holds the mobile id sent under "IdMobile"; as a primitive int it is always written, defaulting
 * to 0.
 */
package com.qualato.central.Model.contato;

import com.google.gson.annotations.SerializedName;

public class DadosContato {

    @SerializedName("IdMobile")
    private int IdMobile;

    public DadosContato(int idMobile) {
        IdMobile = idMobile;
    }

    public int getIdMobile() {
        return IdMobile;
    }

    public void setIdMobile(int idMobile) {
        IdMobile = idMobile;
    }
}
