package com.qualato.central.Model.mobileappcentral;

/**
 * Data part of the "MobileAppCentral" request; no caller fills in any field.
 */
public class DadosMobileAppCentral {
}
