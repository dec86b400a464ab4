package listener;

import org.fourthline.cling.model.action.ActionInvocation;

/** The outcome of an action sent to a casting device. */
public interface ActionCallback {
    void onSuccess(ActionInvocation<?> action);

    void onFailure(ActionInvocation<?> action, int error, String msg);

    void onReceived(ActionInvocation<?> action, Object... extra);
}
