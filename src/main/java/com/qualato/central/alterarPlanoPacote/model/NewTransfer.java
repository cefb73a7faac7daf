/*
 * Describes what a contract is transferred to: a type, the seller's name, plan data and package
 * data. Because PackageData extends PlanData, either field can take the package form, and default
 * Gson output drops any field left null.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewTransfer implements Serializable {

    @SerializedName("type")
    private String type;

    @SerializedName("seller_name")
    private String sellerName;

    @SerializedName("plan_data")
    private PlanData planData;

    @SerializedName("package_data")
    private PackageData packageData;

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlanData(PlanData planData) {
        this.planData = planData;
    }

    public void setPackageData(PackageData packageData) {
        this.packageData = packageData;
    }
}
