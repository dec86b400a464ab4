package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.databinding.AppletsPupDialogBinding;

/**
 * Offered when a mini-game page is closed: go to the game centre or stay. The owner decides what
 * the game centre is in {@link #onGotoGameCenter()}.
 */
public abstract class AppletsPupDialog extends BaseDialog {

    public AppletsPupDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppletsPupDialogBinding binding = AppletsPupDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.gameCenterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onGotoGameCenter();
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        resetWidth();
    }

    public abstract void onGotoGameCenter();
}
