/*
 * Wraps a native streaming engine loaded from a plugin library and controlled by HTTP commands on
 * a local port. The constructor loads the library, and init starts the engine on the first free
 * port. getUrl stops the current channel, sends a switch_chan command built from the given address
 * and returns the engine's local stream URL for that channel. The running flag, port, current URL
 * and instance are static and shared, and close stops the engine and drops the instance.
 */
package com.drarilin.android;

import android.text.TextUtils;

import com.aa.playlist.LiveHelper;
import com.aa.playlist.PluginLoader;

import java.net.URI;

public class ForceTV {
    private static boolean running = false;
    private static String playingUrl = null;
    private static String baseUrl = "http://127.0.0.1:";
    private static int port = 9906;
    private static ForceTV instance = null;
    /**
     * Guards loading within one object only; the object created after close loads and starts the
     * engine again.
     */
    private boolean initialized = false;
    private ForceTV() {
        try {
            if (!initialized) {
                initialized = true;
                String path = PluginLoader.get().libraryPath(PluginLoader.SO_FORCE_TV);
                // With no library path the engine is neither loaded nor started, so running stays
                // false and getUrl returns an empty string.
                if (path != null) {
                    System.load(path);
                    init();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public static void close() {
        // The native stop is called only if start succeeded, and running is cleared first.
        if (running) {
            running = false;
            stop();
        }
        // the next get() loads and starts the engine anew
        instance = null;
    }
    public static ForceTV get() {
        if (instance == null) {
            instance = new ForceTV();
        }
        return instance;
    }
    public static native int stop();
    /**
     * Sends stop_all_chan only while a channel is playing, and playingUrl is cleared only if that
     * request succeeds. It returns true in every case, so in getUrl it only orders the stop before
     * the switch.
     */
    public static boolean stopPlay() {
        if (running && playingUrl != null) {
            //关闭当前通道
            String url = baseUrl + port+ "/cmd.xml?cmd=stop_all_chan";
            if (LiveHelper.get().connection(url)) {
                playingUrl = null;
            }
        }
        return true;
    }
    public String getUrl(String url) {
        String commandUrl="",play_id="";
        if (stopPlay() && url.startsWith("p2p://")) {
            URI uri = URI.create(url);
            int uriPort = uri.getPort();
            String query = uri.getQuery();

            String host = uri.getHost();
            if (uriPort != -1) {
                host = host + ":" + uriPort;
            }
            String s = "";
            if (!TextUtils.isEmpty(query)) {
                s = "&" + query;
            }
            String play_url = uri.getPath().substring(1);
            if (play_url.contains("&")) {
                String[] infos = play_url.split("&", 2);
                play_url = infos[0];
                // A length under 2 means there was no query, so parameters after '&' in the path
                // are used only then.
                if (s.length() < 2) {
                    s = "&" + infos[1];
                }
            }
            play_id = play_url.contains(".") ? play_url.split("\\.")[0] : play_url;
            commandUrl = String.format("%s%d/cmd.xml?cmd=switch_chan%s%s%s", baseUrl, port, "&server=" + host,"&id=" + play_id, s);
        } else {
            // Other input is treated as a parameter string: LiveHelper.set parses it, the id comes
            // from its "id" entry, and the whole string is appended to the command.
            LiveHelper.get().set(url);
            play_id = LiveHelper.get().R.get("id");
            if(play_id.contains("."))play_id = play_id.split("\\.")[0];
            commandUrl = String.format("%s%d/cmd.xml?cmd=switch_chan&%s", baseUrl, port, url);
        }
        if (!TextUtils.isEmpty(commandUrl) && !TextUtils.isEmpty(play_id) ) {
            // playingUrl is set before the command is sent, so it names this channel even when the
            // switch fails and an empty string is returned.
            playingUrl = String.format("%s%d/%s", baseUrl, port, play_id);
            if (running && LiveHelper.get().connection(commandUrl)) {
                return playingUrl;
            }
        }
        return "";
    }
    public void init() {
        if (!running) {
            // Moves up from 9906 while isPortTaken reports the port, so the engine binds the first
            // port it does not report.
            while (LiveHelper.get().isPortTaken(port)) {
                port++;
            }
            // The size argument equals 20 × 1024 × 1024. A non-negative return from start marks
            // the engine as running.
            running = start(port, 20971520) > -1;
        }
    }
    public native int start(int port, int size);
}
