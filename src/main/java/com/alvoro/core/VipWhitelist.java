package com.alvoro.core;

import java.util.Collections;
import java.util.List;

/** Release channels that open the tabbed VIP page (the others open the newer one). */
public final class VipWhitelist {

    /** No channel of this build is on the list. */
    public static final List<String> whitelist = Collections.emptyList();

    private VipWhitelist() {
    }
}
