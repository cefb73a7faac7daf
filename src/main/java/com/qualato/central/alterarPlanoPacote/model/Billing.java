/*
 * Carries the billing choices for a plan change, serialized by Gson inside PlanData under
 * "billing". Both booleans are primitives, so they always appear in the JSON, as false when their
 * setter was never called.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Billing implements Serializable {

    @SerializedName("keep")
    private boolean keep;

    @SerializedName("future_cancel")
    private boolean futureCancel;

    @SerializedName("cancellation_period_action")
    private String cancellationPeriodAction;

    public void setKeep(boolean keep) {
        this.keep = keep;
    }

    public void setFutureCancel(boolean futureCancel) {
        this.futureCancel = futureCancel;
    }

    public void setCancellationPeriodAction(String cancellationPeriodAction) {
        this.cancellationPeriodAction = cancellationPeriodAction;
    }
}
