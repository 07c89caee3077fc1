/*
 * A test double for both client listener interfaces that appends one entry per callback to two
 * parallel lists. calls.get(i) names the callback, and messages.get(i) holds the message it
 * carried, or null.
 */
package com.seldeto.cxim;

import com.seldeto.cxim.listener.MessageListener;
import com.seldeto.cxim.listener.StatusListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Records the callbacks of both listeners, in order, with the message each one carried. */
public class Recorder implements MessageListener, StatusListener {
	/**
	 * Entries include the callback's int or boolean argument, as in onError 1, so lookups must use
	 * that full text.
	 */
	public final List<String> calls = new ArrayList<>();
	public final List<CXIMMessage> messages = new ArrayList<>();

	/** inits the client with fileDir and makes this its delegate and a message listener */
	public static Recorder start(File fileDir) {
		CXIMConfig config = new CXIMConfig();
		config.fileDir = fileDir.getPath();
		CXIMClient client = CXIMClient.getInstance();
		client.init(config);
		Recorder recorder = new Recorder();
		client.delegate = recorder;
		client.chatManager.addDelegate(recorder);
		return recorder;
	}

	public void stop() {
		// Removes only the message listener; client.delegate keeps pointing here until the next
		// start replaces it.
		CXIMClient.getInstance().chatManager.removeDelegate(this);
	}

	public CXIMMessage last(String call) {
		// Returns the message of the latest matching entry. With no match, lastIndexOf gives -1
		// and get throws IndexOutOfBoundsException.
		return messages.get(calls.lastIndexOf(call));
	}

	public static File png(File file, int width, int height) throws IOException {
		// Writes an all-black RGB image of the given size, so tests can check the dimensions read
		// back from the file.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private void add(String call, CXIMMessage message) {
		calls.add(call);
		messages.add(message);
	}

	public void onMessage(CXIMMessage message) { add("onMessage", message); }
	public void onProgress(CXIMMessage message, float progress) { add("onProgress", message); }
	public void onError(CXIMMessage message, int error) { add("onError " + error, message); }
	public void onResult(CXIMMessage message, boolean success) { add("onResult " + success, message); }
	/**
	 * A batch adds one entry per message, so last finds the final message of the most recent
	 * batch.
	 */
	public void onMessages(ArrayList<CXIMMessage> messageList) {
		for (CXIMMessage message : messageList) {
			add("onMessages", message);
		}
	}
	public void onAck(CXIMMessage message) { add("onAck", message); }
	public void onReadAck(CXIMMessage message, boolean read) { add("onReadAck " + read, message); }
	public void onCancel(CXIMMessage message) { add("onCancel", message); }
	public void onComplete() { add("onComplete", null); }
	public void onState(int state) { add("onState " + state, null); }
	public void onCount(int count) { add("onCount " + count, null); }
	public void flush() { add("flush", null); }
}
