/*
 * Read-only result filled by Gson from the reply's "status", "result" and "erro_desc" keys; with
 * no setters, only deserialization fills the fields, and status is 0 when the key is absent.
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to "CartoesTornarPrincipal": status 1 with a message in result, else erro_desc.
 */
public class RetornoCartoesTornarPrincipal {

    @SerializedName("status")
    private int status;

    @SerializedName("result")
    private String result;

    @SerializedName("erro_desc")
    private String erro_desc;

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getErro_desc() {
        return erro_desc;
    }
}
