package com.ralvador.news.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.JsonHelper;
import com.ralvador.news.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import standin.ApiServer;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric as a user would: the launcher activity from the manifest (or
 * the screen named by -Dstart: an activity class, or a ralvador:// link that the app's router
 * opens, with -Dextras=k=v,...),
 * follows the screens it opens, prints what the screen shows and saves a screenshot
 * (-Dshot, default target/start.png). -Ddata=folder serves the API from that folder.
 * <p>An extra's value: up to nine digits is an int, true/false a boolean, {@code a|b|c} a string
 * array, {@code @path/file.json} an object read from that file (a file, since extras are split on
 * commas), else text. The file holds {"type": class name, "value": ...}: a model of that class
 * (Parcelable or Serializable, built from the value as the app's JsonHelper builds models), or,
 * for android.os.Bundle, a bundle of the value's entries (text, numbers, booleans, or again
 * {"type", "value"}). Examples under samples/extras/. -Dsignin=file (or the environment's SIGNIN)
 * signs in the user such a file holds (type com.ralvador.news.entity.UserEntity) before the screen opens.
 * -Dcache=folder keeps the app's cache folder there between starts (e.g. the splash ad a start fetched shows at the next).
 * -Dtap=id taps the view of that id name on the screen opened (e.g. lib_main_title_head opens the main screen's side menu)
 * and follows the screen the tap opens; -Dinput=id=text first writes text into the field of that id name. A toast the tap
 * shows is printed. -Dthen=class|link then opens that screen in the same run, as the user follows a link from the first.
 * -Dprefs=key=value,... stores those settings (PreferenceUtils) before the app starts, as kept from an earlier run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", application = StartApp.Device.class)
public class StartApp {

    /** The manifest's Application on a device whose stored settings (PreferenceUtils) hold -Dprefs=key=value,... before the app starts. */
    public static class Device extends com.ralvador.news.BaseApplication {
        @Override
        public void onCreate() {
            for (String pair : System.getProperty("prefs", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) PreferenceUtils.getPreferences(this).edit().putString(pair.substring(0, eq), pair.substring(eq + 1)).commit();
            }
            super.onCreate();
        }
    }

    /**
     * -Ddata=folder: the API server stand-in answers from that folder (before ApiConfig reads its hosts); -Dport=n
     * on that port (else a free one), so the addresses in its answers are the same at each start.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        String data = System.getProperty("data", "");
        if (!data.isEmpty()) {
            System.out.println("API server stand-in: " + ApiServer.start(new File(data), Integer.getInteger("port", 0)).url() + " serving " + data);
        }
    }

    @Test
    public void start() throws Exception {
        // -Dsignin=file (or SIGNIN=file, since the screens tool passes only data and extras): that user is signed in
        String signin = System.getProperty("signin", System.getenv().getOrDefault("SIGNIN", ""));
        if (!signin.isEmpty()) {
            UserManager.getInstance().saveUser((UserEntity) readTyped(signin));
        }
        // -Dcache=folder: the app's cache folder is kept there between starts, as a device keeps it (Robolectric
        // gives each run a new data folder and deletes it at the end): read before the start, written back after it
        String cache = System.getProperty("cache", "");
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        if (!cache.isEmpty()) copyTree(new File(cache), cacheDir);
        String shot = System.getProperty("shot", "target/start.png");
        Activity activity = launch(startIntent(System.getProperty("start", ""), System.getProperty("extras", "")), new File(shot));
        if (activity != null && !System.getProperty("then", "").isEmpty()) activity = launch(startIntent(System.getProperty("then"), ""), new File(shot));
        if (!cache.isEmpty()) copyTree(cacheDir, new File(cache));
        if (activity == null) return;
        if (activity.isFinishing()) {
            System.out.println(activity.getClass().getName() + " closed without opening a screen");
        }
        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) tap(activity, tap, System.getProperty("input", ""));
        // a screen the tap opened is followed, as the start follows the screens the launcher opens
        Intent opened = tap.isEmpty() ? null : shadowOf(activity).getNextStartedActivity();
        if (opened != null) activity = launch(opened, new File(shot));
        System.out.println(describe(activity));
        screenshot(activity, new File(shot));
        System.out.println("screenshot: " + new File(shot).getAbsolutePath());
    }

    /** Taps the view of that id name, then draws frame by frame while what it set off moves (a drawer slides open). */
    private static void tap(Activity activity, String idName, String input) {
        if (input.indexOf('=') > 0) {
            TextView field = activity.findViewById(activity.getResources().getIdentifier(input.substring(0, input.indexOf('=')), "id", activity.getPackageName()));
            field.setText(input.substring(input.indexOf('=') + 1));
        }
        View view = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        if (view == null) {
            System.out.println("no view " + idName + " on " + activity.getClass().getName());
            return;
        }
        view.performClick();
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int drawn = 0; drawn < 40; drawn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(new Canvas(frame));
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Copies the files under from (if any) to the same places under to. */
    private static void copyTree(File from, File to) throws IOException {
        if (!from.isDirectory()) return;
        try (Stream<Path> paths = Files.walk(from.toPath())) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.toPath().resolve(from.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The intent for a class name, a link, or (empty) the launcher. */
    public static Intent startIntent(String start, String extras) throws IOException, ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent;
        if (start == null || start.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        } else if (start.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(start)).setPackage(context.getPackageName());
        } else {
            intent = new Intent(context, Class.forName(start));
        }
        Bundle bundle = new Bundle();
        for (String pair : extras == null ? new String[0] : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.matches("-?\\d{1,9}")) {
                bundle.putInt(key, Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                bundle.putBoolean(key, Boolean.parseBoolean(value));
            } else if (value.startsWith("@")) {
                put(bundle, key, readTyped(value.substring(1)));
            } else if (value.contains("|")) {
                bundle.putStringArray(key, value.split("\\|", -1));
            } else {
                bundle.putString(key, value);
            }
        }
        if (!bundle.isEmpty()) intent.putExtras(bundle);
        return intent;
    }

    /** Reads a file of {"type": class, "value": ...} (see the class comment) into that class. */
    public static Object readTyped(String file) throws IOException, ClassNotFoundException {
        return typed(JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
    }

    private static Object typed(JSONObject typed) throws ClassNotFoundException {
        Object content = typed.get("value");
        if (!Bundle.class.getName().equals(typed.getString("type"))) {
            return JsonHelper.fromJson(JSON.toJSONString(content), Class.forName(typed.getString("type")));
        }
        Bundle bundle = new Bundle();
        for (java.util.Map.Entry<String, Object> entry : ((JSONObject) content).entrySet()) {
            put(bundle, entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    /** Puts a value read from an extras file: a typed object as itself, text, numbers and booleans as they are. */
    private static void put(Bundle bundle, String key, Object value) throws ClassNotFoundException {
        if (value instanceof JSONObject && ((JSONObject) value).containsKey("type")) {
            value = typed((JSONObject) value);
        }
        if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof String || value == null) {
            bundle.putString(key, (String) value);
        } else {
            bundle.putSerializable(key, (Serializable) value);
        }
    }

    /**
     * Starts the intent's activity and every activity it goes on to start (as the system would),
     * letting time pass for delayed hand-overs; returns the one left on top.
     */
    public static Activity launch(Intent intent) {
        return launch(intent, null);
    }

    /**
     * As {@link #launch(Intent)}; with a shot file, each screen it passes through (e.g. the launcher's splash ad) is
     * printed with its texts and shot, as it hands over, into {@code <shot>-<n>.png}.
     */
    public static Activity launch(Intent intent, File shot) {
        Activity top = null;
        for (int hop = 0; intent != null && hop < 8; hop++) {
            ComponentName component = resolve(intent);
            if (component == null) {
                System.out.println("no screen of this app answers " + intent);
                break;
            }
            System.out.println("open " + component.getClassName());
            intent.setComponent(component);
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println(component.getClassName() + " is not in the build yet");
                break;
            }
            // As the system does, a screen that finishes in onCreate is neither started nor resumed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
            top = controller.get().isFinishing() ? controller.get() : controller.start().postCreate(null).resume().visible().get();
            intent = null;
            for (int waited = 0; waited < 10 && intent == null; waited++) {
                runStartedServices();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(top).getNextStartedActivity();
            }
            if (intent != null && shot != null) {
                File passed = new File(shot.getPath().replaceFirst("\\.png$", "") + "-" + (hop + 1) + ".png");
                List<String> texts = new ArrayList<>();
                collectTexts(top.getWindow().getDecorView(), texts);
                try {
                    screenshot(top, passed);
                } catch (Exception e) {
                    System.out.println("no screenshot of " + top.getClass().getName() + ": " + e);
                }
                System.out.println("passed " + top.getClass().getName() + ", texts: " + texts + ", screenshot: " + passed.getAbsolutePath());
            }
        }
        // Real time for the requests the screen made on other threads; their answers then reach it.
        for (int settled = 0; settled < 20; settled++) {
            runStartedServices();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return top;
    }

    /** Runs the services the app started, as the system would (e.g. the menu update of AppService). */
    public static void runStartedServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException | RuntimeException e) {
                System.out.println("service " + service.getComponent() + " did not run: " + e);
            }
        }
    }

    private static ComponentName resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            return null;
        }
        return new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    /** The screen's class, title, the fragments showing and the texts visible, in layout order. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("screen: ").append(activity.getClass().getName()).append('\n');
        out.append("title: ").append(activity.getTitle()).append('\n');
        if (activity instanceof FragmentActivity) {
            List<String> shown = new ArrayList<>();
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) shown.add(fragment.getClass().getName());
            }
            out.append("fragments shown: ").append(shown).append('\n');
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        out.append("texts: ").append(texts).append('\n');
        return out.toString();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // A first frame starts the pictures' fade-in (the image pipeline's, 300 ms); the frame after it shows them.
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
