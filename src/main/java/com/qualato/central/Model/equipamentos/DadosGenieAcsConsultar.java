package com.qualato.central.Model.equipamentos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Carries the customer and device ids that Gson writes as "Cliente" and "IdDevice"; a zero
 * idDevice leaves the field at its default of 0.
 */
public class DadosGenieAcsConsultar implements Serializable {

    @SerializedName("Cliente")
    private long cliente;
    @SerializedName("IdDevice")
    private long idDevice;

    public DadosGenieAcsConsultar(long cliente, long idDevice) {
        this.cliente = cliente;
        if(idDevice != 0){
            this.idDevice = idDevice;
        }
    }
}
