/*
 * Package-private Gson payload holding the client code and contract number, written to JSON as
 * CodigoCliente and NumeroContrato inside the acceptance request.
 */
package com.qualato.central.Model.AceiteEletronicoAceitarContrato;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class DadosContrato implements Serializable
{
    @SerializedName("CodigoCliente")
    private int codCliente;

    @SerializedName("NumeroContrato")
    private int contratoNum;

    public DadosContrato(int codCliente, int contratoNum)
    {
        this.codCliente = codCliente;
        this.contratoNum = contratoNum;
    }
}
