/*
 * Declares one hook that builds an Intent from a parsed scheme's parts and options.
 */
package com.ralvador.library.scheme;

import android.content.Context;
import android.content.Intent;

public interface IAppScheme {
    Intent dealSchemeDelegate(Context context, String scheme, String action, String host, String dataType, String parameterString, boolean newActivity, boolean forward);
}
