/*
 * Top-level body that nests one service request under the JSON key SolicitarNovoAtendimento, with
 * a getter that returns the same wrapped object.
 */
package com.qualato.central.Model.SolicitarNovoAtendimento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeSolicitarNovoAtendimento implements Serializable {

    @SerializedName("SolicitarNovoAtendimento")
    private SolicitarNovoAtendimento solicits;

    public EnvelopeSolicitarNovoAtendimento(SolicitarNovoAtendimento solicits) {
        this.solicits = solicits;
    }

    public SolicitarNovoAtendimento getSolicits() {
        return solicits;
    }
}
