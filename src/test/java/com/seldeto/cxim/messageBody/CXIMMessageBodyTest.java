package com.seldeto.cxim.messageBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;

import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.Recorder;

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
		Recorder.start(tmp.newFolder("im")).stop();
		String src = Recorder.png(tmp.newFile("wide.png"), 400, 200).getPath();
		CXIMMessageBody body = new CXIMTextMessageBody();

		String path = body.saveAsThumbnail(src, 100, 100);
		assertEquals(CXIMClient.getInstance().config.fileDir + "upload/wide_s.png", path);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		assertEquals(100, bounds.outWidth);
		assertEquals(50, bounds.outHeight);

		assertNull(body.saveAsThumbnail(tmp.getRoot() + "/missing.png", 100, 100));
	}
}
