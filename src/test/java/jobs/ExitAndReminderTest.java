/*
 * Covers the exit screen and the reminder that CheckRecentRun schedules. Leaving through Exit
 * enables the reminder, and advancing the clock produces a notification that opens the gallery.
 * Two further tests create the service directly. One checks where its alarm lands on a Saturday;
 * the other checks that repeated starts on one day count that day only once.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dorsalia.inputgallary.gallery.GalleryActivityNew;
import com.dorsalia.player.MainActivity;
import com.dorsalia.setting.AppSettings;
import com.dorsalia.setting.CheckRecentRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import phone.Clips;
import phone.Phone;

/** Jobs 11 and 12: the exit screen, and the weekly reminder that its Exit arms. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndReminderTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void exitArmsTheReminderWhichAfterSevenDaysOpensTheGallery() throws Exception {
        // Pressing back on the home screen brings up the exit screen instead of closing the app.
        Phone phone = new Phone().start(Clips.folder(media.getRoot())).does("permission grant").does("back");
        assertTrue(phone.screen().contains("\"More Apps\""));
        phone.does("tap AudioEditor_button");
        // The button opens a store page outside the app.
        assertEquals("https://play.google.com/store/apps/details?id=com.dorsalia.audioeditor", phone.outsideScreen().getDataString());
        // Two backs return to the exit screen, and Exit finishes every activity while enabling the
        // reminder.
        phone.does("back").does("back").does("tap Exit_button");
        assertNull(phone.topActivity());
        assertTrue(AppSettings.getSettings(RuntimeEnvironment.getApplication()).getEnable());
        // Six days on there is no reminder yet; two more days, eight in all, and it shows.
        phone.does("days 6");
        assertFalse(phone.screen().contains("We Miss You!"));
        phone.does("days 2");
        assertTrue(phone.screen().contains("We Miss You!"));
        phone.does("notification 1");
        assertTrue(phone.topActivity() instanceof GalleryActivityNew);
        // The gallery opened from the notification lists the two entries of the clip folder.
        assertEquals(2, ((RecyclerView) phone.view("gridview12")).getAdapter().getItemCount());
        // the full-screen gallery, as the home screen's "Full screen" button opens it
        phone.does("item gridview12 0").does("tap btnopen#1");
        assertTrue(phone.topActivity() instanceof MainActivity);
    }

    @Test
    public void onTheWeeksLastDayTheAlarmIsTomorrowAtFour() {
        TimeZone zone = TimeZone.getDefault();
        try {
            Calendar now = Calendar.getInstance();
            // Days from today to Saturday. For Thursday, day 5, this is (7 - 5 + 7) % 7 = 2.
            int toSaturday = (Calendar.SATURDAY - now.get(Calendar.DAY_OF_WEEK) + 7) % 7;
            // A zone offset by that many whole days moves the local date onto Saturday while the
            // instant stays the same. The default zone is JVM-wide, which is why it is restored in
            // finally.
            TimeZone.setDefault(new SimpleTimeZone(toSaturday * 86400000, "Saturday"));
            Robolectric.buildService(CheckRecentRun.class).create();
            AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // From Saturday the alarm falls on the next day, Sunday, at 16:00, and in the future.
            assertEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
            assertEquals(16, at.get(Calendar.HOUR_OF_DAY));
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void daysAreCountedOncePerWeekday() {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getSettings(app);
        settings.setEnable(true);
        // Two service starts on the same weekday count as one day, and the stored weekday is
        // today's.
        Robolectric.buildService(CheckRecentRun.class).create();
        Robolectric.buildService(CheckRecentRun.class).create();
        assertEquals(1, settings.getDayCount());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), settings.getWeekDay());
    }
}
