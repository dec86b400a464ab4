// Stand-in for PlayerBase (com.kk.taurus.playerbase) OnReceiverEventListener: hears the events and requests covers send.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
