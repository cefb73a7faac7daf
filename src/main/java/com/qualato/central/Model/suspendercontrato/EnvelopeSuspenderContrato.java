/*
 * Wraps one SuspenderContrato so that Gson writes it under the top-level "suspenderContrato" key
 * of the request body.
 */
package com.qualato.central.Model.suspendercontrato;

import com.google.gson.annotations.SerializedName;

public class EnvelopeSuspenderContrato {
   @SerializedName("suspenderContrato")
    private SuspenderContrato suspenderContrato;

    public EnvelopeSuspenderContrato(SuspenderContrato suspenderContrato) {
        this.suspenderContrato = suspenderContrato;
    }

}
