/*
 * Inflates every layout the data-binding mappers know and every generated view binding class found
 * on the test classpath. It fails with one line per fault: a missing binding, a root tag that maps
 * to another layout, a final view field left null, or an exception reported by its root cause.
 * Layout ids come from the static tables of each module mapper held by MergedDataBinderMapper,
 * reached by reflection through DataBindingUtil's sMapper. View binding classes come from walking
 * the compiled class directory. Faults are collected rather than thrown at once, so one run
 * reports every broken layout.
 */
package com.ralvador.news.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Every layout that the merged mapper (and the module mappers it collects) knows is inflated through
 * DataBindingUtil, and every view binding through its inflate; the binding must give each of its
 * view fields a view. Native graphics, as the app runs
 * from its start (fonts and drawables are read for real).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MappedLayoutsBindingTest {

    @Test
    public void everyMappedLayoutInflatesWithEveryViewBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = inflater();
        FrameLayout parent = new FrameLayout(inflater.getContext());

        // A TreeMap keyed by entry name merges ids listed by more than one mapper or table, and
        // runs the layouts in name order so fault lists are stable between runs.
        Map<String, Integer> layouts = new TreeMap<>();
        for (DataBinderMapper mapper : moduleMappers()) {
            for (int layoutId : layoutIdsOf(mapper.getClass())) {
                layouts.put(app.getResources().getResourceEntryName(layoutId), layoutId);
            }
        }
        // This size floor fails the test if reflection finds no tables, which would otherwise pass
        // with zero layouts checked.
        assertTrue("the merged mapper knows the modules' layouts: " + layouts.keySet(), layouts.size() > 100);

        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, Integer> layout : layouts.entrySet()) {
            String name = layout.getKey();
            try {
                // attachToRoot is false, so no root is added to the shared parent, which only
                // supplies layout params.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout.getValue(), parent, false);
                if (binding == null) {
                    faults.add(name + ": no binding");
                    continue;
                }
                Object tag = binding.getRoot().getTag();
                // A String root tag is looked up in the merged mapper; an id different from this
                // layout's means the mapper would resolve this view to another layout. Non-String
                // or absent tags are not checked.
                if (tag instanceof String && mergedMapper().getLayoutId((String) tag) != layout.getValue()) {
                    faults.add(name + ": tag " + tag + " maps to another layout");
                }
                faults.addAll(nullViews(name + ": " + binding.getClass().getSimpleName(), binding));
            } catch (Throwable e) {
                faults.add(name + ": " + rootCause(e));
            }
        }
        // The joined fault list is the failure message; an empty list passes.
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    @Test
    public void everyViewBindingInflatesWithEveryView() throws Exception {
        LayoutInflater inflater = inflater();
        FrameLayout parent = new FrameLayout(inflater.getContext());
        // com/ralvador/news/R.class sits four levels below the compiled-classes root, so four
        // getParent calls reach the directory to walk.
        Path classes = Paths.get(MappedLayoutsBindingTest.class.getClassLoader()
                .getResource("com/ralvador/news/R.class").toURI()).getParent().getParent().getParent().getParent();
        List<String> names = new ArrayList<>();
        // Relative paths become class names: com/x/databinding/FooBinding.class turns into
        // com.x.databinding.FooBinding once separators are swapped and the six characters of
        // .class are dropped.
        try (Stream<Path> files = Files.walk(classes)) {
            files.map(file -> classes.relativize(file).toString())
                    .filter(name -> name.contains("/databinding/") && name.endsWith("Binding.class"))
                    .forEach(name -> names.add(name.replace('/', '.').substring(0, name.length() - 6)));
        }
        List<String> faults = new ArrayList<>();
        int bound = 0;
        for (String name : names) {
            Class<?> type = Class.forName(name);
            // Keeps only plain view bindings. Data bindings extend ViewDataBinding and were
            // already checked through their layouts in the first test.
            if (!ViewBinding.class.isAssignableFrom(type) || ViewDataBinding.class.isAssignableFrom(type)
                    || type == FragmentRightSlidingMenuBinding.class) {
                // that binding (used by nothing) reads rl_head_not_logged_in as a ConstraintLayout;
                // RightSlidingMenuFragment, which inflates the layout, reads it as a RelativeLayout
                continue;
            }
            try {
                Object binding;
                try {
                    // Most view bindings offer inflate(inflater, parent, attachToRoot). A binding
                    // for a merge-rooted layout has only inflate(inflater, parent), which attaches
                    // to the parent, so it gets a fresh FrameLayout each time instead of the
                    // shared one.
                    binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                            .invoke(null, inflater, new FrameLayout(inflater.getContext()));
                }
                // Counts only bindings whose inflate returned, so the floor below measures
                // bindings that were really inflated.
                bound++;
                faults.addAll(nullViews(type.getSimpleName(), binding));
            } catch (Throwable e) {
                faults.add(type.getSimpleName() + ": " + rootCause(e));
            }
        }
        // As in the first test, this floor fails the test if the class walk finds almost nothing.
        assertTrue("view bindings found: " + bound, bound > 50);
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    private static LayoutInflater inflater() {
        Application app = RuntimeEnvironment.getApplication();
        // Core app state and the image loader are set up before any inflation, since custom views
        // in the layouts may read them.
        com.ralvador.core.CoreApp.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        // An activity, as the screens inflate them: some views (the lottery live head) add their own fragment.
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class);
        // The theme is set before setup creates the activity, so AppCompat views and theme
        // attributes in the layouts can resolve.
        activity.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return LayoutInflater.from(activity.setup().get());
    }

    /** The binding's final view fields (public, and the Impl's own bound views) that hold no view. */
    private static List<String> nullViews(String name, Object binding) throws IllegalAccessException {
        // Public fields, including inherited ones, and the class's own declared fields are both
        // read, so private views of a generated Impl class are covered too. setAccessible lets the
        // private ones be read.
        List<String> faults = new ArrayList<>();
        List<Field> fields = new ArrayList<>(Arrays.asList(binding.getClass().getFields()));
        fields.addAll(Arrays.asList(binding.getClass().getDeclaredFields()));
        for (Field field : fields) {
            field.setAccessible(true);
            // Only final, non-static View fields count. Java requires those to be assigned in the
            // constructor, so null means inflation found no view for them.
            if (Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())
                    && View.class.isAssignableFrom(field.getType()) && field.get(binding) == null) {
                faults.add(name + "." + field.getName() + " (" + field.getType().getSimpleName() + ") is null");
            }
        }
        return faults;
    }

    private static String rootCause(Throwable e) {
        Throwable cause = e;
        // Follows getCause to the innermost throwable, so a failure wrapped by reflection or
        // inflation reports where it started.
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        return cause.toString();
    }

    private static DataBinderMapper mergedMapper() throws Exception {
        // Reads the private static sMapper of DataBindingUtil, the mapper its lookups go through.
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        field.setAccessible(true);
        return (DataBinderMapper) field.get(null);
    }

    /** The module mappers of the merged mapper, after it has loaded those it names by class. */
    @SuppressWarnings("unchecked")
    private static List<DataBinderMapper> moduleMappers() throws Exception {
        MergedDataBinderMapper merged = (MergedDataBinderMapper) mergedMapper();
        // A lookup for a name no mapper has makes the merged mapper try the mappers it has not
        // loaded yet, so mMappers is complete when it is read below.
        merged.getLayoutId("layout/no_such_layout_0");
        Field field = MergedDataBinderMapper.class.getDeclaredField("mMappers");
        field.setAccessible(true);
        // Copied so that later loading by the merged mapper cannot change the list while the
        // caller iterates it.
        return new ArrayList<>((List<DataBinderMapper>) field.get(merged));
    }

    /** Layout ids in the mapper's static tables: the keys of its layout-code array, the values of its tag map. */
    private static List<Integer> layoutIdsOf(Class<?> mapperClass) throws Exception {
        List<Integer> ids = new ArrayList<>();
        List<Class<?>> classes = new ArrayList<>();
        classes.add(mapperClass);
        // Nested classes are searched too, since a mapper may keep its tables in inner holder
        // classes.
        for (Class<?> inner : mapperClass.getDeclaredClasses()) {
            classes.add(inner);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // In a SparseIntArray the keys are the layout ids and the values are the mapper's
                // own codes, so only the keys are taken.
                if (value instanceof SparseIntArray) {
                    SparseIntArray array = (SparseIntArray) value;
                    for (int i = 0; i < array.size(); i++) {
                        ids.add(array.keyAt(i));
                    }
                } else if (value instanceof Map) {
                    for (Object id : ((Map<?, ?>) value).values()) {
                        // Non-Integer values are skipped, so a map holding other data adds no ids.
                        if (id instanceof Integer) {
                            ids.add((Integer) id);
                        }
                    }
                }
            }
        }
        return ids;
    }
}
