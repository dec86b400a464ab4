package com.ralvador.core.service;

import android.content.Context;

import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.util.AnalyticsTracker;

/** Reports a share (platform, content type and id, outcome) to the statistics. */
public final class ShareReporter {

    private ShareReporter() {
    }

    public static void report(Context context, ShareFeedbackModel model) {
        if (model == null) {
            return;
        }
        AnalyticsTracker.trackEvent("share", model.platform, model.type, model.id, model.status);
    }
}
