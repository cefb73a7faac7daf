/*
 * Models a plan or package entry read from JSON: a destination type and id, an application, a
 * commercial description and a block of default parameters. The nested ParamentroPadrao holds
 * defaults that match the request models (duration, QoS, SLA, due date, fine, billing and online
 * signature settings). PlanoCorrelacionado maps source plans to destination plans. Both nested
 * classes are inner, non-static classes, so every instance is tied to an enclosing PlanoPacote.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanoPacote implements Serializable {
    @SerializedName("dest_type")
    private String destType;

    /**
     * A primitive, so JSON without "dest_id" leaves this at 0 rather than null.
     */
    @SerializedName("dest_id")
    private int destId;

    @SerializedName("application")
    private String application;

    @SerializedName("commercial_description")
    private String commercialDescription;

    /**
     * Read from the JSON key "default_parameters"; it stays null when that key is absent.
     */
    @SerializedName("default_parameters")
    private ParamentroPadrao paramentroPadrao;

    public String getDestType() {
        return destType;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public int getDestId() {
        return destId;
    }

    public void setDestId(int destId) {
        this.destId = destId;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getCommercialDescription() {
        return commercialDescription;
    }

    public void setCommercialDescription(String commercialDescription) {
        this.commercialDescription = commercialDescription;
    }

    public ParamentroPadrao getParamentroPadrao() {
        return paramentroPadrao;
    }

    public void setParamentroPadrao(ParamentroPadrao paramentroPadrao) {
        this.paramentroPadrao = paramentroPadrao;
    }

    @Override
    public String toString() {
        // ParamentroPadrao does not override toString, so that part prints as its class name
        // followed by @ and a hash code, and a null block prints as "null".
        return "PlanoPacote{" +
                "destType='" + destType + '\'' +
                ", destId=" + destId +
                ", application='" + application + '\'' +
                ", commercialDescription='" + commercialDescription + '\'' +
                ", paramentroPadrao=" + paramentroPadrao +
                '}';
    }

    /**
     * Default values for a plan change. duration, reasonId and discountValue are boxed and can be
     * null after reading; every other numeric field is a primitive and reads as 0 when its key is
     * missing.
     */
    public class ParamentroPadrao implements Serializable {
        @SerializedName("duration")
        private Integer duration;
        @SerializedName("reason_id")
        private Integer reasonId;
        @SerializedName("discount_value")
        private Double discountValue;
        @SerializedName("'current_billing'")
        private boolean currentBilling;
        /**
         * A primitive, so a missing "future_billing" key reads as false.
         */
        @SerializedName("future_billing")
        private boolean futureBilling;
        @SerializedName("promotional_discount_option")
        private String promotionalDiscountOption;
        @SerializedName("cancellation_period_action")
        private String cancellationPeriodAction;

        /**
         * These three fields carry the values set on a Fine's account, historic and due date; all
         * three are ints here, while Fine stores its due date as a String.
         */
        @SerializedName("fine_account_id")
        private int fineAccountId;
        @SerializedName("fine_historic_id")
        private int fineHistoricId;
        @SerializedName("fine_due_date")
        private int fineDueDate;
        /**
         * qosId, slaId and dueDateId are primitive here, while PlanData holds them boxed; a
         * missing key reads as 0.
         */
        @SerializedName("qos_id")
        private int qosId;
        @SerializedName("sla_id")
        private int slaId;
        @SerializedName("due_date_id")
        private int dueDateId;
        /**
         * The dealer ids are ints here, while PlanCorrelation takes them as strings.
         */
        @SerializedName("by_dealer_id")
        private int byDealerId;
        @SerializedName("from_dealer_id")
        private int fromDealerId;
        /**
         * Both signature values are plain strings here, while OnlineSignature keeps its templates
         * as a List<String>.
         */
        @SerializedName("online_signature_option")
        private String onlineSignatureOption;
        @SerializedName("online_signature_templates")
        private String onlineSignatureTemplates;
        /**
         * This field has only a getter, so it is filled by Gson when JSON is read and stays null
         * if "plan_correlation" is absent.
         */
        @SerializedName("plan_correlation")
        private List<PlanoCorrelacionado> planoCorrelacionado;

        /**
         * Unboxes reasonId, so it throws NullPointerException when "reason_id" was missing and
         * setReasonId was never called.
         */
        public int getReasonId() {
            return reasonId;
        }

        public void setReasonId(int reasonId) {
            this.reasonId = reasonId;
        }

        /**
         * Unboxes duration in the same way: a missing "duration" key with no setDuration call
         * throws NullPointerException.
         */
        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Returns the boxed value as it is, so an absent "discount_value" comes back as null
         * instead of failing.
         */
        public Double getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(Double discountValue) {
            this.discountValue = discountValue;
        }

        public boolean isCurrentBilling() {
            return currentBilling;
        }

        public void setCurrentBilling(boolean currentBilling) {
            this.currentBilling = currentBilling;
        }

        public boolean isFutureBilling() {
            return futureBilling;
        }

        public void setFutureBilling(boolean futureBilling) {
            this.futureBilling = futureBilling;
        }

        public String getPromotionalDiscountOption() {
            return promotionalDiscountOption;
        }

        public void setPromotionalDiscountOption(String promotionalDiscountOption) {
            this.promotionalDiscountOption = promotionalDiscountOption;
        }

        public String getCancellationPeriodAction() {
            return cancellationPeriodAction;
        }

        public void setCancellationPeriodAction(String cancellationPeriodAction) {
            this.cancellationPeriodAction = cancellationPeriodAction;
        }

        public int getFineAccountId() {
            return fineAccountId;
        }

        public void setFineAccountId(int fineAccountId) {
            this.fineAccountId = fineAccountId;
        }

        public int getFineHistoricId() {
            return fineHistoricId;
        }

        public void setFineHistoricId(int fineHistoricId) {
            this.fineHistoricId = fineHistoricId;
        }

        /**
         * Returns the due date as the raw int read from "fine_due_date", 0 when the key was
         * missing.
         */
        public int getFineDueDate() {
            return fineDueDate;
        }

        public void setFineDueDate(int fineDueDate) {
            this.fineDueDate = fineDueDate;
        }

        public int getQosId() {
            return qosId;
        }

        public void setQosId(int qosId) {
            this.qosId = qosId;
        }

        public int getSlaId() {
            return slaId;
        }

        public void setSlaId(int slaId) {
            this.slaId = slaId;
        }

        public int getDueDateId() {
            return dueDateId;
        }

        public void setDueDateId(int dueDateId) {
            this.dueDateId = dueDateId;
        }

        public int getByDealerId() {
            return byDealerId;
        }

        public void setByDealerId(int byDealerId) {
            this.byDealerId = byDealerId;
        }

        public int getFromDealerId() {
            return fromDealerId;
        }

        public void setFromDealerId(int fromDealerId) {
            this.fromDealerId = fromDealerId;
        }

        public String getOnlineSignatureOption() {
            return onlineSignatureOption;
        }

        public void setOnlineSignatureOption(String onlineSignatureOption) {
            this.onlineSignatureOption = onlineSignatureOption;
        }

        public String getOnlineSignatureTemplates() {
            return onlineSignatureTemplates;
        }

        public void setOnlineSignatureTemplates(String onlineSignatureTemplates) {
            this.onlineSignatureTemplates = onlineSignatureTemplates;
        }

        /**
         * Returns the stored list reference, so changes the caller makes to it alter this object.
         */
        public List<PlanoCorrelacionado> getPlanoCorrelacionado() {
            return planoCorrelacionado;
        }

    }

    /**
     * One mapping from a source plan to a destination plan, with the dealers involved. All four
     * fields are ints and default to 0 when their keys are missing. It names plans by "source" and
     * "destination", while PlanCorrelation uses a contract id and a new plan id.
     */
    public class PlanoCorrelacionado implements Serializable {
        @SerializedName("source")
        private int source;
        @SerializedName("destination")
        private int destination;
        @SerializedName("by_dealer_id")
        private int byDealerId;
        @SerializedName("from_dealer_id")
        private int fromDealerId;

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getDestination() {
            return destination;
        }

        public void setDestination(int destination) {
            this.destination = destination;
        }

        public int getByDealerId() {
            return byDealerId;
        }

        public void setByDealerId(int byDealerId) {
            this.byDealerId = byDealerId;
        }

        public int getFromDealerId() {
            return fromDealerId;
        }

        public void setFromDealerId(int fromDealerId) {
            this.fromDealerId = fromDealerId;
        }
    }
}
