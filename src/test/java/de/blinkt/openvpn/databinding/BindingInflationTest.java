/*
 * Finds every generated view binding class compiled under target/classes and inflates each one's
 * layout through its static inflate method, collecting failures instead of stopping at the first.
 * Bindings whose layout root is a merge tag have no attachToParent flag, so the two-argument
 * inflate is their fallback. The test fails if any binding fails or if fewer than 72 inflated, so
 * an empty or shrunken class directory cannot pass.
 */
package de.blinkt.openvpn.databinding;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every binding class inflates its layout: a missing id or a view of the wrong class fails here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflationTest {
    /** Navigation hosts: their activities' tests inflate them with the graphs' screens. */
    private static final Set<String> NAV_HOSTS = Set.of("ActivityLoginIntroBinding", "ActivityStellarMainBinding");

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The inflater comes from a created AppCompatActivity, so AppCompat views and theme
        // attributes resolve during inflation.
        LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).create().get().getLayoutInflater();
        // The path is relative to the directory the tests run in; dir.list() returns null if it
        // does not exist, and the loop then throws.
        File dir = new File("target/classes/de/blinkt/openvpn/databinding");
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String file : dir.list()) {
            // Only class files ending in Binding.class are taken; the navigation hosts are skipped
            // by simple name.
            if (!file.endsWith("Binding.class") || NAV_HOSTS.contains(file.replace(".class", ""))) continue;
            Class<?> type = Class.forName("de.blinkt.openvpn.databinding." + file.replace(".class", ""));
            // A fresh parent for every binding supplies FrameLayout layout params and keeps views
            // from one layout out of the next.
            FrameLayout parent = new FrameLayout(inflater.getContext());
            try {
                Object binding;
                try {
                    Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    // attachToParent false: the parent only supplies layout params.
                    binding = inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
                }
                assertNotNull(type.getMethod("getRoot").invoke(binding));
                count++;
            } catch (Exception e) {
                // Reflection wraps errors in InvocationTargetException, so the cause holds the
                // real inflation error.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        // The count floor of 72 catches a directory that yields too few bindings even when none
        // failed.
        if (!failures.isEmpty() || count < 72) throw new AssertionError(count + " inflated; failures:\n" + String.join("\n", failures));
    }
}
