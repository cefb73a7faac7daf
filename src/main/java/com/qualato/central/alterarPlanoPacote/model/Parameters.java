/*
 * Query parameters for listing transfer options, wrapped by ListTransferOptions. customerId is a
 * primitive and always serializes, as 0 when unset, while the boxed contractId can be absent from
 * the JSON.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Parameters implements Serializable {

    @SerializedName("customer_id")
    private int customerId;

    @SerializedName("contract_id")
    private Integer contractId;

    @SerializedName("package_id")
    private String packageId;

    @SerializedName("application")
    private String application;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Unboxes contractId, so calling this before setContractId, or after reading JSON without
     * "contract_id", throws NullPointerException.
     */
    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }
}
