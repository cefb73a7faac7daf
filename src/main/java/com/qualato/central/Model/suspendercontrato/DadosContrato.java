/*
 * Request body filled through setters only, each storing its value as given. Gson writes the
 * fields under lowercase snake_case names such as customer_id and start_date.
 */
package com.qualato.central.Model.suspendercontrato;

import com.google.gson.annotations.SerializedName;

/**
 * Contract suspension request: who asks, which contract, from when, for how many days and why.
 */
public class DadosContrato {

    @SerializedName("contact")
    private String contact;

    @SerializedName("customer_id")
    private String customerId;

    /**
     * A primitive int, so a duration that was never set is sent as 0 rather than left out.
     */
    @SerializedName("duration")
    private int duration;

    @SerializedName("reason")
    private String reason;

    @SerializedName("user")
    private String user;

    @SerializedName("contract_id")
    private String contractId;

    /**
     * Kept as text; this class does not check its format.
     */
    @SerializedName("start_date")
    private String startDate;

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
