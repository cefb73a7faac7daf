/*
 * Extends PlanData with a list of PlanCorrelation entries. Gson writes the inherited plan fields
 * and "plan_correlation" side by side in one flat object.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackageData extends PlanData implements Serializable {

    @SerializedName("plan_correlation")
    private List<PlanCorrelation> planCorrelations;

    public void setPlanCorrelations(List<PlanCorrelation> planCorrelations) {
        this.planCorrelations = planCorrelations;
    }
}
