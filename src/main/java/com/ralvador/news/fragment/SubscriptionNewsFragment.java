package com.ralvador.news.fragment;

import android.os.Bundle;

import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.db.TabsDbModel;

/**
 * The home page's tab of type "feed": the articles of the subscription accounts the user follows, which
 * the tab's api lists (loaded, paged and opened as the news list of any tab). A follow or unfollow
 * (RefreshEvent type 1 or 2) that the server took, or a sign-out reset (type 3), reloads the list.
 */
public class SubscriptionNewsFragment extends NewsLatest2Fragment {

    /** type 1 followed, 2 unfollowed, 3 reset; success is the server's answer to the change. */
    public static class RefreshEvent {
        public final int type;
        public final NewsSubscriptionListModel model;
        public final boolean success;

        public RefreshEvent(int type, NewsSubscriptionListModel model, boolean success) {
            this.type = type;
            this.model = model;
            this.success = success;
        }
    }

    public static SubscriptionNewsFragment newInstance(TabsDbModel model, int position) {
        SubscriptionNewsFragment f = new SubscriptionNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    /** The tab as a home tab page (NewsAdapter), its list paddingTop pixels down. */
    public static SubscriptionNewsFragment newInstance(TabsDbModel model, int position, int paddingTop, String newsPageType) {
        return withPage(newInstance(model, position), paddingTop, newsPageType);
    }

    public void onEventMainThread(RefreshEvent event) {
        if ((event.type == 3 || event.success) && getView() != null) {
            refresh();
        }
    }
}
