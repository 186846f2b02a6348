package com.jaltelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.ViewGroup;


import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starts MainActivity on a device with GL ES 2.0 and plays the game's side through the runtime stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /** What the game received, as "name text". */
    final List<String> events = new CopyOnWriteArrayList<>();
    ActivityController<MainActivity> controller;

    @Before
    public void startGame() {
        reportGlEs(0x20000);
        EgretNativeAndroid.game = (name, text) -> events.add(name + " " + text);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void reportGlEs(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setDeviceConfigurationInfo(info);
    }

    /** The game calls an interface of the app; what the main thread has to do then is done. */
    void call(String name, String json) {
        EgretNativeAndroid.current.call(name, json);
        idle();
    }

    /** The texts of the events that the game received under name. */
    List<String> eventsOf(String name) {
        List<String> texts = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith(name + " ")) {
                texts.add(event.substring(name.length() + 1));
            }
        }
        return texts;
    }

    /** The main thread's clock moves on by seconds. */
    static void play(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The ad that the stand-in shows in a dialog. */
    static ViewGroup shownAd() {
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
