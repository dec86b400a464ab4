package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class P10InflateAllCheck {
  @Test
  public void all() throws Exception {
    com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication(), null, null, false);
    LayoutInflater inf = LayoutInflater.from(new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));
    StringBuilder sb = new StringBuilder();
    for (String c : Files.readAllLines(Paths.get("/tmp/classes.txt"))) {
      try {
        Class<?> k = Class.forName(c);
        Object b;
        try { b = k.getMethod("inflate", LayoutInflater.class).invoke(null, inf); }
        catch (NoSuchMethodException e) { b = k.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class).invoke(null, inf, null, false); }
        if (b == null) { sb.append("NULL ").append(c).append('\n'); continue; }
        for (Field f : k.getFields()) {
          if (Modifier.isStatic(f.getModifiers())) continue;
          Object v = f.get(b);
          if (v == null) sb.append("NULLFIELD ").append(c).append('.').append(f.getName()).append('\n');
        }
        sb.append("OK ").append(c).append('\n');
      } catch (Throwable t) {
        Throwable r = t; while (r.getCause() != null) r = r.getCause();
        sb.append("FAIL ").append(c).append(' ').append(r).append('\n');
      }
    }
    com.ralvador.module.news.databinding.ScoreCommentCenterTitleBinding sb2 = com.ralvador.module.news.databinding.ScoreCommentCenterTitleBinding.inflate(inf);
    com.ralvador.news.model.PlayerScoreMatchModel m = new com.ralvador.news.model.PlayerScoreMatchModel();
    sb2.setPlayerScoreMatch(m); sb2.executePendingBindings();
    sb.append("SCORE ").append(((android.widget.TextView) sb2.getRoot().findViewWithTag(null)) ).append('\n');
    Files.write(Paths.get("/tmp/inflate-report.txt"), sb.toString().getBytes());
  }
}
