/*
 * Top-level wrapper that places one CartoesExcluir under the JSON key "CartoesExcluir"; the field
 * stays null until the setter is called.
 */
package com.qualato.central.Model.CartoesExcluir;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeCartoesExcluir implements Serializable {

    @SerializedName("CartoesExcluir")
    private CartoesExcluir cartoesExcluir;

    public CartoesExcluir getCartoesExcluir() {
        return cartoesExcluir;
    }

    public void setCartoesExcluir(CartoesExcluir cartoesExcluir) {
        this.cartoesExcluir = cartoesExcluir;
    }
}
