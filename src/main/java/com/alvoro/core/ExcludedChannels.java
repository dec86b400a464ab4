package com.alvoro.core;

import java.util.Collections;
import java.util.List;

/** Release channels on which some menu modules (the lottery entry) are not shown. */
public final class ExcludedChannels {

    /** No channel of this build is excluded. */
    private static final List<String> BLOCKED = Collections.emptyList();

    private ExcludedChannels() {
    }

    public static List<String> blockedList() {
        return BLOCKED;
    }
}
