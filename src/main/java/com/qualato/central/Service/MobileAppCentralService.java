/*
 * Declares a Retrofit POST that sends an EnvelopeMobileAppCentral to the mobile server script,
 * keeping the ?wsdl query, and returns a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.mobileappcentral.EnvelopeMobileAppCentral;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MobileAppCentralService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarMobileAppCentral(@Body EnvelopeMobileAppCentral envelope);
}
