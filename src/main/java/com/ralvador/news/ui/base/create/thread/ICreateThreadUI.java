package com.ralvador.news.ui.base.create.thread;

import com.ralvador.news.ui.base.create.ICreateActivityUI;

/**
 * What the thread presenter reads from and reports to a thread screen.
 */
public interface ICreateThreadUI extends ICreateActivityUI {
}
