/*
 * Calls to the four execStartActivity overrides below, which differ only in an Activity or String
 * target and in an optional UserHandle, are handed to ShadowInstrumentation unchanged. When that
 * call throws ActivityNotFoundException, the intent is added to UNANSWERED and the same exception
 * is rethrown, so the app meets the same failure it would without this class. UNANSWERED is
 * static, so every instance adds to one list that a test in this package can read afterwards.
 */
package phone;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

/** Part of the phone stand-in: notes each intent that no app on the phone answers. */
@Implements(Instrumentation.class)
public class PhoneInstrumentation extends ShadowInstrumentation {
    /**
     * Intents are kept in the order their starts failed, and a repeated intent is added again each
     * time.
     */
    static final List<Intent> UNANSWERED = new ArrayList<>();

    /**
     * Declared to return a result but always throws, so each catch block can write return
     * noted(...) and still satisfy the compiler's need for a return value.
     */
    private static Instrumentation.ActivityResult noted(Intent intent, ActivityNotFoundException e) {
        UNANSWERED.add(intent);
        throw e;
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        try {
            // Only ActivityNotFoundException is caught here; any other exception from the
            // superclass passes through without being noted.
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        } catch (ActivityNotFoundException e) {
            return noted(intent, e);
        }
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options) {
        try {
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        } catch (ActivityNotFoundException e) {
            return noted(intent, e);
        }
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        try {
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        } catch (ActivityNotFoundException e) {
            return noted(intent, e);
        }
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        try {
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        } catch (ActivityNotFoundException e) {
            return noted(intent, e);
        }
    }
}
