package com.qualato.central.Model.contrato;

import java.io.Serializable;

/**
 * A contract template listed under "ContratosModelos"; no caller reads its fields.
 */
public class ContratoModelo implements Serializable {
}
