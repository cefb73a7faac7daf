/*
 * Holds a BuscaDocumentosCliente under the JSON key "BuscarDocumentosCliente"; with no getter, the
 * wrapped object is reached through Gson's field reflection rather than an accessor.
 */
package com.qualato.central.Model.buscaDocumentosCliente;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeBuscaDocumentosCliente implements Serializable {

    @SerializedName(value = "BuscarDocumentosCliente")
    private BuscaDocumentosCliente mBuscaDocumentosCliente;

    public EnvelopeBuscaDocumentosCliente(BuscaDocumentosCliente buscaDocumentosCliente) {
        mBuscaDocumentosCliente = buscaDocumentosCliente;
    }
}
