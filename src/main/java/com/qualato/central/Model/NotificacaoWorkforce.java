/*
 * Carries a field-service notification: the attendant's position, name, photo string and whether
 * they are on the way, the ticket number and whether it is finished, and the customer's
 * coordinates and address. Instances come either from the all-field constructor or from fromJson,
 * which reads a map Gson produced when parsing JSON into untyped objects. Fields use boxed types,
 * so null can mean a value was not supplied. The class is Serializable and holds only Integer,
 * Double, Boolean and String fields.
 */
package com.qualato.central.Model;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;

public class NotificacaoWorkforce implements Serializable{

    /**
     * fromJson never sets this field, so an instance built there keeps idNotificacao null until
     * setIdNotificacao is called.
     */
    private Integer idNotificacao;
    private Double attendantLatitude;
    private Double attendantLongitude;
    private String attendantName;
    /**
     * This is a boxed Boolean: code that tests getAttendantOnTheWay() or getTicketFinished()
     * directly in an if unboxes it and throws NullPointerException when the key was missing.
     */
    private Boolean attendantOnTheWay;
    private String attendantImageString;
    private String ticketNumber;
    private Boolean ticketFinished;
    private Double customerLatitude;
    private Double customerLongitude;
    private String customerAddress;
    private String customerCity;
    private String customerState;

    public NotificacaoWorkforce() {

    }

    /**
     * Assigns all thirteen fields in declaration order. A null argument leaves its field null,
     * with none of the empty-string defaults that fromJson applies.
     */
    public NotificacaoWorkforce(Integer idNotificacao, Double attendantLatitude, Double attendantLongitude,
                                String attendantName, Boolean attendantOnTheWay, String attendantImageString,
                                String ticketNumber, Boolean ticketFinished, Double customerLatitude,
                                Double customerLongitude, String customerAddress, String customerCity, String customerState) {
        this.idNotificacao = idNotificacao;
        this.attendantLatitude = attendantLatitude;
        this.attendantLongitude = attendantLongitude;
        this.attendantName = attendantName;
        this.attendantOnTheWay = attendantOnTheWay;
        this.attendantImageString = attendantImageString;
        this.ticketNumber = ticketNumber;
        this.ticketFinished = ticketFinished;
        this.customerLatitude = customerLatitude;
        this.customerLongitude = customerLongitude;
        this.customerAddress = customerAddress;
        this.customerCity = customerCity;
        this.customerState = customerState;
    }

    public Integer getIdNotificacao() {
        return idNotificacao;
    }

    public void setIdNotificacao(Integer idNotificacao) {
        this.idNotificacao = idNotificacao;
    }

    public Double getAttendantLatitude() {
        return attendantLatitude;
    }

    public void setAttendantLatitude(Double attendantLatitude) {
        this.attendantLatitude = attendantLatitude;
    }

    public Double getAttendantLongitude() {
        return attendantLongitude;
    }

    public void setAttendantLongitude(Double attendantLongitude) {
        this.attendantLongitude = attendantLongitude;
    }

    public String getAttendantName() {
        return attendantName;
    }

    public void setAttendantName(String attendantName) {
        this.attendantName = attendantName;
    }

    public Boolean getAttendantOnTheWay() {
        return attendantOnTheWay;
    }

    public void setAttendantOnTheWay(Boolean attendantOnTheWay) {
        this.attendantOnTheWay = attendantOnTheWay;
    }

    public String getAttendantImageString() {
        return attendantImageString;
    }

    public void setAttendantImageString(String attendantImageString) {
        this.attendantImageString = attendantImageString;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public Boolean getTicketFinished() {
        return ticketFinished;
    }

    public void setTicketFinished(Boolean ticketFinished) {
        this.ticketFinished = ticketFinished;
    }

    public Double getCustomerLatitude() {
        return customerLatitude;
    }

    public void setCustomerLatitude(Double customerLatitude) {
        this.customerLatitude = customerLatitude;
    }

    public Double getCustomerLongitude() {
        return customerLongitude;
    }

    public void setCustomerLongitude(Double customerLongitude) {
        this.customerLongitude = customerLongitude;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getCustomerState() {
        return customerState;
    }

    public void setCustomerState(String customerState) {
        this.customerState = customerState;
    }

    /**
     * Returns null for a null map. Each value is cast to its field's type, which works because
     * Gson's default parsing of untyped JSON yields Double for every number, so a latitude sent as
     * 10 arrives as 10.0. A number sent as a JSON string, or any other mismatched type, throws
     * ClassCastException. Missing keys give null, except for city and state below.
     */
    public static NotificacaoWorkforce fromJson(LinkedTreeMap<String, Object> data) {

        if (data != null) {

            NotificacaoWorkforce notificacao = new NotificacaoWorkforce();
            notificacao.setAttendantLatitude((Double) data.get("attendantLatitude"));
            notificacao.setAttendantLongitude((Double) data.get("attendantLongitude"));
            notificacao.setAttendantName((String) data.get("attendantName"));
            notificacao.setAttendantOnTheWay((Boolean) data.get("attendantOnTheWay"));
            notificacao.setAttendantImageString((String) data.get("attendantImageString"));
            notificacao.setTicketNumber((String) data.get("ticketNumber"));
            notificacao.setTicketFinished((Boolean) data.get("ticketFinished"));
            notificacao.setCustomerLatitude((Double) data.get("customerLatitude"));
            notificacao.setCustomerLongitude((Double) data.get("customerLongitude"));
            notificacao.setCustomerAddress((String) data.get("customerAddress"));
            // City and state fall back to an empty string when the key is absent or null, so these
            // two getters do not return null right after fromJson, while customerAddress can.
            notificacao.setCustomerCity((String) (data.get("customerCity") == null ? "" : data.get("customerCity")));
            notificacao.setCustomerState((String) (data.get("customerState") == null ? "" : data.get("customerState")));

            return notificacao;
        } else return null;

    }

}
