/*
 * Writes a 200 by 100 PNG to the cache and opens the incentive dialog with it. The window height
 * must follow the picture's aspect ratio plus a fixed 70dp, and the background view's ratio must
 * be the picture's width:height. Native graphics mode lets the PNG be encoded and decoded for
 * real.
 */
package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.model.IncentiveGsonModel;
import com.ralvador.news.util.DensityUtils;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The incentive window: a kept background picture sets the window's and the picture's proportions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncentiveDialogTest {

    @Test
    public void aKeptBackgroundPictureSizesTheWindowToItsProportions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ImageLoader is set up with the cache directory before the dialog loads the picture from
        // it.
        ImageLoader.init(activity.getApplication(), activity.getCacheDir());
        File file = new File(activity.getCacheDir(), "incentive_bg.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        IncentiveGsonModel.IncentiveModel model = new IncentiveGsonModel.IncentiveModel();
        model.setTitle("Coupon");
        // The end time is one hour ahead, counted in seconds.
        model.setEnd_timestamp(System.currentTimeMillis() / 1000 + 3600);
        IncentiveDialog dialog = new IncentiveDialog(activity, model, file, () -> { });
        dialog.show();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Height is width times 100/200 plus 70dp in pixels. For example, a 1000px-wide window
        // gives 500 plus the 70dp.
        assertEquals((int) (100 * p.width * 1f / 200) + DensityUtils.dpToPx(activity, 70f), p.height);
        ConstraintLayout.LayoutParams bg = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.bg).getLayoutParams();
        // The ratio string is the decoded width and height, 200:100.
        assertEquals("200:100", bg.dimensionRatio);
        dialog.dismiss();
    }
}
