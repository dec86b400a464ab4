package com.ralvador.core.view.flowlayout;

import java.util.List;

/** A tag adapter over a list of any items (the subclass casts each item in getView). */
public abstract class BaseTagAdapter extends TagAdapter<Object> {

    @SuppressWarnings("unchecked")
    public BaseTagAdapter(List<?> items) {
        super((List<Object>) items);
    }
}
