/*
 * Holds the Parameters given at construction, forming the middle layer between
 * EnvelopeListTransferOptions and the query fields.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListTransferOptions implements Serializable {

    @SerializedName("parameters")
    private Parameters parameters;

    public ListTransferOptions(Parameters parameters) {
        this.parameters = parameters;
    }
}
