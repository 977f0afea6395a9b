package com.obvifen.x3dgame;

/**
 * A Java function that the game's script calls by name through PlatformInterfaceManager.
 */
public interface PlatformInterface {
	public String PlatformFunc(String data, String callback);
}
