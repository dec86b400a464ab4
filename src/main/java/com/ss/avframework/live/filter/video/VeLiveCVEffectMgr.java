/*
 * Creates the video effect manager through reflection, so the effect code is loaded only when the
 * named class is on the classpath. Create() returns null when the class or its constructor cannot
 * be found, when construction throws, or when the object is not a VeLiveCVEffectMgr, so callers
 * must handle null.
 */
package com.ss.avframework.live.filter.video;

import com.ss.avframework.live.VeLiveObjectsBundle;
import com.ss.avframework.live.VeLivePusherConfiguration;
import com.ss.avframework.live.VeLivePusherDef;
import com.ss.avframework.live.VeLiveVideoEffectManager;

import java.lang.reflect.Constructor;

public abstract class VeLiveCVEffectMgr implements VeLiveVideoEffectManager, VeLivePusherDef.VeLiveVideoFrameFilter {
    static VeLiveCVEffectMgr Create(VeLivePusherConfiguration config, VeLiveObjectsBundle objBundle) {
        VeLiveCVEffectMgr effectMgr = null;
        try {

            Class<?> clz = Class.forName("com.ss.avframework.live.filter.video.effect.CVEffectManager");
            Constructor<?> ctor = clz.getConstructor(VeLivePusherConfiguration.class, VeLiveObjectsBundle.class);
            Object obj = ctor.newInstance(config, objBundle);
            if (!(obj instanceof VeLiveCVEffectMgr)) {
                return null;
            }
            effectMgr = (VeLiveCVEffectMgr) obj;

        } catch (Exception e) {
            // Any failure is only printed, and effectMgr stays null.
            e.printStackTrace();
        }

        return effectMgr;
    }

    public abstract boolean isEnabled();

    public abstract void release();

}
