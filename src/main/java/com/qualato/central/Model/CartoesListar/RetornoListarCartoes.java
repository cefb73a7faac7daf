/*
 * Response shape for the card listing: a status, an error code and description, a version string
 * and the list of cards under "result", each mapped by Gson from the snake_case keys in the
 * annotations. It is abstract, so Java code cannot create it directly.
 */
package com.qualato.central.Model.CartoesListar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public abstract class RetornoListarCartoes implements Serializable {


    @SerializedName("status")
    private int status;

    @SerializedName("erro_code")
    private int erroCode;

    @SerializedName("erro_desc")
    private String erroDesc;

    @SerializedName("old_app_version_supported")
    private String oldAppVersionSupported;

    /**
     * Each element is decoded as a CartaoCliente; if "result" is absent, the list stays null
     * rather than empty.
     */
    @SerializedName("result")
    private List<CartaoCliente> cartoesClientes;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErroCode() {
        return erroCode;
    }

    public void setErroCode(int erroCode) {
        this.erroCode = erroCode;
    }

    public String getErroDesc() {
        return erroDesc;
    }

    public void setErroDesc(String erroDesc) {
        this.erroDesc = erroDesc;
    }

    public String getOldAppVersionSupported() {
        return oldAppVersionSupported;
    }

    public void setOldAppVersionSupported(String oldAppVersionSupported) {
        this.oldAppVersionSupported = oldAppVersionSupported;
    }

    public List<CartaoCliente> getCartoesClientes() {
        return cartoesClientes;
    }

    public void setCartoesClientes(List<CartaoCliente> cartoesClientes) {
        this.cartoesClientes = cartoesClientes;
    }
}
