/*
 * Holds the contract PDF request data under snake_case JSON keys: customer_id, contract_id and
 * contract_model_id. It has no getters or setters, so its values are set only through the
 * constructor.
 */
package com.qualato.central.Model.gerarcontratopdf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DadosContrato {
    @SerializedName("customer_id")
    private int customerid;
    @SerializedName("contract_id")
    private int contractId;
    /**
     * The key is singular but holds a list, so it serializes as a JSON array such as [3, 7].
     */
    @SerializedName("contract_model_id")
    private List<Integer> contractModelIds;

    // Construtor
    public DadosContrato(int customerid, int contractId, List<Integer> contractModelIds) {
        this.customerid = customerid;
        this.contractId = contractId;
        this.contractModelIds = contractModelIds;
    }

}
