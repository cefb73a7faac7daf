/*
 * Links a contract to the plan it moves to and the dealers involved, as one element of
 * PackageData's "plan_correlation" list. All four values are strings, while PlanoPacote holds
 * dealer ids as ints, so copying them across needs a conversion.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlanCorrelation implements Serializable {

    @SerializedName("contract_id")
    private String contractId;

    @SerializedName("new_plan_id")
    private String newPlanId;

    @SerializedName("by_dealer_id")
    private String byDealerId;

    @SerializedName("from_dealer_id")
    private String fromDealerId;

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setNewPlanId(String newPlanId) {
        this.newPlanId = newPlanId;
    }

    public void setByDealerId(String byDealerId) {
        this.byDealerId = byDealerId;
    }

    public void setFromDealerId(String fromDealerId) {
        this.fromDealerId = fromDealerId;
    }
}
