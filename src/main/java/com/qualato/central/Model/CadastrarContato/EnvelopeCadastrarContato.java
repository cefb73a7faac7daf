/*
 * Top-level Gson wrapper placing a CadastrarContato payload under the CadastrarContato key, with a
 * getter for reading it back.
 */
package com.qualato.central.Model.CadastrarContato;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeCadastrarContato implements Serializable
{
    @SerializedName("CadastrarContato")
    private CadastrarContato cads;

    public EnvelopeCadastrarContato(CadastrarContato cads)
    {
        this.cads = cads;
    }

    public CadastrarContato getCads() {
        return cads;
    }
}
