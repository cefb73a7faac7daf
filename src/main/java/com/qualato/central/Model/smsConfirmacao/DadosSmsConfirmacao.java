/*
 * Payload for the confirmation SMS request: the self-registration id under "IdAutoCadastro" and an
 * app type under "TipoAplicativo". The app type is fixed at construction and has no accessor.
 */
package com.qualato.central.Model.smsConfirmacao;

import com.google.gson.annotations.SerializedName;

public class DadosSmsConfirmacao {

    @SerializedName("IdAutoCadastro")
    private String idAutoCadastro;

    @SerializedName("TipoAplicativo")
    private String tipo;

    public DadosSmsConfirmacao(String idAutoCadastro, String tipo) {
        this.idAutoCadastro = idAutoCadastro;
        this.tipo = tipo;
    }


    public String getIdAutoCadastro() {
        return idAutoCadastro;
    }

    public void setIdAutoCadastro(String idAutoCadastro) {
        this.idAutoCadastro = idAutoCadastro;
    }


}
