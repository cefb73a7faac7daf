/*
 * Pairs an Autenticacao with the DadosClienteEmailBoleto to change, which Gson writes under the
 * keys "Autenticacao" and "DadosCliente"; EnvelopeAlterarEmailsBoleto then nests this pair under
 * its own key.
 */
package com.qualato.central.Model.boletoEmail;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class AlterarEmailsBoleto {

    @SerializedName(value = "Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName(value = "DadosCliente")
    private DadosClienteEmailBoleto dadosCliente;

    public AlterarEmailsBoleto(Autenticacao autenticacao,
                               DadosClienteEmailBoleto dadosCliente) {
        this.autenticacao = autenticacao;
        this.dadosCliente = dadosCliente;
    }

    /**
     * Returns the same instance given to the constructor, so edits to it after wrapping show up in
     * the next serialization.
     */
    public DadosClienteEmailBoleto getDadosCliente() {
        return dadosCliente;
    }
}
