/*
 * Stand-in for the game runtime's player interface (the engine itself is not here):
 * only the callback type through which the game's script calls the app.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
