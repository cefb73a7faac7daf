/*
 * Holds one GenieACS device as the app sees it: ids, manufacturer, model, uptime and serial, plus
 * a list of its WLANs and a list of extra configuration fields. Both lists start empty and grow
 * through addWlan and setComplements, one entry per call, or through the live lists the getters
 * return. Wlan and Complements are inner classes, so each item is tied to the device that made it,
 * and a Wlan returns that device through getEquipament. DadosGenieAcsAlterarWifi reads each
 * Complements' id and default value to build a change request.
 */
package com.qualato.central.Model.equipamentos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EquipamentoGenieAcs implements Serializable {

    long IdDevice;
    long IdCliente;
    long IdClientEquip;
    String Manufacturer;
    String ModelName;
    String UpTime;
    String Serial;

    /**
     * The field and the inner class share the name Wlan; Java resolves it to the class where a
     * type is expected and to this list in expressions.
     */
    List<Wlan> Wlan = new ArrayList<>();

    List<Complements> Complements = new ArrayList<>();

    public void setIdDevice(long idDevice) {
        IdDevice = idDevice;
    }

    public void setIdCliente(long idCliente) {
        IdCliente = idCliente;
    }

    public void setIdClientEquip(long idClientEquip) {
        IdClientEquip = idClientEquip;
    }

    public void setManufacturer(String manufacturer) {
        Manufacturer = manufacturer;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public void setUpTime(String upTime) {
        UpTime = upTime;
    }

    public void setSerial(String serial) {
        Serial = serial;
    }

    public long getIdDevice() {
        return IdDevice;
    }

    public long getIdCliente() {
        return IdCliente;
    }

    public long getIdClientEquip() {
        return IdClientEquip;
    }

    public String getManufacturer() {
        return Manufacturer;
    }

    public String getModelName() {
        return ModelName;
    }

    public String getUpTime() {
        return UpTime;
    }

    public String getSerial() {
        return Serial;
    }

    /**
     * Appends a new Wlan each time; it never replaces the list. The password is not filled in
     * here.
     */
    public void addWlan(long idWlan, String enable, String status, String ssid, String ssidAdvertisementEnabled) {
        Wlan wlan = new Wlan();
        wlan.setIdWlan(idWlan);
        wlan.setEnable(enable);
        wlan.setStatus(status);
        wlan.setSSID(ssid);
        wlan.setSSIDAdvertisementEnabled(ssidAdvertisementEnabled);
        this.Wlan.add(wlan);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in this device.
     */
    public List<Wlan> getWlan(){
        return this.Wlan;
    }

    /**
     * Despite the name, this adds rather than replaces: each call builds one Complements and
     * appends it. fieldSize is an Integer and may be null.
     */
    public void setComplements(long idComplements, String field, String fieldLabel, String fieldType, Integer fieldSize, String fieldEmpty, String fieldDefault, String fieldHelp, String fieldList, String fieldListDesc) {
        Complements compl = new Complements();
        compl.setIdComplements(idComplements);
        compl.setField(field);
        compl.setFieldLabel(fieldLabel);
        compl.setFieldType(fieldType);
        compl.setFieldSize(fieldSize);
        compl.setFieldEmpty(fieldEmpty);
        compl.setFieldDefault(fieldDefault);
        compl.setFieldHelp(fieldHelp);
        compl.setFieldList(fieldList);
        compl.setFieldListDesc(fieldListDesc);

        this.Complements.add(compl);
    }

    public List<Complements> getComplements(){
        return this.Complements;
    }


    /**
     * Non-static inner class: every Wlan holds a reference to the device that made it, and Java
     * serialization of a Wlan also writes that device.
     */
    public class Wlan implements Serializable {
        long IdWlan;
        String Enable;
        String Status;
        String SSID;
        String SSIDAdvertisementEnabled;
        /**
         * Has a setter but no getter in this class, and addWlan leaves it null.
         */
        String Password;

        public void setIdWlan(long idWlan) {
            IdWlan = idWlan;
        }

        public void setEnable(String enable) {
            Enable = enable;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }

        public void setSSIDAdvertisementEnabled(String SSIDAdvertisementEnabled) {
            this.SSIDAdvertisementEnabled = SSIDAdvertisementEnabled;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public long getIdWlan() {
            return IdWlan;
        }

        public String getEnable() {
            return Enable;
        }

        public String getStatus() {
            return Status;
        }

        public String getSSID() {
            return SSID;
        }

        public String getSSIDAdvertisementEnabled() {
            return SSIDAdvertisementEnabled;
        }

        /**
         * Goes through the private getDevice, which runs in the outer class, so its this is the
         * enclosing EquipamentoGenieAcs.
         */
        public EquipamentoGenieAcs getEquipament(){
            return getDevice();
        }

    }

    private EquipamentoGenieAcs getDevice() {
        return this;
    }


    /**
     * Describes one extra device field with its label, type, size, default and list options, all
     * kept as given; DadosGenieAcsAlterarWifi reads only the id and the default.
     */
    public class Complements implements Serializable {
        long IdComplements;
        String Field;
        String FieldLabel;
        String FieldType;
        /**
         * Boxed so a missing size can stay null; unboxing a null into an int would throw.
         */
        Integer FieldSize;
        String FieldEmpty;
        String FieldDefault;
        String FieldHelp;
        String FieldList;
        String FieldListDesc;

        public void setIdComplements(long idComplements) {
            IdComplements = idComplements;
        }

        public void setField(String field) {
            Field = field;
        }

        public void setFieldLabel(String fieldLabel) {
            FieldLabel = fieldLabel;
        }

        public void setFieldType(String fieldType) {
            FieldType = fieldType;
        }

        public void setFieldSize(Integer fieldSize) {
            FieldSize = fieldSize;
        }

        public void setFieldEmpty(String fieldEmpty) {
            FieldEmpty = fieldEmpty;
        }

        public void setFieldDefault(String fieldDefault) {
            this.FieldDefault = fieldDefault;
        }

        public void setFieldHelp(String fieldHelp) {
            FieldHelp = fieldHelp;
        }

        public void setFieldList(String fieldList) {
            FieldList = fieldList;
        }

        public void setFieldListDesc(String fieldListDesc) {
            FieldListDesc = fieldListDesc;
        }

        public long getIdComplements() {
            return IdComplements;
        }

        public String getField() {
            return Field;
        }

        public String getFieldLabel() {
            return FieldLabel;
        }

        public String getFieldType() {
            return FieldType;
        }

        public Integer getFieldSize() {
            return FieldSize;
        }

        public String getFieldEmpty() {
            return FieldEmpty;
        }

        public String getFieldDefault() {
            return FieldDefault;
        }

        public String getFieldHelp() {
            return FieldHelp;
        }

        public String getFieldList() {
            return FieldList;
        }

        public String getFieldListDesc() {
            return FieldListDesc;
        }
    }

}
