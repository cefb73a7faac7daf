package com.qualato.central.Model.alterarFormaPagamento;

/**
 * Card part of a payment-method change; callers send it as null.
 */
public class DadosCartao {
}
