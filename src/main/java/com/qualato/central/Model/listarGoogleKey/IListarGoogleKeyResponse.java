/*
 * Callback contract with one method that takes the boolean isKeySave.
 */
package com.qualato.central.Model.listarGoogleKey;

public interface IListarGoogleKeyResponse {
    void OnResponseListarGoogleKey(boolean isKeySave);
}
