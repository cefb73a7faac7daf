/*
 * Wraps a ListarGoogleKeyJson under the key "listarGoogleKey", which starts in lower case, unlike
 * the capitalised keys of the other envelopes.
 */
package com.qualato.central.Model.listarGoogleKey;

import com.google.gson.annotations.SerializedName;

public class EnvelopeListarGoogleKey {

    @SerializedName("listarGoogleKey")
    private ListarGoogleKeyJson mJson;

    public EnvelopeListarGoogleKey(ListarGoogleKeyJson json) {
        mJson = json;
    }

    public ListarGoogleKeyJson getJson() {
        return mJson;
    }
}
