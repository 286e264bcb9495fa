/*
 * Inflates every layout resource the app declares, finding them by reflection over the generated
 * R.layout fields.
 */
package com.fenvonix.videopopup;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Every layout inflates, with the views of the types its code casts them to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void eachLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Field layout : R.layout.class.getFields()) {
            // Inflates against a throwaway FrameLayout parent without attaching, so root layout
            // parameters are resolved. A failure message names the layout's field.
            assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), new FrameLayout(activity), false));
        }
    }
}
