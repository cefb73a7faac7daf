package com.qualato.central.Model.buscarusuario;

import com.google.gson.annotations.SerializedName;

/**
 * Document and phone used to look up the user whose password is to be reset.
 */
public class DadosBuscarUsuario {

    @SerializedName("NumeroDocumento")
    private String numeroDocumento;

    @SerializedName("Telefone")
    private String telefone;

    public DadosBuscarUsuario(String numeroDocumento, String telefone) {
        this.numeroDocumento = numeroDocumento;
        this.telefone = telefone;
    }
}
