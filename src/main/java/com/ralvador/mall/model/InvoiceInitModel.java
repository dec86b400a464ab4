/*
 * Holds the invoice setup data: a default address, the invoice content options and three notice
 * texts, where each option can serve in prompts and spinners.
 */
package com.ralvador.mall.model;

import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.mall.ui.view.spinner.SpinnerItem;

import java.util.List;

public class InvoiceInitModel {
    public AddressModel default_address;

    public List<InvoiceTypeOption> invoice_content;

    public String paper_notify;
    public String online_notify;
    public String online_only_notify;


    /**
     * Maps id to the key and name to the value; toString also returns the name, so anything that
     * renders options through toString shows it.
     */
    public static class InvoiceTypeOption implements PromptUtils.OptionItem, SpinnerItem {
        public String id;
        public String name;

        @Override
        public String getValue() {
            return name;
        }

        @Override
        public String getKey() {
            return id;
        }

        @Override
        public String toString() {
            return getValue();
        }

    }

}
