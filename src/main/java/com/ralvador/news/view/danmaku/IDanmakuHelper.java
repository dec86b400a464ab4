/*
 * Contract between CommentDanmakuRepo and the view wrapper. It covers playback control,
 * visibility, adding items marked live or not, releasing the view, and holding the attached repo.
 */
package com.ralvador.news.view.danmaku;

import master.flame.danmaku.ui.widget.DanmakuView;

public interface IDanmakuHelper {

    void start();
    void seekTo(long position);
    void pause();
    void resume();
    void addDanmuku(CommentDanmakuListModel.DanmakuModel niceDanmuModel,boolean islive);
    void show();
    void hide();
    void release();
    DanmakuView getDanmakuView();
    void attachCommentDanmakuRepo(CommentDanmakuRepo commentDanmakuRepo);
    CommentDanmakuRepo getCommentDanmakuRepo();
    void clearDanmakusOnScreen();
}
