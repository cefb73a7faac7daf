/*
 * Describes the plan chosen in a transfer and is the base class of PackageData. Its numeric fields
 * are boxed, so each stays null, and is left out of default Gson output, until its setter runs.
 * The setters take primitives, so they cannot clear a field back to null. For example, an object
 * given only setId("7") and setDuration(12) serializes as {"id":"7","duration":12}.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlanData implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("duration")
    private Integer duration;

    @SerializedName("sla_id")
    private Integer slaId;

    @SerializedName("due_date_id")
    private Integer dueDateId;

    /**
     * Written under the key "discount_vale" exactly as annotated, which differs from
     * "discount_value" in PlanoPacote.
     */
    @SerializedName("discount_vale")
    private Double discountVale;

    @SerializedName("promotional_discount_option")
    private String promotionalDiscountOption;

    @SerializedName("qos_id")
    private Integer qosId;

    @SerializedName("billing")
    private Billing billing;

    @SerializedName("online_signature")
    private OnlineSignature onlineSignature;

    public void setId(String id) {
        this.id = id;
    }

    public void setQosId(int qosId) {
        this.qosId = qosId;
    }

    public void setSlaId(int slaId) {
        this.slaId = slaId;
    }

    public void setDueDateId(int dueDateId) {
        this.dueDateId = dueDateId;
    }

    public void setDiscountVale(double discountVale) {
        this.discountVale = discountVale;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPromotionalDiscountOption(String promotionalDiscountOption) {
        this.promotionalDiscountOption = promotionalDiscountOption;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    public void setOnlineSignature(OnlineSignature onlineSignature) {
        this.onlineSignature = onlineSignature;
    }
}
