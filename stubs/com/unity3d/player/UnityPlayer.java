/*
 * Stand-in for the Unity engine's UnityPlayer.UnitySendMessage, the call that hands a message to a
 * game object in the Unity scene. It is not the engine: it prints one line naming the three
 * arguments and keeps that line in sent, so tests can read what Unity was told.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

	public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String obj, String method, String msg) {
		String line = "UnitySendMessage " + obj + "." + method + "(" + msg + ")";
		sent.add(line);
		System.out.println(line);
	}
}
