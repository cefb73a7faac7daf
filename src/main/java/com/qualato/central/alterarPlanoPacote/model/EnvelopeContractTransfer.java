/*
 * Wraps a ContractTransfer so that Gson emits {"contract_transfer": {...}}, the outermost object
 * of a transfer request.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeContractTransfer implements Serializable {

    @SerializedName("contract_transfer")
    private ContractTransfer contractTransfer;

    public EnvelopeContractTransfer(ContractTransfer contractTransfer) {
        this.contractTransfer = contractTransfer;
    }
}
