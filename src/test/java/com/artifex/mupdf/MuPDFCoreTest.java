/*
 * Builds small PDFs with PDFBox in a temporary folder and checks MuPDFCore against them. The
 * checks cover page count and size, drawing a patch, the read mode that inverts colours, search
 * hits, links, the outline as a flat list and as an XML tree, passwords, and word and text
 * selection. Each test opens a core through open(), and tearDown destroys the core left in the
 * field. PDFBox places its origin at the bottom left, while the core reports from the top left, so
 * on these 400-high pages a PDF y of v is expected at 400 - v.
 */
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MuPDFCoreTest {
    /**
     * One of the standard Type 1 fonts, so no font file is embedded; its metrics let the tests
     * work out where text lands.
     */
    public static final PDType1Font FONT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MuPDFCore core;

    /**
     * Writes a 300x400 two-page PDF. Page 0 holds, from the top left, a black box at
     * (150,200)-(250,300), the lines "Hello PDF" and "Second line" (baselines at y 100 and 120) and
     * a link to page 1 at (20,20)-(60,40); the outline has three levels.
     */
    public static File writePdf(File file, String userPassword, boolean outline) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PDPage first = new PDPage(new PDRectangle(300, 400));
            PDPage second = new PDPage(new PDRectangle(300, 400));
            doc.addPage(first);
            doc.addPage(second);
            try (PDPageContentStream cs = new PDPageContentStream(doc, first)) {
                // In PDF units from the bottom left this box covers x 150..250 and y 100..200,
                // which is y 200..300 from the top.
                cs.addRect(150, 100, 100, 100);
                cs.fill();
                cs.beginText();
                cs.setFont(FONT, 12);
                // The first baseline is at PDF y 300, 100 from the top; the next line moves down
                // 20, to a baseline 120 from the top.
                cs.newLineAtOffset(72, 300);
                cs.showText("Hello PDF");
                cs.newLineAtOffset(0, -20);
                cs.showText("Second line");
                cs.endText();
            }
            PDPageFitDestination destination = new PDPageFitDestination();
            destination.setPage(second);
            PDActionGoTo goTo = new PDActionGoTo();
            goTo.setDestination(destination);
            PDAnnotationLink link = new PDAnnotationLink();
            // PDF y 360..380 becomes 20..40 from the top, the rect that getPageLinks reports and
            // hitLinkPage tests against.
            link.setRectangle(new PDRectangle(20, 360, 40, 20));
            link.setAction(goTo);
            first.getAnnotations().add(link);
            // Chapter 1 holds Section 1.1, which holds Part 1.1.1, then Section 1.2; Chapter 2
            // follows at the top level. Each item points to page 0 or page 1.
            if (outline) {
                PDDocumentOutline root = new PDDocumentOutline();
                doc.getDocumentCatalog().setDocumentOutline(root);
                PDOutlineItem chapter = outlineItem(root, "Chapter 1", first);
                outlineItem(outlineItem(chapter, "Section 1.1", first), "Part 1.1.1", second);
                outlineItem(chapter, "Section 1.2", second);
                outlineItem(root, "Chapter 2", second);
            }
            if (userPassword != null) {
                // With a user password the saved file is encrypted, so opening it needs
                // authentication.
                doc.protect(new StandardProtectionPolicy("owner", userPassword, new AccessPermission()));
            }
            doc.save(file);
        }
        return file;
    }

    private static PDOutlineItem outlineItem(PDOutlineNode parent, String title, PDPage page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        item.setDestination(page);
        parent.addLast(item);
        return item;
    }

    private MuPDFCore open(String userPassword, boolean outline) throws Exception {
        // The core is kept in the field so tearDown can release it; a test that opens a second
        // core must first destroy the first one itself.
        core = new MuPDFCore(writePdf(tmp.newFile(), userPassword, outline).getPath());
        return core;
    }

    @After
    public void tearDown() {
        if (core != null) {
            core.onDestroy();
        }
    }

    @Test
    public void opensCountsMeasuresAndDrawsPages() throws Exception {
        open(null, true);
        assertEquals(2, core.countPages());
        assertEquals(new PointF(300, 400), core.getPageSize(0));
        Bitmap patch = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        // The arguments give a page drawn 300x400 and an 80x80 patch whose top left is at
        // (120,170). Pixel (60,60) is page point (180,230), inside the black box 150..250 by
        // 200..300. Pixel (10,10) is (130,180), which lies outside it.
        core.drawPage(0, patch, 300, 400, 120, 170, 80, 80);
        assertEquals(Color.BLACK, patch.getPixel(60, 60));
        assertEquals(Color.WHITE, patch.getPixel(10, 10));
    }

    @Test
    public void readModeInvertsUntilReset() throws Exception {
        open(null, true).countPages();
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Page point (5,5) is blank white. Mode 1 draws it black, and the mode stays in force on
        // the core until the call with 0 brings back white.
        core.setReadMode(1, 1f);
        core.drawPage(0, pixel, 300, 400, 5, 5, 1, 1);
        assertEquals(Color.BLACK, pixel.getPixel(0, 0));
        core.setReadMode(0, 0f);
        core.drawPage(0, pixel, 300, 400, 5, 5, 1, 1);
        assertEquals(Color.WHITE, pixel.getPixel(0, 0));
    }

    @Test
    public void notAPdfFailsToOpen() throws Exception {
        try {
            // An empty temporary file is not a PDF, so the test passes only if the constructor
            // throws.
            new MuPDFCore(tmp.newFile().getPath());
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void searchFindsEachHit() throws Exception {
        open(null, true).countPages();
        RectF[] hits = core.searchPage(0, "PDF");
        assertEquals(1, hits.length);
        // The hit starts after "Hello ". Helvetica widths are in thousandths of the font size, so
        // its left is 72 plus the width times 12 / 1000. Its bottom sits on the baseline, 100 from
        // the top.
        assertEquals(72 + FONT.getStringWidth("Hello ") / 1000 * 12, hits[0].left, 0.5f);
        assertTrue(hits[0].top < 100 && hits[0].bottom == 100);
        assertEquals(0, core.searchPage(0, "absent").length);
        // An absent word and an empty query both give an empty array, not null.
        assertEquals(0, core.searchPage(0, "").length);
    }

    @Test
    public void linksListAndHit() throws Exception {
        open(null, true);
        LinkInfo[] links = core.getPageLinks(0);
        assertEquals(1, links.length);
        assertEquals(new RectF(20, 20, 60, 40), links[0].rect);
        assertEquals(1, links[0].page);
        // (30,30) falls inside the link rect 20..60 by 20..40 and gives its target page, 1;
        // (100,30) misses it and gives -1.
        assertEquals(1, core.hitLinkPage(0, 30, 30));
        assertEquals(-1, core.hitLinkPage(0, 100, 30));
    }

    @Test
    public void outlineIsFlatInDocumentOrder() throws Exception {
        open(null, true);
        assertTrue(core.hasOutline());
        StringBuilder sb = new StringBuilder();
        // The tree is flattened depth first. level is the depth, counted from 0, and page is
        // 0-based, so "0Chapter 10;" means level 0, title "Chapter 1", page 0.
        for (OutlineItem item : core.getOutline()) {
            sb.append(item.level).append(item.title).append(item.page).append(';');
        }
        assertEquals("0Chapter 10;1Section 1.10;2Part 1.1.11;1Section 1.21;0Chapter 21;", sb.toString());
    }

    @Test
    public void passwordUnlocksDocument() throws Exception {
        open("secret", false);
        // needsPassword is true for the protected file. A wrong password is refused, and after the
        // right one the two pages can be counted.
        assertTrue(core.needsPassword());
        assertFalse(core.authenticatePassword("wrong"));
        assertTrue(core.authenticatePassword("secret"));
        assertEquals(2, core.countPages());
    }

    @Test
    public void selectsWordsAndText() throws Exception {
        open(null, true).countPages();
        // This x is 1 unit short of the end of "Second line", which is 72 plus its width at size
        // 12, so the point lies inside its last letter.
        float lastX = 72 + FONT.getStringWidth("Second line") / 1000 * 12 - 1;
        // (73,96) lies inside the 'H' of "Hello PDF", just above its baseline at 100; (10,300)
        // lies in empty space and gives null.
        PageWordInfo info = core.getPageWordInfo(0, 73, 96);
        assertEquals('H', wordAt(info, 73, 96).WordUnicode);
        assertNull(core.getPageWordInfo(0, 10, 300));

        // Both selections run from inside "Hello" to the end of "Second line". With 1 as the sixth
        // argument they cover both lines: two rects, and the text joined by a newline. With 0 only
        // the first line is kept.
        assertEquals(2, core.CalcSelRect(0, 73, 96, lastX, 116, 1, 0).length);
        assertEquals("Hello PDF\nSecond line", core.GetSelText(0, 73, 96, lastX, 116, 1, 0));
        assertEquals(1, core.CalcSelRect(0, 73, 96, lastX, 116, 0, 0).length);
        assertEquals("Hello PDF", core.GetSelText(0, 73, 96, lastX, 116, 0, 0));

        // Read after the selection calls on page 0, the core reports two spans. The second starts
        // at offset 10, which is the 9 characters of "Hello PDF" plus one for the break between
        // the lines.
        CurrentPageTextInfo[] spans = core.GetCurrentPageTextInfo();
        assertEquals(2, spans.length);
        assertEquals(0, spans[0].offset);
        assertEquals(10, spans[1].offset);
    }

    /**
     * Searches only the first block and returns the first word whose box contains the point, with
     * edges included, or null if none does.
     */
    private static WordInfo wordAt(PageWordInfo info, float x, float y) {
        for (LineInfo line : info.blocks[0].lines) {
            for (SpanInfo span : line.spans) {
                for (WordInfo word : span.words) {
                    if (x >= word.x0 && x <= word.x1 && y >= word.y0 && y <= word.y1) {
                        return word;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void outlineExportsToTreeFile() throws Exception {
        open(null, true);
        File xml = tmp.newFile();
        // creatCatxml returns true for a document with an outline, and addCatxml is called on the
        // same path before the file is parsed. In the tree, PageNumber is 1-based, one more than
        // the outline's 0-based page. ids are paths such as p1-1-1. Top- and second-level items
        // are tree elements, even with no children, and the third-level item is a node.
        assertTrue(core.creatCatxml(xml.getPath()));
        core.addCatxml(xml.getPath());
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
        assertEquals("treeview[tree p1 Chapter 1 1[tree p1-1 Section 1.1 1[node p1-1-1 Part 1.1.1 2[]]"
                + "tree p1-2 Section 1.2 2[]]tree p2 Chapter 2 2[]]", describe(root));
        Element leaf = (Element) root.getElementsByTagName("node").item(0);
        // The one node element carries InsertPageNumber 0 and PageType 6, values the test pins as
        // they are.
        assertEquals("0", leaf.getAttribute("InsertPageNumber"));
        assertEquals("6", leaf.getAttribute("PageType"));

        // tearDown releases only the core left in the field, so the first one is destroyed here.
        // For a document without an outline, creatCatxml returns false.
        core.onDestroy();
        open(null, false);
        assertFalse(core.creatCatxml(tmp.newFile().getPath()));
    }

    /**
     * Writes an element as its tag, then id, Caption and PageNumber when it has an id, then its
     * child elements inside brackets. Text nodes are skipped, so whitespace in the file does not
     * change the result.
     */
    private static String describe(Element e) {
        StringBuilder sb = new StringBuilder(e.getTagName());
        if (e.hasAttribute("id")) {
            sb.append(' ').append(e.getAttribute("id")).append(' ').append(e.getAttribute("Caption"))
                    .append(' ').append(e.getAttribute("PageNumber"));
        }
        sb.append('[');
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                sb.append(describe((Element) n));
            }
        }
        return sb.append(']').toString();
    }
}
