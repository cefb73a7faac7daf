/*
 * Outer JSON object that nests one CartoesConfirmar under the key "CartoesConfirmar" and stays
 * null until the setter is called.
 */
package com.qualato.central.Model.CartoesConfirmar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeCartoesConfirmar implements Serializable {
    @SerializedName("CartoesConfirmar")
    private CartoesConfirmar cartoesConfirmar;

    public CartoesConfirmar getCartoesConfirmar() {
        return cartoesConfirmar;
    }

    public void setCartoesConfirmar(CartoesConfirmar cartoesConfirmar) {
        this.cartoesConfirmar = cartoesConfirmar;
    }
}
