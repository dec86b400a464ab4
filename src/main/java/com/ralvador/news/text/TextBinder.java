package com.ralvador.news.text;

import android.widget.TextView;

import com.ralvador.news.preload.DataPreloader;

/** Sets texts that may hold emoji codes (as DataPreloader.Holder does). */
public class TextBinder {

    public static class Holder {
        private static final Holder INSTANCE = new Holder();

        public static Holder getInstance() {
            return INSTANCE;
        }

        public void setText(TextView view, CharSequence text) {
            DataPreloader.Holder.INSTANCE.setText(view, text);
        }
    }
}
