// Stand-in for Cling's ActionInvocation (org.fourthline.cling.model.action): one action sent to a device's service.
package org.fourthline.cling.model.action;

public class ActionInvocation<S> {

    private final String actionName;

    public ActionInvocation(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    public String toString() {
        return "(ActionInvocation) " + actionName;
    }
}
