package com.artifex.shadow;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.artifex.mupdf.BlockInfo;
import com.artifex.mupdf.CurrentPageTextInfo;
import com.artifex.mupdf.LineInfo;
import com.artifex.mupdf.LinkInfo;
import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.OutlineItem;
import com.artifex.mupdf.PageWordInfo;
import com.artifex.mupdf.SpanInfo;
import com.artifex.mupdf.WordInfo;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native MuPDF library (mupdf1), which cannot load here: a Robolectric shadow of
 * MuPDFCore's static natives that hands the work to PDFBox. Like the native side it keeps the open
 * document, the current page and the read mode in static state. Coordinates are page points with
 * the origin at the top left.
 */
@Implements(MuPDFCore.class)
public class ShadowMuPDFCore {
    private static String path;
    private static PDDocument document;
    private static boolean locked;
    private static int current;
    private static int invertMode;
    private static float invertAlpha;
    private static String fontPath;

    // the current page's text, extracted once per page
    private static int textPage = -1;
    private static BlockInfo[] blocks;
    private static List<WordInfo> chars;
    private static String text;
    private static List<WordInfo> textChars;
    private static CurrentPageTextInfo[] spanInfos;

    @Implementation
    protected static int openFile(String filename) {
        path = filename;
        locked = false;
        textPage = -1;
        try {
            document = Loader.loadPDF(new File(filename));
        } catch (InvalidPasswordException e) {
            document = null;
            locked = true;
        } catch (IOException e) {
            return 0;
        }
        return 1;
    }

    @Implementation
    protected static int setFontFilePath(String filePath) {
        fontPath = filePath;
        return 0;
    }

    @Implementation
    protected static int countPagesInternal() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected static void destroying() throws IOException {
        document.close();
        document = null;
    }

    @Implementation
    protected static boolean needsPasswordInternal() {
        return locked;
    }

    @Implementation
    protected static boolean authenticatePasswordInternal(String password) {
        try {
            document = Loader.loadPDF(new File(path), password);
        } catch (IOException e) {
            return false;
        }
        locked = false;
        textPage = -1;
        return true;
    }

    @Implementation
    protected static void gotoPageInternal(int page) {
        current = page;
    }

    @Implementation
    protected static float getPageWidth() {
        // Takes the crop box as stored, with no /Rotate applied; MuPDF's native page bounds are
        // those of the page after its rotation, so a page turned by 90 or 270 degrees comes out
        // with width and height swapped here.
        return document.getPage(current).getCropBox().getWidth();
    }

    @Implementation
    protected static float getPageHeight() {
        return document.getPage(current).getCropBox().getHeight();
    }

    @Implementation
    protected static int setInvertMode(int mode, float alpha) {
        invertMode = mode;
        invertAlpha = alpha;
        return 0;
    }

