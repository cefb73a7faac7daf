/*
 * Carries twelve values, customer code, user, password, address parts, three phones and email, all
 * set in one constructor with no setters, and written by Gson under the keys on each field. Unlike
 * BuscarCadastroClientes it has no name, document, state or city fields.
 */
package com.qualato.central.Model.cadastrocliente;

import com.google.gson.annotations.SerializedName;

/**
 * Updated address, phones and email of the customer; the keys match those of "BuscarCadastroClientes".
 */
public class DadosCliente {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    @SerializedName("Usuario")
    private String usuario;

    @SerializedName("Senha")
    private String senha;

    @SerializedName("CEP")
    private String cep;

    @SerializedName("Bairro")
    private String bairro;

    @SerializedName("Endereco")
    private String endereco;

    @SerializedName("Numero")
    private String numero;

    @SerializedName("Complemento")
    private String complemento;

    @SerializedName("TelComercial")
    private String telComercial;

    @SerializedName("TelResidencial")
    private String telResidencial;

    @SerializedName("TelCelular")
    private String telCelular;

    @SerializedName("Email")
    private String email;

    /**
     * Arguments must follow the field order, with phones as commercial, residential, mobile; this
     * differs from DadosDocumentosCliente, which takes residential before commercial, and since
     * all are Strings a swap compiles silently.
     */
    public DadosCliente(int codigoCliente, String usuario, String senha, String cep, String bairro, String endereco, String numero, String complemento, String telComercial, String telResidencial, String telCelular, String email) {
        this.codigoCliente = codigoCliente;
        this.usuario = usuario;
        this.senha = senha;
        this.cep = cep;
        this.bairro = bairro;
        this.endereco = endereco;
        this.numero = numero;
        this.complemento = complemento;
        this.telComercial = telComercial;
        this.telResidencial = telResidencial;
        this.telCelular = telCelular;
        this.email = email;
    }
}
