package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the monitoring agent's action hooks, which the agent wove into click and page
 * listeners. The agent reports these actions to its vendor; this stand-in records nothing.
 */
public class NBSActionInstrumentation {
	public static void onClickEventEnter(View view, Object listener) {
	}

	public static void onClickEventExit() {
	}

	public static void onPageSelectedEnter(int position, Object listener) {
	}

	public static void onPageSelectedExit() {
	}
}
