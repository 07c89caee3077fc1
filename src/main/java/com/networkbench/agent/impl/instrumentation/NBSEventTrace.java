/*
 * Records user interactions on Android views, plus app foreground and background switches, as
 * action entries in Harvest. Each entry gets an id made from the view's numeric id in hex and a
 * label taken from the view's tag or its visible text. The public entry points catch exceptions
 * and log them, so tracing never throws into the caller. An up touch first removes the earlier
 * down entry for the same id and then adds its own.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LogManager;
import com.networkbench.agent.impl.harvest.Harvest;

public class NBSEventTrace {
	private static final Logger log = LogManager.getLogger();

	public static void onTouchEvent(View view, MotionEvent event) {
		if (view == null || event == null) {
			log.warning("NBSEventTrace onTouchEvent() params view or motionEvent is null");
			return;
		}

		try {
			onTouchEventCatchException(view, event);
		} catch (Exception e) {
			log.error("NBSEventTrace onTouchEvent execute occur an error", e);
		}
	}

	public static void onClickEventEnter(View view) {
		try {
			onTouchEventCatchException(view);
		} catch (Exception e) {
			log.error("NBSEventTrace onClickEvent execute occur an error", e);
		}
	}

	/**
	 * Kept callable but does no tracing; it only logs.
	 */
	@Deprecated
	public static void onClickEvent(View view) {
		log.info("only for sdk compatibility ");
	}

	public static void onTouchEventCatchException(final View view,
			final MotionEvent event) {
		if (view == null || event == null) {
			return;
		}
		String actionTypeStr = null;
		// The id is written in hex, so 2131230738 becomes "0x7f0a0012", and View.NO_ID (-1)
		// becomes "0xffffffff".
		final String usableId = "0x" + Integer.toHexString(view.getId());

		Object viewTag = view.getTag();
		final String tagStr = viewTag == null ? null : viewTag.toString();

		// Only plain down and up are recorded; moves, cancels and other action values skip the
		// switch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			actionTypeStr = EventName.OnTouchDown.name();
			Harvest.addActionAndInteraction(actionTypeStr, usableId, tagStr);
		}
			break;
		case MotionEvent.ACTION_UP:
			actionTypeStr = EventName.OnTouchUp.name();
			// The up entry replaces the pending down entry matched by the same hex id, so both
			// must come from the same view.
			Harvest.removeOldTouchDownActionAndInteraction(usableId);
			Harvest.addActionAndInteraction(actionTypeStr, usableId, tagStr);
			break;
		}
	}

	private final static int MAX_TAG_LENGTH = 50;

	/**
	 * Returns at most 50 characters, so an 80-character text keeps its first 50. Null or empty
	 * input gives null, which lets callers fall back to another label.
	 */
	private static String charSeqToStr(CharSequence charSequence) {
		if (charSequence == null) {
			return null;
		}

		int length = charSequence.length();

		if (length > 0) {
			if (length > MAX_TAG_LENGTH) {
				charSequence = charSequence.subSequence(0, MAX_TAG_LENGTH);
			}

			return charSequence.toString();
		}

		return null;
	}

	/**
	 * Uses the content description first and the text of a TextView only when the description is
	 * null or empty.
	 */
	private static String getViewDesc(View v) {
		if (v == null) {
			return null;
		}

		CharSequence charSequence = v.getContentDescription();

		String str = charSeqToStr(charSequence);
		if (str == null) {
			if (v instanceof TextView) {
				charSequence = ((TextView) v).getText();
				str = charSeqToStr(charSequence);
			}
		}
		return str;
	}

	public static void onTouchEventCatchException(final View view) {
		try {
			if (view == null) {
				log.warning("NBSEventTrace onClickEvent() param view  is null");
				return;
			}
			final String usableId = "0x" + Integer.toHexString(view.getId());
			Object viewTag = view.getTag();
			final String tagStr = viewTag == null ? null : viewTag.toString();
			// prefer the view's description; fall back to its tag
			String viewDesc = getViewDesc(view);

			Harvest.addActionAndInteraction(EventName.OnClick.name(), usableId,
					viewDesc == null ? tagStr : viewDesc);
		} catch (Exception e) {
			log.debug("NBSEventTrace onTouchEventCatchException() has an error : "
					+ e);
		}
	}

	/**
	 * These app-level events carry no view, so id and label are null.
	 */
	public static void onApplicationInBackgroundEvent() {
		Harvest.addActionAndInteraction("ApplicationInBackground", null, null);
	}

	public static void onApplicationInForegroundEvent() {
		Harvest.addActionAndInteraction("ApplicationInForeground", null, null);
	}

	public enum EventName {
		OnClick, OnTouch, OnTouchDown, OnTouchUp
	};

	@Deprecated
	void placeholder() {
	}
}
