package com.obvifen.x3dgame;

import com.x3d.engine.X3DNative;

import java.util.HashMap;

/**
 * Java functions registered by name for the game's script, and the way back to the script's own
 * functions.
 */
public class PlatformInterfaceManager {
    private static final PlatformInterfaceManager sInstance = new PlatformInterfaceManager();
    private final HashMap<String, PlatformInterface> mFuncs = new HashMap<>();

    public static PlatformInterfaceManager Instance() {
        return sInstance;
    }

    public void RegistPlatformFunc(String name, PlatformInterface func) {
        mFuncs.put(name, func);
    }

    /**
     * The engine's call of a registered function. A name that nothing registered answers "".
     */
    public String CallPlatformFunc(String name, String data, String callback) {
        PlatformInterface func = mFuncs.get(name);
        return func == null ? "" : func.PlatformFunc(data, callback);
    }

    public void CallScriptFunc(String func, String data) {
        X3DNative.callScriptFunc(func, data);
    }
}
