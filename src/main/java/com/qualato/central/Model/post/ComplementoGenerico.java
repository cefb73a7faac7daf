/*
 * Empty common supertype that lets both add-on item classes be held as one type.
 */
package com.qualato.central.Model.post;

public class ComplementoGenerico {
}
