/*
 * Forms the body of a contract transfer request, which EnvelopeContractTransfer wraps under
 * "contract_transfer". It has only setters, so it is built field by field and read back only
 * through Gson serialization.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContractTransfer implements Serializable {

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("contract_id")
    private String contractId;

    @SerializedName("type")
    private String type;

    /**
     * Serialized under the JSON key "new"; NewTransfer in turn holds the target plan and package
     * data.
     */
    @SerializedName("new")
    private NewTransfer newTransfer;

    /**
     * Optional; under default Gson settings a null fine leaves the "fine" key out of the request.
     */
    @SerializedName("fine")
    private Fine fine;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNewTransfer(NewTransfer newTransfer) {
        this.newTransfer = newTransfer;
    }

    public void setFine(Fine fine) {
        this.fine = fine;
    }
}
