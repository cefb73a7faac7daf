/*
 * Top-level wrapper that Gson maps to {"MobileAppCentral":{...}}. The wrapped element is fixed
 * when the wrapper is constructed and is exposed only through the getter.
 */
package com.qualato.central.Model.mobileappcentral;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeMobileAppCentral implements Serializable {

    @SerializedName("MobileAppCentral")
    private MobileAppCentralElementoJson mMobileAppCentralElementoJson;

    public EnvelopeMobileAppCentral(MobileAppCentralElementoJson mMobileAppCentralElementoJson) {
        this.mMobileAppCentralElementoJson = mMobileAppCentralElementoJson;
    }

    public MobileAppCentralElementoJson getMobileAppCentralElementoJson() {
        return mMobileAppCentralElementoJson;
    }
}
