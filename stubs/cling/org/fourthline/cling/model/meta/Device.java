// Stand-in for Cling's Device (org.fourthline.cling.model.meta; cling-core is not served): a UPnP device on the network,
// by its unique id and the name it shows.
package org.fourthline.cling.model.meta;

import java.io.Serializable;

public class Device implements Serializable {

    private final String udn;
    private final String displayString;

    public Device(String udn, String displayString) {
        this.udn = udn;
        this.displayString = displayString;
    }

    public String getUdn() {
        return udn;
    }

    public String getDisplayString() {
        return displayString;
    }
}
