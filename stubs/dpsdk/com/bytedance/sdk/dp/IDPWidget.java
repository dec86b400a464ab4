// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp) widget.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/** A content widget: the fragment that shows it, released by destroy. */
public interface IDPWidget {
    Fragment getFragment();

    void destroy();
}
