/*
 * Checks the saved user data file under /sdcard/csll that saveFile writes and getUserData reads.
 * Before each test any old file is deleted. Afterwards the file goes again, along with the folders
 * and /sdcard if they did not exist before.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** The saved data lies where the app keeps it, under /sdcard/csll; the tests remove what they made there. */
public class UserDataTest extends GameTest {
    static final File SDCARD = new File("/sdcard");
    static final File FOLDER = new File("/sdcard/csll/https/csll/PreLoad");
    /**
     * Recorded before each test so cleanup deletes only what the test itself created.
     */
    boolean hadSdcard;
    boolean hadFolder;

    @Before
    public void noteWhatWasThere() {
        hadSdcard = SDCARD.exists();
        hadFolder = new File(SDCARD, "csll").exists();
        new File(FOLDER, "UserData.txt").delete();
    }

    @After
    public void removeWhatTheTestMade() {
        new File(FOLDER, "UserData.txt").delete();
        if (!hadFolder) {
            // Deletes each folder from PreLoad upward and stops below /sdcard. A folder that still
            // holds something fails to delete and stays.
            for (File dir = FOLDER; !dir.equals(SDCARD); dir = dir.getParentFile()) {
                dir.delete();
            }
        }
        if (!hadSdcard) {
            SDCARD.delete();
        }
    }

    @Test
    public void saveFileReplacesTheFile() throws Exception {
        call("saveFile", "{fileName:'UserData.txt', data:'{\"coins\":15,\"level\":3}'}");
        call("saveFile", "{fileName:'UserData.txt', data:'{\"coins\":7}'}");
        // The second save replaces the file instead of appending to it.
        assertEquals("{\"coins\":7}", read(new File(FOLDER, "UserData.txt")));
    }

    @Test
    public void getUserDataSendsTheFileWithLoginOut() {
        call("saveFile", "{fileName:'UserData.txt', data:'{\"coins\":7}'}");
        call("getUserData", "");
        // getUserData adds a LoginOut flag to the saved JSON, false when no logout has happened.
        assertEquals(Arrays.asList("{\"coins\":7,\"LoginOut\":false}"), eventsOf("getUserData"));
    }

    @Test
    public void getUserDataWithoutAFileOrWithTextThatIsNotJsonSendsEmptyText() {
        call("getUserData", "");
        call("saveFile", "{fileName:'UserData.txt', data:'coins: 7'}");
        call("getUserData", "");
        // Both the missing file and the non-JSON text give an empty event text.
        assertEquals(Arrays.asList("", ""), eventsOf("getUserData"));
    }

    @Test
    public void loginOutRestartsAndIsKeptForTheNextScreen() {
        EgretNativeAndroid before = EgretNativeAndroid.current;
        call("saveFile", "{fileName:'UserData.txt', data:'{\"coins\":7}'}");
        // LoginOut restarts with a new runtime, and the new screen still knows about the logout,
        // so LoginOut becomes true.
        call("LoginOut", "");
        assertNotSame(before, EgretNativeAndroid.current);
        call("getUserData", "");
        assertEquals(Arrays.asList("{\"coins\":7,\"LoginOut\":true}"), eventsOf("getUserData"));
    }
}
