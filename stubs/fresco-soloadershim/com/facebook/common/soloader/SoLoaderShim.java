// Stand-in for Fresco 1.x SoLoaderShim (gone from the served Fresco 2.6): loads native libraries through a handler.
package com.facebook.common.soloader;

public final class SoLoaderShim {

    public interface Handler {
        void loadLibrary(String libraryName);
    }

    private static volatile Handler sHandler = new Handler() {
        @Override
        public void loadLibrary(String libraryName) {
            System.loadLibrary(libraryName);
        }
    };

    private SoLoaderShim() {
    }

    public static void setHandler(Handler handler) {
        if (handler == null) {
            throw new NullPointerException("handler");
        }
        sHandler = handler;
    }

    public static void loadLibrary(String libraryName) {
        sHandler.loadLibrary(libraryName);
    }
}
