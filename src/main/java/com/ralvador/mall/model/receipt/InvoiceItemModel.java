/*
 * Holds one invoice record as public fields for an adapter list, with its status kept as the
 * invoice detail model's nested InvoiceStatus type.
 */
package com.ralvador.mall.model.receipt;

import com.alvoro.kit.adapter.AdapterItem;

/**
 * 发票详情
 */
public class InvoiceItemModel implements AdapterItem {

    public String id;
    public String invoice_type;
    public String invoice_title;
    public String invoice_money;
    public String invoice_content;
    public String info;
    public String created_at;
    public InvoiceDetailModel.InvoiceStatus status;
}
