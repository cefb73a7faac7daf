/*
 * Carries the customer code plus email and three phone numbers, written by Gson under
 * "CodigoCliente", "Email", "TelResidencial", "TelComercial" and "TelCelular". All five are set
 * once in the constructor, with no setters.
 */
package com.qualato.central.Model.alterarDadosCadastrais;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Email and phones the customer changes in "My data".
 */
public class DadosDocumentosCliente implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    @SerializedName("Email")
    private String email;

    @SerializedName("TelResidencial")
    private String telResidencial;

    @SerializedName("TelComercial")
    private String telComercial;

    @SerializedName("TelCelular")
    private String telCelular;

    /**
     * Parameter order is residential, commercial, mobile; all three are Strings, so mixing them up
     * still compiles.
     */
    public DadosDocumentosCliente(int codigoCliente, String email, String telResidencial, String telComercial, String telCelular) {
        this.codigoCliente = codigoCliente;
        this.email = email;
        this.telResidencial = telResidencial;
        this.telComercial = telComercial;
        this.telCelular = telCelular;
    }
}
