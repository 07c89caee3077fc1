package com.networkbench.agent.impl.harvest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the monitoring agent's collector: keeps the user actions in memory, in order, and
 * sends nothing to the vendor.
 */
public class Harvest {
	private static final List<String[]> actions = new ArrayList<>();

	public static synchronized void addActionAndInteraction(String actionType, String viewId, String label) {
		actions.add(new String[] { actionType, viewId, label });
	}

	/**
	 * Drops the pending touch-down recorded for this view id.
	 */
	public static synchronized void removeOldTouchDownActionAndInteraction(String viewId) {
		for (Iterator<String[]> it = actions.iterator(); it.hasNext();) {
			String[] action = it.next();
			if ("OnTouchDown".equals(action[0]) && viewId != null && viewId.equals(action[1])) {
				it.remove();
			}
		}
	}

	/**
	 * The recorded (actionType, viewId, label) triples, oldest first.
	 */
	public static synchronized List<String[]> getActions() {
		return actions;
	}
}
