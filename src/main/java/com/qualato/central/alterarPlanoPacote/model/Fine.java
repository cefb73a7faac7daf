/*
 * Describes the fine attached to a ContractTransfer under "fine". Both ids are primitives, so an
 * unset id serializes as 0, while a null dueDate is left out under default Gson settings.
 */
package com.qualato.central.alterarPlanoPacote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Fine implements Serializable {
    @SerializedName("account_id")
    private int accountId;

    @SerializedName("historic_id")
    private int historicId;

    @SerializedName("due_date")
    private String dueDate;

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setHistoricId(int historicId) {
        this.historicId = historicId;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
}
