/*
 * Tests that remote ad-settings rows are copied into the app's preferences at start. A JSON file
 * named through a system property serves as the database. Each row carries a counter, a flag, an
 * id and a name, and the test checks which preference group and key each value lands in. Without
 * the file, the preference keeps its default.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import phone.Phone;

/** Job 3: FirstScreen.onStart reads the remote "results" rows into the preferences. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAdSettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void aNewProcess() {
        // The query runs once a process; the flag that says so is a static.
        AdSettings_local.activity = true;
    }

    @After
    public void noDatabase() {
        // Clearing the property keeps the database file from reaching later tests in the same JVM.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    /**
     * Builds one row as JSON text with act_Init fixed at "1"; every value is a string, so the
     * counter is written quoted.
     */
    private static String row(String id, String name, String flag, String counter) {
        return "{\"act_Counter\":\"" + counter + "\",\"act_Flag\":\"" + flag + "\",\"act_Id\":\"" + id
                + "\",\"act_Init\":\"1\",\"act_Name\":\"" + name + "\"}";
    }

    @Test
    public void theRowsLandInThePreferences() throws Exception {
        File db = folder.newFile("db.json");
        // Two rows go under "results". The row with id 3001 sets the in-app dialog counter to 2,
        // and the row named VideoList_activity sets that screen's counter to 7 and its flag to
        // true.
        Files.write(db.toPath(), ("{\"results\":{\"b\":" + row("3001", "x", "true", "2") + ",\"a\":"
                + row("4", "VideoList_activity", "true", "7") + "}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, db.getPath());
        // Starting alone runs the first screen's onStart, which runs the query, so no steps
        // follow.
        new Phone().start(folder.newFolder("media"));
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("2", AdSettings_local.getPreferencesCustom(c, AdFlags.InappAleart_ParseCounter, "Inapp_activity_dialog"));
        assertEquals("7", AdSettings_local.getPreferencesCustom(c, AdFlags.FullScreen_ParseCounter, "VideoList_activity"));
        assertEquals("true", AdSettings_local.getPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF, "VideoList_activity"));
    }

    @Test
    public void withoutADatabaseTheDefaultsStay() throws Exception {
        new Phone().start(folder.newFolder("media"));
        Context c = RuntimeEnvironment.getApplication();
        // "10" is the in-app dialog counter's value when no row changes it.
        assertEquals("10", AdSettings_local.getPreferencesCustom(c, AdFlags.InappAleart_ParseCounter, "Inapp_activity_dialog"));
    }
}
