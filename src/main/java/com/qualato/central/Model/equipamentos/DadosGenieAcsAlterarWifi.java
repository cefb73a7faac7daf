/*
 * Parameters for a GenieACS Wi-Fi change. Setters fill the device and WLAN ids, the enable flags,
 * the SSID and the password, and setComplements copies each extra field's id and default value
 * into the "Complements" list. The class has no getters, so Gson's output is the only reader.
 */
package com.qualato.central.Model.equipamentos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DadosGenieAcsAlterarWifi implements Serializable {

    @SerializedName("IdDevice")
    long idDevice;

    @SerializedName("IdWlan")
    long idWlan;

    @SerializedName("Enable")
    boolean enable;

    @SerializedName("SSID")
    String SSID;

    @SerializedName("SSIDAdvertisementEnabled")
    boolean SSIDAdvertisementEnabled;

    @SerializedName("Password")
    String Password;

    /**
     * Starts empty, so an object whose setComplements was never called serializes an empty array
     * rather than null.
     */
    @SerializedName("Complements")
    List<Complements> complements = new ArrayList<>();

    public void setIdDevice(long idDevice) {
        this.idDevice = idDevice;
    }

    public void setIdWlan(long idWlan) {
        this.idWlan = idWlan;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setSSIDAdvertisementEnabled(boolean SSIDAdvertisementEnabled) {
        this.SSIDAdvertisementEnabled = SSIDAdvertisementEnabled;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    /**
     * Appends rather than replaces: each call adds one entry per input item, so two calls with the
     * same list give duplicates. A null argument throws at the for loop.
     */
    public void setComplements(List<EquipamentoGenieAcs.Complements> complements) {
        for(EquipamentoGenieAcs.Complements c: complements){
            Complements comp = new Complements(c.getIdComplements(), c.getFieldDefault());
            this.complements.add(comp);
        }
    }

    class Complements implements Serializable{

        @SerializedName("Id")
        long id;

        @SerializedName("Value")
        String value;

        public Complements(long id, String value) {
            this.id = id;
            this.value = value;
        }
    }

}
