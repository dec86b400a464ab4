package com.ralvador.news.listener;

/** Called when the user agrees to the privacy policy. */
public interface AgreePolicyListener {
    void onAgree();
}
