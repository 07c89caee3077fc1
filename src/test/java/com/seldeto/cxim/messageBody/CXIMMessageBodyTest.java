/*
 * Checks the file helpers on message bodies: scaling an image into a thumbnail under upload/, and
 * copying a file into upload/ under its own name.
 */
package com.seldeto.cxim.messageBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;

import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.Recorder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CXIMMessageBodyTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savesThumbnailWithinTheMaxima() throws Exception {
		// Re-inits the shared client so that fileDir points into this test's temporary folder.
		Recorder.start(tmp.newFolder("im")).stop();
		String src = Recorder.png(tmp.newFile("wide.png"), 400, 200).getPath();
		CXIMMessageBody body = new CXIMTextMessageBody();

		// A 400 by 200 image fitted within 100 by 100 keeps its 2:1 ratio and becomes 100 by 50.
		// It is saved with _s before the extension and returned as a full path.
		String path = body.saveAsThumbnail(src, 100, 100);
		assertEquals(CXIMClient.getInstance().config.fileDir + "upload/wide_s.png", path);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		assertEquals(100, bounds.outWidth);
		assertEquals(50, bounds.outHeight);

		BitmapFactory.decodeFile(body.saveAsThumbnail(Recorder.png(tmp.newFile("square.png"), 400, 400).getPath(), 100, 100), bounds);
		assertEquals(100, bounds.outWidth);

		// A source file that does not exist yields null.
		assertNull(body.saveAsThumbnail(tmp.getRoot() + "/missing.png", 100, 100));
	}

	@Test
	public void aNewFileReplacesAnOlderOneOfTheSameName() throws Exception {
		Recorder.start(tmp.newFolder("im")).stop();
		CXIMMessageBody body = new CXIMTextMessageBody();
		File saved = new File(CXIMClient.getInstance().config.fileDir + "upload/pic.png");
		saved.getParentFile().mkdirs();
		for (String dir : new String[] {"a", "b"}) {
			File src = new File(tmp.newFolder(dir), "pic.png");
			Files.write(src.toPath(), dir.getBytes());
			// The copy from the second folder overwrites the first, and only the path relative to
			// fileDir is returned.
			assertEquals("upload/pic.png", body.SaveAs(src.getPath()));
		}
		assertEquals("b", new String(Files.readAllBytes(saved.toPath())));
		// Saving the already copied file onto itself keeps its content.
		assertEquals("upload/pic.png", body.SaveAs(saved.getPath()));
		assertEquals("b", new String(Files.readAllBytes(saved.toPath())));
	}
}