    /**
     * Renders the current page scaled to pageW x pageH and copies the patch into the bitmap.
     */
    @Implementation
    protected static void drawPage(Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) throws IOException {
        PDRectangle box = document.getPage(current).getCropBox();
        BufferedImage image = new BufferedImage(patchW, patchH, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // the renderer clears the page to this colour first
        g.setBackground(Color.WHITE);
        g.translate(-patchX, -patchY);
        new PDFRenderer(document).renderPageToGraphics(current, g, pageW / box.getWidth(), pageH / box.getHeight());
        g.dispose();
        int[] pixels = image.getRGB(0, 0, patchW, patchH, null, 0, patchW);
        if (invertMode != 0) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = invert(pixels[i]);
            }
        }
        bitmap.setPixels(pixels, 0, patchW, 0, 0, patchW, patchH);
    }

    // each colour channel moves towards its inverse by alpha
    private static int invert(int color) {
        int out = color & 0xff000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int v = (color >> shift) & 0xff;
            out |= Math.round(v + (255 - 2 * v) * invertAlpha) << shift;
        }
        return out;
    }

    @Implementation
    protected static RectF[] searchPage(String needle) {
        loadText();
        List<RectF> hits = new ArrayList<>();
        // Matches case for case on the extracted text; MuPDF's own page search ignores case.
        for (int i = needle.isEmpty() ? -1 : text.indexOf(needle); i >= 0; i = text.indexOf(needle, i + 1)) {
            hits.add(bounds(textChars.subList(i, i + needle.length())));
        }
        return hits.toArray(new RectF[0]);
    }

    @Implementation
    protected static PageWordInfo getPageWordInfo(int x, int y) {
        loadText();
        for (BlockInfo block : blocks) {
            if (x >= block.x0 && x <= block.x1 && y >= block.y0 && y <= block.y1) {
                PageWordInfo info = new PageWordInfo();
                info.blocks = new BlockInfo[]{block};
                return info;
            }
        }
        return null;
    }

    @Implementation
    protected static RectF[] CalcSelRect(float x0, float y0, float x1, float y1, int mutilineSelect, int mTextSelMode) {
        List<RectF> rects = new ArrayList<>();
        for (List<WordInfo> line : select(x0, y0, x1, y1, mutilineSelect)) {
            rects.add(bounds(line));
        }
        return rects.toArray(new RectF[0]);
    }

    @Implementation
    protected static String GetSelText(float x0, float y0, float x1, float y1, int mutilineSelect, int mTextSelMode) {
        StringBuilder sb = new StringBuilder();
        for (List<WordInfo> line : select(x0, y0, x1, y1, mutilineSelect)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            for (WordInfo w : line) {
                sb.appendCodePoint(w.WordUnicode);
            }
        }
        return sb.toString();
    }

    @Implementation
    protected static CurrentPageTextInfo[] getCurrentPageTextInfo() {
        loadText();
        return spanInfos;
    }

    /**
     * The characters in reading order from the one nearest (x0, y0) to the one nearest (x1, y1),
     * grouped by line; without multiline only the first line.
     */
    private static List<List<WordInfo>> select(float x0, float y0, float x1, float y1, int multiline) {
        loadText();
        List<List<WordInfo>> lines = new ArrayList<>();
        if (chars.isEmpty()) {
            return lines;
        }
        int from = nearest(x0, y0);
        int to = nearest(x1, y1);
        WordInfo prev = null;
        for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
            WordInfo w = chars.get(i);
            if (prev == null || w.BlockF != prev.BlockF || w.LineF != prev.LineF) {
                if (prev != null && multiline == 0) {
                    break;
                }
                lines.add(new ArrayList<>());
            }
            lines.get(lines.size() - 1).add(w);
            prev = w;
        }
        return lines;
    }

    private static int nearest(float x, float y) {
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < chars.size(); i++) {
            WordInfo w = chars.get(i);
            float dx = Math.max(Math.max(w.x0 - x, x - w.x1), 0);
            float dy = Math.max(Math.max(w.y0 - y, y - w.y1), 0);
            if (dx * dx + dy * dy < bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = i;
            }
        }
        return best;
    }

    private static RectF bounds(List<WordInfo> words) {
        RectF r = new RectF(words.get(0).x0, words.get(0).y0, words.get(0).x1, words.get(0).y1);
        for (WordInfo w : words) {
            r.union(w.x0, w.y0, w.x1, w.y1);
        }
        return r;
    }

    /**
     * Extracts the current page's characters with PDFTextStripper: blocks are its paragraphs,
     * lines its text lines, spans runs of one font and size, and one WordInfo per character.
     */
    private static void loadText() {
        if (textPage == current) {
            return;
        }
        List<List<List<TextPosition>>> raw = new ArrayList<>();
        PDFTextStripper stripper = new PDFTextStripper() {
            private List<List<TextPosition>> block = new ArrayList<>();
            private List<TextPosition> line = new ArrayList<>();

            @Override
            protected void writeString(String string, List<TextPosition> positions) {
                line.addAll(positions);
            }

            @Override
            protected void writeWordSeparator() {
                line.add(null);
            }

            @Override
            protected void writeLineSeparator() {
                endLine();
            }

            @Override
            protected void writeParagraphStart() {
                endBlock();
            }

            @Override
            protected void writeParagraphEnd() {
                endBlock();
            }

            @Override
            protected void writePageEnd() {
                endBlock();
            }

            private void endLine() {
                if (!line.isEmpty()) {
                    block.add(line);
                    line = new ArrayList<>();
                }
            }

            private void endBlock() {
                endLine();
                if (!block.isEmpty()) {
                    raw.add(block);
                    block = new ArrayList<>();
                }
            }
        };
        stripper.setSortByPosition(true);
        stripper.setStartPage(current + 1);
        stripper.setEndPage(current + 1);
        try {
            stripper.writeText(document, Writer.nullWriter());
            build(raw);
        } catch (IOException | ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        textPage = current;
    }

    /**
     * Turns the stripped positions into the records the natives return, the page text (each line
     * ending in "\n") and one CurrentPageTextInfo per span. A word separator (null) becomes a
     * space over the gap between its neighbours.
     */
    private static void build(List<List<List<TextPosition>>> raw) throws ReflectiveOperationException {
        List<BlockInfo> blockList = new ArrayList<>();
        List<CurrentPageTextInfo> infos = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        chars = new ArrayList<>();
        textChars = new ArrayList<>();
        for (List<List<TextPosition>> rawBlock : raw) {
            BlockInfo block = new BlockInfo();
            block.index = blockList.size();
            List<LineInfo> lineList = new ArrayList<>();
            List<WordInfo> blockChars = new ArrayList<>();
            for (List<TextPosition> rawLine : rawBlock) {
                LineInfo line = new LineInfo();
                line.index = lineList.size();
                line.BlockF = block.index;
                List<WordInfo> lineChars = new ArrayList<>();
                List<TextPosition> owners = new ArrayList<>();
                for (int i = 0; i < rawLine.size(); i++) {
                    TextPosition p = rawLine.get(i);
                    if (p == null) {
                        TextPosition prev = owners.get(owners.size() - 1);
                        lineChars.add(word(' ', prev, prev.getXDirAdj() + prev.getWidthDirAdj(), rawLine.get(i + 1).getXDirAdj()));
                        owners.add(prev);
                        continue;
                    }
                    for (int cp : p.getUnicode().codePoints().toArray()) {
                        lineChars.add(word(cp, p, p.getXDirAdj(), p.getXDirAdj() + p.getWidthDirAdj()));
                        owners.add(p);
                    }
                }
                List<SpanInfo> spanList = new ArrayList<>();
                List<List<WordInfo>> spanWords = new ArrayList<>();
                for (int i = 0; i < lineChars.size(); i++) {
                    TextPosition p = owners.get(i);
                    if (i == 0 || p.getFont() != owners.get(i - 1).getFont() || p.getFontSizeInPt() != owners.get(i - 1).getFontSizeInPt()) {
                        SpanInfo span = new SpanInfo();
                        span.index = spanList.size();
                        span.BlockF = block.index;
                        span.LineF = line.index;
                        spanList.add(span);
                        spanWords.add(new ArrayList<>());
                        CurrentPageTextInfo info = new CurrentPageTextInfo();
                        set(info, "blockId", block.index);
                        set(info, "lineId", line.index);
                        set(info, "spanId", span.index);
                        set(info, "offset", sb.length());
                        infos.add(info);
                    }
                    List<WordInfo> words = spanWords.get(spanWords.size() - 1);
                    WordInfo w = lineChars.get(i);
                    w.index = words.size();
                    w.BlockF = block.index;
                    w.LineF = line.index;
                    w.spanF = spanList.size() - 1;
                    words.add(w);
                    chars.add(w);
                    sb.appendCodePoint(w.WordUnicode);
                    for (int k = 0; k < Character.charCount(w.WordUnicode); k++) {
                        textChars.add(w);
                    }
                }
                sb.append('\n');
                textChars.add(null);
                for (SpanInfo span : spanList) {
                    span.words = spanWords.get(span.index).toArray(new WordInfo[0]);
                    box(span, spanWords.get(span.index));
                }
                line.spans = spanList.toArray(new SpanInfo[0]);
                box(line, lineChars);
                lineList.add(line);
                blockChars.addAll(lineChars);
            }
            block.lines = lineList.toArray(new LineInfo[0]);
            box(block, blockChars);
            blockList.add(block);
        }
        blocks = blockList.toArray(new BlockInfo[0]);
        text = sb.toString();
        spanInfos = infos.toArray(new CurrentPageTextInfo[0]);
    }

    // a character's box runs from the text line's top (baseline less the glyph height) to its baseline
    private static WordInfo word(int codePoint, TextPosition p, float x0, float x1) {
        WordInfo w = new WordInfo();
        w.WordUnicode = codePoint;
        w.x0 = x0;
        w.y0 = p.getYDirAdj() - p.getHeightDir();
        w.x1 = x1;
        w.y1 = p.getYDirAdj();
        return w;
    }

    private static void box(Object record, List<WordInfo> words) throws ReflectiveOperationException {
        RectF r = bounds(words);
        set(record, "x0", r.left);
        set(record, "y0", r.top);
        set(record, "x1", r.right);
        set(record, "y1", r.bottom);
    }

    // also sets CurrentPageTextInfo's package-private fields
    private static void set(Object record, String name, Object value) throws ReflectiveOperationException {
        Field field = record.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(record, value);
    }

    @Implementation
    protected static LinkInfo[] getPageLinksInternal(int page) throws IOException {
        PDPage p = document.getPage(page);
        PDRectangle crop = p.getCropBox();
        List<LinkInfo> links = new ArrayList<>();
        for (PDAnnotation annotation : p.getAnnotations()) {
            if (!(annotation instanceof PDAnnotationLink)) {
                continue;
            }
            PDAnnotationLink link = (PDAnnotationLink) annotation;
            PDDestination destination = link.getAction() instanceof PDActionGoTo
                    ? ((PDActionGoTo) link.getAction()).getDestination() : link.getDestination();
            if (destination instanceof PDPageDestination) {
                PDRectangle r = link.getRectangle();
                links.add(new LinkInfo(r.getLowerLeftX() - crop.getLowerLeftX(), crop.getUpperRightY() - r.getUpperRightY(),
                        r.getUpperRightX() - crop.getLowerLeftX(), crop.getUpperRightY() - r.getLowerLeftY(),
                        ((PDPageDestination) destination).retrievePageNumber()));
            }
        }
        return links.toArray(new LinkInfo[0]);
    }

    @Implementation
    protected static int getPageLink(int page, float x, float y) throws IOException {
        for (LinkInfo link : getPageLinksInternal(page)) {
            if (link.rect.contains(x, y)) {
                return link.page;
            }
        }
        return -1;
    }

    @Implementation
    protected static boolean hasOutlineInternal() throws IOException {
        return getOutlineInternal().length > 0;
    }

    @Implementation
    protected static OutlineItem[] getOutlineInternal() throws IOException {
        List<OutlineItem> items = new ArrayList<>();
        PDOutlineNode outline = document.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            addOutline(outline, 0, items);
        }
        return items.toArray(new OutlineItem[0]);
    }

    // depth first, so the flat array keeps document order
    private static void addOutline(PDOutlineNode node, int level, List<OutlineItem> items) throws IOException {
        for (PDOutlineItem item : node.children()) {
            PDPage page = item.findDestinationPage(document);
            items.add(new OutlineItem(level, item.getTitle(), page == null ? -1 : document.getPages().indexOf(page)));
            addOutline(item, level + 1, items);
        }
    }
}
