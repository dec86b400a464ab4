/*
 * Handles the "shareComment" bridge action by mapping the page's JSON payload onto a
 * CommentEntity. It then passes the comment, its article's thumbnail, share title and share URL,
 * and the commenter's user info to the injected SharePicView, using the current activity. Nothing
 * is sent back through the bridge callback. When no view was supplied, the comment has no article,
 * or parsing throws, no view setup happens.
 */
package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.entity.ArticleEntity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.view.SharePicView;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.alvoro.core.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class ShareCommentPlugin extends IWebviewPlugin {
    private SharePicView sharePicView;

    public ShareCommentPlugin(WebviewWrapper wrapper, PluginContext pluginContext, SharePicView sharePicView) {
        super(wrapper, pluginContext);
        this.sharePicView=sharePicView;
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"shareComment"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        Logger.log("ShareCommentPlugin","shareComment");
        if(sharePicView!=null){
            try {
                // Serializing back to a string lets fastjson bind the payload to CommentEntity. A
                // null payload throws here and is caught below.
                CommentEntity entity = JSON.parseObject(jo.toJSONString(), CommentEntity.class);
                // All share fields are read from the article, so a comment without one is skipped.
                if(entity!=null && entity.getArticle()!=null){
                    ArticleEntity article = entity.getArticle();
                    String title = entity.getArticle().getShare_title();
                    String source_url = entity.getArticle().getShare_url();
                    String thumb = entity.getArticle().getThumb();
                    UserEntity user_info = entity.getUser_info();
                    sharePicView.setupView(pluginContext.getActivity(),entity,thumb,title,user_info,source_url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
