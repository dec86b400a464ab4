// Stand-in for the Tingyun (networkbench) APM SDK: the bitmap calls its build plugin injects; they do the plain BitmapFactory work.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeFile(String path) { return BitmapFactory.decodeFile(path); }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) { return BitmapFactory.decodeFile(path, options); }

    public static Bitmap decodeResource(Resources resources, int id) { return BitmapFactory.decodeResource(resources, id); }

    public static Bitmap decodeStream(InputStream stream) { return BitmapFactory.decodeStream(stream); }
}
