/*
 * Stand-in for the native game runtime (engine and renderer), which is not rebuilt here.
 * It keeps the configuration, gives a plain root layout, and joins the app to the game's side:
 * the game calls a registered interface with call(), and receives what the app sends
 * through callExternalInterface() in its Game.
 */
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EgretNativeAndroid {
    /** The game's side: receives each event that the app sends. */
    public interface Game {
        void onEvent(String name, String text);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    /** The game that plays in the runtime; null: events go nowhere. */
    public static Game game;
    /** The runtime that was initialized last: the one the game plays in. */
    public static EgretNativeAndroid current;

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new LinkedHashMap<>();
    private FrameLayout rootLayout;
    private boolean paused;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        rootLayout = new FrameLayout(context);
        current = this;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String text) {
        Game receiver = game;
        if (receiver != null) {
            receiver.onEvent(name, text);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    // The game's side.

    /** Calls the interface the app registered under name, as the game's script does. */
    public void call(String name, String text) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            throw new IllegalArgumentException("no interface " + name);
        }
        callback.callback(text);
    }

    public Set<String> interfaceNames() {
        return interfaces.keySet();
    }

    public boolean isPaused() {
        return paused;
    }
}
