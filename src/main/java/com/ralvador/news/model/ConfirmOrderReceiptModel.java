/*
 * A single key and value string pair, one entry of the invoice-type list.
 */
package com.ralvador.news.model;

public class ConfirmOrderReceiptModel {
    public String key;
    public String value;

}
