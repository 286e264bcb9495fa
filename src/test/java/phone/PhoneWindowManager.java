package phone;

import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Part of the phone stand-in: a window drawn over other apps is refused without the
 * draw-over-apps permission, or in an older window type than Android 8's, as a phone refuses it.
 */
@Implements(WindowManagerImpl.class)
public class PhoneWindowManager extends ShadowWindowManagerImpl {

    @Implementation
    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        int type = ((WindowManager.LayoutParams) params).type;
        boolean overOtherApps = type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                || type == WindowManager.LayoutParams.TYPE_PHONE || type == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
                || type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT || type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                || type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        // from Android 8 an app that targets it has only TYPE_APPLICATION_OVERLAY over other apps
        boolean refusedType = type != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                && view.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
        if (overOtherApps && (refusedType || !Settings.canDrawOverlays(view.getContext()))) {
            throw new WindowManager.BadTokenException("Unable to add window " + view + " -- permission denied for window type " + type);
        }
        super.addView(view, params);
    }
}
