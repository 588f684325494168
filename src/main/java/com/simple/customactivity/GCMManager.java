/*
 * Lazily creates one shared instance under a class lock and forwards GCM registration ids to the
 * Unity object named GCMManager by calling its Registeration method.
 */
package com.simple.customactivity;

import com.unity3d.player.UnityPlayer;

public class GCMManager {

	private static GCMManager instance = null;

	public static GCMManager getInstance() {
		if (instance == null) {
			synchronized (GCMManager.class) {
				if (instance == null) {
					instance = new GCMManager();
				}
			}
		}
		return instance;
	}

	private GCMManager() {

	}
	
	public void GCMRegisteration(String strId)
	{
		UnityPlayer.UnitySendMessage("GCMManager", "Registeration", strId);
	}
}
