/*
 * Wraps ListTransferOptions so that Gson emits {"list_transfer_options": {"parameters": {...}}},
 * nesting the query Parameters two levels deep.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeListTransferOptions implements Serializable {

    @SerializedName("list_transfer_options")
    private ListTransferOptions listTransferOptions;

    public EnvelopeListTransferOptions(ListTransferOptions listTransferOptions) {
        this.listTransferOptions = listTransferOptions;
    }
}
