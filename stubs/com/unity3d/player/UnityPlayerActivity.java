/*
 * Stand-in for the Unity engine's player activity (com.unity3d.player.UnityPlayerActivity).
 * It is not the engine: it is a plain Activity, so the game's activity can be built and run
 * without Unity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
