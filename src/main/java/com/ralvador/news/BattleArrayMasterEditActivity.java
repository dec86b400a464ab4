package com.ralvador.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.util.ToastUtil;
import com.renvato.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The line-up (tactics) editor; opened for a result when a post attaches a line-up. The user picks
 * a formation (a tap on it moves to the next), names the eleven players on the pitch in its lines
 * and taps done: the pitch is drawn to a picture in the app's cache, whose path goes back to the
 * composer as "path" (forShare), or, opened from the tools, is only saved.
 */
public class BattleArrayMasterEditActivity extends BaseActivity {
    public static final String EXTRA_FOR_SHARE = "forShare";
    /** Outfield lines, back to front; the keeper stands before them. */
    static final int[][] FORMATIONS = {{4, 4, 2}, {4, 3, 3}, {3, 5, 2}, {4, 2, 3, 1}, {5, 3, 2}};

    private int mFormation;
    private LinearLayout mPitch;
    private TextView mFormationView;
    private final List<String> mNames = new ArrayList<>();

    public static void startForResult(Activity activity, boolean forShare, int requestCode) {
        Intent intent = new Intent(activity, BattleArrayMasterEditActivity.class);
        intent.putExtra(EXTRA_FOR_SHARE, forShare);
        activity.startActivityForResult(intent, requestCode);
    }

    /** "4-4-2" for {4, 4, 2}. */
    static String formationName(int[] lines) {
        StringBuilder name = new StringBuilder();
        for (int line : lines) {
            name.append(name.length() == 0 ? "" : "-").append(line);
        }
        return name.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_array_edit);
        ((TextView) findViewById(R.id.title)).setText(R.string.battle_array_edit);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.done).setOnClickListener(v -> done());
        mPitch = findViewById(R.id.pitch);
        mFormationView = findViewById(R.id.formation);
        mFormationView.setOnClickListener(v -> {
            keepNames();
            mFormation = (mFormation + 1) % FORMATIONS.length;
            showPitch();
        });
        showPitch();
    }

    private void keepNames() {
        mNames.clear();
        for (int i = 0; i < mPitch.getChildCount(); i++) {
            LinearLayout line = (LinearLayout) mPitch.getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                mNames.add(((EditText) line.getChildAt(j)).getText().toString());
            }
        }
    }

    /** The pitch from the forwards down to the keeper, each line's players side by side. */
    private void showPitch() {
        int[] lines = FORMATIONS[mFormation];
        mFormationView.setText(formationName(lines));
        mPitch.removeAllViews();
        List<Integer> rows = new ArrayList<>();
        for (int i = lines.length - 1; i >= 0; i--) {
            rows.add(lines[i]);
        }
        rows.add(1);
        int index = 0;
        for (int count : rows) {
            LinearLayout line = new LinearLayout(this);
            line.setGravity(Gravity.CENTER);
            for (int j = 0; j < count; j++, index++) {
                EditText name = new EditText(this);
                name.setSingleLine(true);
                name.setGravity(Gravity.CENTER);
                name.setTextColor(Color.WHITE);
                name.setHintTextColor(0x99FFFFFF);
                name.setTextSize(13);
                name.setHint(String.valueOf(index + 1));
                if (index < mNames.size()) {
                    name.setText(mNames.get(index));
                }
                line.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            mPitch.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /** Draws the pitch to a PNG in the cache; returns its path, or null when it cannot be written. */
    private String drawPitch() {
        View pitch = findViewById(R.id.pitch_card);
        if (pitch.getWidth() == 0 || pitch.getHeight() == 0) {
            pitch.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
            pitch.layout(0, 0, pitch.getMeasuredWidth(), pitch.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(pitch.getWidth(), pitch.getHeight(), Bitmap.Config.ARGB_8888);
        pitch.draw(new Canvas(bitmap));
        File file = new File(getCacheDir(), "lineup_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    private void done() {
        String path = drawPitch();
        if (path == null) {
            ToastUtil.show(this, getString(R.string.r11i26_request_failed));
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_FOR_SHARE, false)) {
            setResult(RESULT_OK, new Intent().putExtra("path", path));
        } else {
            ToastUtil.show(this, getString(R.string.r11i26_lineup_saved));
        }
        finish();
    }
}
