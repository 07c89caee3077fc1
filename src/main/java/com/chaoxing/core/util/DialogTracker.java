/*
 * Keeps one process-wide list, reached through getInstance; add appends each dialog in call order,
 * duplicates included.
 */
package com.chaoxing.core.util;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs it is given.
 */
public class DialogTracker {
	private static final DialogTracker INSTANCE = new DialogTracker();

	private final List<Dialog> dialogs = new ArrayList<Dialog>();

	public static DialogTracker getInstance() {
		return INSTANCE;
	}

	public void add(Dialog dialog) {
		dialogs.add(dialog);
	}
}
