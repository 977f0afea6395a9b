package com.obvifen.x3dgame;

/**
 * A callback with no arguments, which ObvifenMainActivity passes to ObbDialog.start.
 */
public interface X3DListener {
	public void x3dCallback();
}
