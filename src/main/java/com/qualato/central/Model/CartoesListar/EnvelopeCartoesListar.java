/*
 * Top-level wrapper that nests one CartoesListar under the JSON key "CartoesListar"; the field is
 * null until it is set.
 */
package com.qualato.central.Model.CartoesListar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeCartoesListar implements Serializable {
    @SerializedName("CartoesListar")
    private CartoesListar cartoesListar;

    public CartoesListar getCartoesListar() {
        return cartoesListar;
    }

    public void setCartoesListar(CartoesListar cartoesListar) {
        this.cartoesListar = cartoesListar;
    }
}
