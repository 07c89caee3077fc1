/*
 * Writes a test PDF through MuPDFCoreTest.writePdf and opens it with MuPDFCore. It prints the page
 * count, each outline entry and the hit rectangles of a search on page index 0. It then renders
 * that page into a bitmap and counts dark pixels to show that something was drawn.
 */
package examples;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.MuPDFCoreTest;
import com.artifex.mupdf.OutlineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Writes a small PDF with PDFBox, opens it through MuPDFCore (the native side is the PDFBox
 * shadow), prints its page count, outline and a search, and renders page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfExample {
    @Test
    public void run() throws Exception {
        File file = MuPDFCoreTest.writePdf(File.createTempFile("example", ".pdf"), null, true);
        MuPDFCore core = new MuPDFCore(file.getPath());
        System.out.println("pages: " + core.countPages());
        for (OutlineItem item : core.getOutline()) {
            // item.page is zero-based, hence the + 1; item.level sets the indent at two spaces per
            // level, so level 2 gives four spaces.
            System.out.println("outline: " + "  ".repeat(item.level) + item.title + " -> page " + (item.page + 1));
        }
        for (RectF hit : core.searchPage(0, "PDF")) {
            System.out.println("search \"PDF\" on page 1: " + hit.toShortString());
        }
        Bitmap bitmap = Bitmap.createBitmap(150, 200, Bitmap.Config.ARGB_8888);
        // The page size and the patch are both 150x200 at 0,0, so the patch covers the whole
        // bitmap.
        core.drawPage(0, bitmap, 150, 200, 0, 0, 150, 200);
        int dark = 0;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 150; x++) {
                // Only the red channel is tested, with values under 128 counted as dark: a white
                // pixel (255) is skipped and black text (0) is counted, out of 150 * 200 = 30000
                // pixels.
                dark += Color.red(bitmap.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        System.out.println("page 1 rendered at 150x200: " + dark + " dark pixels of " + 150 * 200);
        // The core is released before its file is deleted.
        core.onDestroy();
        file.delete();
    }
}
