// Stand-in for the Cocos2d-x engine's helper: the stand-in engine has no GL thread, so a task
// meant for it runs at once on the calling thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static void runOnGLThread(Runnable task) {
		task.run();
	}
}
