/*
 * Gson model of one contact record sent in CadastrarContato, carrying the client code, name,
 * complemento, type, up to three phone numbers and an email under fixed JSON keys.
 */
package com.qualato.central.Model.CadastrarContato;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosContato implements Serializable
{
    @SerializedName("CodigoCliente")
    private int codigoCliente;

    @SerializedName("Nome")
    private String nome;

    /**
     * Complemento is an int, so it always serializes as a JSON number, and a value of 0 is sent
     * rather than omitted.
     */
    @SerializedName("Complemento")
    private int complemento;

    @SerializedName("Tipo")
    private String tipo;

    /**
     * Each phone slot is a separate String; by default Gson leaves a null slot out of the JSON.
     */
    @SerializedName("Telefone1")
    private String telefone1;

    @SerializedName("Telefone2")
    private String telefone2;

    @SerializedName("Telefone3")
    private String telefone3;

    @SerializedName("Email")
    private String email;

    public DadosContato(int codigoCliente, String nome, int complemento, String tipo, String telefone1, String telefone2, String telefone3, String email)
    {
        this.codigoCliente = codigoCliente;
        this.nome = nome;
        this.complemento = complemento;
        this.tipo = tipo;
        this.telefone1 = telefone1;
        this.telefone2 = telefone2;
        this.telefone3 = telefone3;
        this.email = email;
    }

    public String getNome() {
        return nome;
    }
}
