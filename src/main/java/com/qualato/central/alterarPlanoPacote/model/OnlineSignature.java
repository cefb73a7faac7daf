/*
 * Holds the online signature choice for a plan, serialized inside PlanData under
 * "online_signature". setTemplates keeps the list reference it is given, so later changes to that
 * list show up in the JSON.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OnlineSignature implements Serializable {

    @SerializedName("option")
    private String option;

    @SerializedName("templates")
    private List<String> templates;

    public void setOption(String option) {
        this.option = option;
    }

    public void setTemplates(List<String> templates) {
        this.templates = templates;
    }
}
