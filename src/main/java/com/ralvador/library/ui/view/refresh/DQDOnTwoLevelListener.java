package com.ralvador.library.ui.view.refresh;

/** Told when the second floor of a two-level header has fully opened (false) or starts to close (true). */
public interface DQDOnTwoLevelListener {
    void onCollapsingChanged(boolean collapsing);
}
