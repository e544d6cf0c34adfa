/*
 * Checks each committed Butterknife binder against its screen's layout without running the screen.
 * Binder names come from the source tree, each screen is allocated bare, and its layout is
 * inflated and bound. Failures are collected, so one assertion reports every broken screen.
 */
package com.am.doubo;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;

/**
 * Every screen's layout against its committed Butterknife binder: a missing id or a view of another
 * type than the binder casts to fails the binding.
 */
public class LayoutsTest extends AppTest {

    @Test
    public void everyBinderBindsItsScreensLayout() throws Exception {
        // The host gives the inflater a context carrying the app's theme.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        // allocateInstance makes an object without running constructors or field initializers, so
        // a screen's layout id is read without creating it.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
        List<String> failures = new ArrayList<>();
        for (String binder : binders()) {
            Class<?> binderClass = Class.forName(binder);
            // Strips the suffix, e.g. com.am.doubo.MainActivity_ViewBinding gives
            // com.am.doubo.MainActivity.
            Class<?> screen = Class.forName(binder.substring(0, binder.length() - "_ViewBinding".length()));
            // the screen's layout, read without creating the screen
            Object target = allocate.invoke(unsafe, screen);
            Method getLayoutId = findMethod(screen, "getLayoutId");
            getLayoutId.setAccessible(true);
            View view = LayoutInflater.from(host).inflate((Integer) getLayoutId.invoke(target), null);
            try {
                // A binding failure thrown inside the constructor arrives wrapped in
                // InvocationTargetException; its cause's message is recorded.
                binderClass.getConstructors()[0].newInstance(target, view);
            } catch (java.lang.reflect.InvocationTargetException e) {
                failures.add(screen.getSimpleName() + ": " + e.getCause().getMessage());
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }

    /**
     * Paths are relative to the working directory, e.g. com/am/doubo/MainActivity_ViewBinding.java
     * becomes com.am.doubo.MainActivity_ViewBinding.
     */
    private static List<String> binders() throws IOException {
        Path root = Paths.get("src/main/java");
        List<String> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith("_ViewBinding.java"))
                    .forEach(p -> out.add(root.relativize(p).toString().replace('/', '.').replace(".java", "")));
        }
        return out;
    }

    /**
     * Searches the class, then its superclasses, for a concrete no-argument method, so a layout id
     * defined in a base screen is found.
     */
    private static Method findMethod(Class<?> cls, String name) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == 0 && !java.lang.reflect.Modifier.isAbstract(m.getModifiers())) {
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(cls + "." + name);
    }
}
