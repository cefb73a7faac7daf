/*
 * Gson payload for registering a contact, pairing credentials under Autenticacao with the contact
 * details under DadosContato; EnvelopeCadastrarContato wraps it.
 */
package com.qualato.central.Model.CadastrarContato;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CadastrarContato implements Serializable
{
    @SerializedName("Autenticacao")
    private Autenticacao aut;

    @SerializedName("DadosContato")
    private DadosContato dads;

    public CadastrarContato(Autenticacao aut, DadosContato dads)
    {
        this.aut = aut;
        this.dads = dads;
    }

    /**
     * Lets callers read the contact back, for example its name through DadosContato.getNome.
     */
    public DadosContato getDads() {
        return dads;
    }
}
