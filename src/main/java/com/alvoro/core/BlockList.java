package com.alvoro.core;

import java.util.List;

/**
 * Release channels on which the lottery parts of a match row (its plan tags, odds and tips) are not
 * shown: the channels {@link ExcludedChannels} keeps out of the lottery entry.
 */
public final class BlockList {

    private BlockList() {
    }

    public static List<String> getChannels() {
        return ExcludedChannels.blockedList();
    }
}
