package com.fenvonix.videopopup;

import static org.junit.Assert.*;

import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void firstScreenShowsItsButtons() {
        ActivityController<FirstScreen> c = Robolectric.buildActivity(FirstScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Button popup = c.get().findViewById(R.id.popup_firstscreenbtn);
        assertEquals("Popup", popup.getText().toString());
    }
}
