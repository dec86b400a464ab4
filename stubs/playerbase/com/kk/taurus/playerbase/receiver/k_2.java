// Stand-in for PlayerBase (com.kk.taurus.playerbase) ReceiverGroup: the covers of one player and the values they share.
package com.kk.taurus.playerbase.receiver;

public class k_2 {
    private final GroupValue groupValue;

    public k_2() {
        this(new GroupValue());
    }

    public k_2(GroupValue groupValue) {
        this.groupValue = groupValue == null ? new GroupValue() : groupValue;
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }
}
