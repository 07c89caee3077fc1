/*
 * Wraps a native document library, loaded when the class loads, for page counting, rendering,
 * search, link lookup, text selection, word layout and password checks. The natives take no
 * document handle, and most page-scoped ones take no page, so the synchronized wrappers call
 * gotoPage first and hold the lock across both steps. gotoPage caches the selected page and its
 * size, and relies on countPages having already cached the page count. The class also exports the
 * outline to XML: creatCatxml writes an empty treeview skeleton, addCatxml nests outline levels 0
 * to 2 into it, and save writes the result back.
 */
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class MuPDFCore {
    /**
     * Page last selected through gotoPageInternal. It is -1 until then, and gotoPage skips the
     * native call when asked for this same page again.
     */
    private int pageNum = -1;
    /**
     * Refreshed from native only when gotoPage actually switches pages. getPageSize returns these
     * values.
     */
    public float pageWidth;
    public float pageHeight;
    /* load our native library */

    static {
        // Runs once at class load. If the library cannot be loaded, the class fails to initialize
        // and no method can be used.
        System.loadLibrary("mupdf1");
    }

    /**
     * Cached page count, -1 until countPages first asks native.
     */
    private int numPages = -1;
    /**
     * DOM of the outline XML. addCatxml sets it, and save writes nothing while it is null.
     */
    private Document dom;

    /* The native functions */
    private static native int openFile(String filename);

    public static native int setFontFilePath(String filePath);

    private static native int countPagesInternal();

    private static native void gotoPageInternal(int localActionPageNum);

    private static native float getPageWidth();

    private static native float getPageHeight();

    public static native void
    drawPage(Bitmap bitmap,
             int pageW, int pageH,
             int patchX, int patchY,
             int patchW, int patchH);

    public static native RectF[] searchPage(String text);

    public static native LinkInfo[] getPageLinksInternal(int page);

    public static native int getPageLink(int page, float x, float y);

    public static native boolean hasOutlineInternal();

    public static native OutlineItem[] getOutlineInternal();

    public static native boolean needsPasswordInternal();

    public static native boolean authenticatePasswordInternal(String password);

    public static native void destroying();

    public static native PageWordInfo getPageWordInfo(int x, int y);

    public static native String GetSelText(float x0, float y0, float x1, float y1, int mutilineSelect, int mTextSelMode);

    public static native RectF[] CalcSelRect(float x0, float y0, float x1, float y1, int mutilineSelect, int mTextSelMode);

    private static native int setInvertMode(int mode, float alpha);

    public static native CurrentPageTextInfo[] getCurrentPageTextInfo();

    public int setReadMode(int mode, float alpha) {
        // the alpha value only applies to mode 1
        if (mode != 1) {
            alpha = 1.0F;
        }
        // Returns the native result unchanged. For example, setReadMode(2, 0.5f) sends alpha 1.0.
        return setInvertMode(mode, alpha);
    }

    /**
     * openFile must return a positive value. A result of 0 or less throws a plain Exception naming
     * the file.
     */
    public MuPDFCore(String filename) throws Exception {
        if (openFile(filename) <= 0) {
            throw new Exception("Failed to open " + filename);
        }
    }

    public int countPages() {
        // Asks native only once, then returns the cached count without locking.
        if (numPages < 0)
            numPages = countPagesSynchronized();

        return numPages;
    }

    private synchronized int countPagesSynchronized() {
        return countPagesInternal();
    }

    public void gotoPage(int page) {
        // Clamps into 0..numPages-1, so with 10 pages, 12 becomes 9 and -3 becomes 0. numPages
        // must already be cached by countPages; while it is -1 the upper bound is -2 and every
        // page maps to -2.
        if (page > numPages - 1) {
            page = numPages - 1;
        } else if (page < 0) {
            page = 0;
        }
        // Skipping a repeat request avoids reloading the page and rereading its size.
        if (this.pageNum == page)
            return;
        // The size getters take no page argument, so they are called after gotoPageInternal to
        // read the newly selected page.
        gotoPageInternal(page);
        this.pageNum = page;
        this.pageWidth = getPageWidth();
        this.pageHeight = getPageHeight();
    }

    /**
     * Synchronized so no other locked call switches pages between gotoPage and reading the size
     * fields.
     */
    public synchronized PointF getPageSize(int page) {
        gotoPage(page);
        return new PointF(pageWidth, pageHeight);
    }

    public synchronized void onDestroy() {
        destroying();
    }

    /**
     * The static overload draws without a page argument, so gotoPage selects the page first. Both
     * steps run under one lock so another thread cannot change the page between them.
     */
    public synchronized void drawPage(int page,
                                      Bitmap bitmap,
                                      int pageW, int pageH,
                                      int patchX, int patchY,
                                      int patchW, int patchH) {
        gotoPage(page);
        drawPage(bitmap, pageW, pageH, patchX, patchY, patchW, patchH);
    }

    /**
     * Unlike the drawing and search wrappers, this passes the page straight to native and does not
     * call gotoPage.
     */
    public synchronized int hitLinkPage(int page, float x, float y) {
        return getPageLink(page, x, y);
    }

    public synchronized LinkInfo[] getPageLinks(int page) {
        return getPageLinksInternal(page);
    }

    /**
     * Select then call page-less native: CalcSelRect, getPageWordInfo and GetSelText below follow
     * the same pattern.
     */
    public synchronized RectF[] searchPage(int page, String text) {
        gotoPage(page);
        return searchPage(text);
    }

    public synchronized boolean hasOutline() {
        return hasOutlineInternal();
    }

    public synchronized OutlineItem[] getOutline() {
        return getOutlineInternal();
    }

    public synchronized boolean needsPassword() {
        return needsPasswordInternal();
    }

    public synchronized boolean authenticatePassword(String password) {
        return authenticatePasswordInternal(password);
    }

    /**
     * Not synchronized and does not call gotoPage, unlike the other wrappers.
     */
    public CurrentPageTextInfo[] GetCurrentPageTextInfo() {
        return getCurrentPageTextInfo();
    }

    public synchronized RectF[] CalcSelRect(int page, float x0, float y0, float x1, float y1, int multiline, int mTextSelMode) {
        gotoPage(page);
        return CalcSelRect(x0, y0, x1, y1, multiline, mTextSelMode);
    }

    public synchronized PageWordInfo getPageWordInfo(int page, int x, int y) {
        gotoPage(page);
        return getPageWordInfo(x, y);
    }

    public synchronized String GetSelText(int page, float x0, float y0, float x1, float y1, int multiline, int mTextSelMode) {
        gotoPage(page);
        return GetSelText(x0, y0, x1, y1, multiline, mTextSelMode);
    }

    /**
     * Builds the skeleton addCatxml expects: an XML declaration and an empty treeview root. Any
     * serializer error is rethrown as RuntimeException.
     */
    public String initializeTxt() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // <?xml version="1.0" encoding="UTF-8"?>
            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "treeview");
            serializer.endTag("", "treeview");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the skeleton only when the document has an outline. Returns false if there is no
     * outline or if any IOException occurs.
     */
    public boolean creatCatxml(String xmlPath) {
        boolean creatxml = false;
        if (hasOutline()) {
            String mtxt = initializeTxt();
            File mFile = new File(xmlPath);
            OutputStreamWriter writer;
            try {
                writer = new OutputStreamWriter(new FileOutputStream(mFile));
                writer.write(mtxt);
                writer.flush();
                writer.close();
                creatxml = true;
            } catch (IOException e) {
            }
        }
        return creatxml;
    }

    /**
     * Must follow a successful creatCatxml on the same path. It parses that file, needs its
     * treeview root, fills the root from the outline and saves over the file. Errors are printed,
     * not thrown.
     */
    public void addCatxml(String xmlPath) {
        OutlineItem[] outlineItem = getOutline();
        InputStream in = null;
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            File xmlFile = new File(xmlPath);
            in = new FileInputStream(xmlFile);
            dom = builder.parse(in);
            if (dom != null) {
                Element rootElement = (Element) dom.getElementsByTagName("treeview").item(0);
                List<Map<String, Object>> firstItemList = getlevlItem(outlineItem, 0, -1, outlineItem.length);//一级标题
                // the index is advanced inside the loop body
                for (int i = 0; i < firstItemList.size(); ) {
                    Map<String, Object> firstMap = firstItemList.get(i);
                    // Defaults to the outline length, so the last heading's range runs to the end
                    // of the array.
                    int firstMapMaxLength = outlineItem.length;
                    int firstMapSize = firstItemList.size();
                    Map<String, Object> firstNextMap = null;
                    // Pre-increment leaves i at the next heading's position, so the next level-0
                    // entry bounds this heading's children. The ids become 1-based; for example,
                    // the first heading gets p1.
                    if (firstMapSize > ++i) {
                        firstNextMap = firstItemList.get(i);
                    }
                    String firstId = "p" + i;
                    Element firstElement = addElement(dom, (OutlineItem) firstMap.get("node"), firstId, false);
                    rootElement.appendChild(firstElement);
                    int firstMapId = Integer.parseInt(firstMap.get("indexnum").toString());
                    if (firstNextMap != null)
                        firstMapMaxLength = Integer.parseInt(firstNextMap.get("indexnum").toString());
                    // Adjacent indices mean nothing lies between this heading and the next. For
                    // example, headings at indices 3 and 4 get no subtree.
                    if (firstMapMaxLength == firstMapId + 1) {
                        continue;
                    } else {
                        // The last outline entry has no entries after it to nest.
                        if (firstMapId == outlineItem.length - 1) {
                            continue;
                        } else {
                            List<Map<String, Object>> secondItemList = getlevlItem(outlineItem, 1, firstMapId, firstMapMaxLength);//二级标题
                            // j is pre-incremented before it goes into secondId, so second-level
                            // ids are also 1-based, for example p1-1 then p1-2.
                            for (int j = 0; j < secondItemList.size(); ) {
                                Map<String, Object> secMap = secondItemList.get(j);
                                Map<String, Object> secNextMap = null;
                                int secItemMapSize = secondItemList.size();
                                if (secItemMapSize > ++j) {
                                    secNextMap = secondItemList.get(j);
                                }
                                int secMapId = Integer.parseInt(secMap.get("indexnum").toString());
                                // The last second-level item's range ends where its parent's range
                                // ends.
                                int secMapMaxLength = firstMapMaxLength;
                                if (secNextMap != null)
                                    secMapMaxLength = Integer.parseInt(secNextMap.get("indexnum").toString());
                                String secondId = firstId + "-" + j;
                                Element secondElement;
                                // Checks the whole parent range, not just this item's. If any
                                // level-2 entry exists under the first-level heading, every
                                // sibling becomes a tree element; otherwise each becomes a leaf
                                // node.
                                if (hasThirdLevel(outlineItem, firstMapId, firstMapMaxLength))
                                    secondElement = addElement(dom, (OutlineItem) secMap.get("node"), secondId, false);
                                else
                                    secondElement = addElement(dom, (OutlineItem) secMap.get("node"), secondId, true);
                                firstElement.appendChild(secondElement);
                                // Skips when the next sibling sits at the next index, or when this
                                // item is the last index in its parent's range.
                                if (secMapMaxLength == secMapId + 1 || secMapId == firstMapMaxLength - 1) {
                                    continue;
                                } else {
                                    List<Map<String, Object>> thirdItemList = getlevlItem(outlineItem, 2, secMapId, secMapMaxLength);//三级标题
                                    for (int m = 0; m < thirdItemList.size(); ) {
                                        Map<String, Object> thirdMap = thirdItemList.get(m);
                                        // m is pre-incremented into the id, so third-level ids are
                                        // 1-based, such as p1-2-1. They are always leaf nodes.
                                        String thirdId = secondId + "-" + ++m;
                                        Element thirdElement = addElement(dom, (OutlineItem) thirdMap.get("node"), thirdId, true);
                                        secondElement.appendChild(thirdElement);
                                    }
                                }
                            }
                        }
                    }
                }
                // Writes the filled DOM back to the same file it was parsed from.
                this.save(xmlPath);
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }

        }
    }

    //输出保存xml文档
    public synchronized void save(String fileXml) {
        Transformer transformer = null;
        // Nothing is written until addCatxml has parsed a document.
        if (dom == null) {
            return;
        }
        File file = new File(fileXml);
        FileOutputStream out = null;
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(dom);
            out = new FileOutputStream(file);
            StreamResult result = new StreamResult(out);
            // Output is UTF-8. Any failure in this block is swallowed, so the caller gets no
            // signal that the write failed.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(source, result);
        } catch (Exception e) {
        } finally {
            if (transformer != null) {
                transformer.reset();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Headings with children become tree elements and leaves become node elements. PageNumber is
     * written 1-based, so outline page 0 is stored as 1. InsertPageNumber and PageType are fixed
     * constants.
     */
    public Element addElement(Document document, OutlineItem item, String id, boolean isleaf) {
        Element element;
        if (isleaf) {
            element = document.createElement("node");
        } else {
            element = document.createElement("tree");
        }
        element.setAttribute("id", id);
        element.setAttribute("Caption", item.title);
        element.setAttribute("PageNumber", String.valueOf(item.page + 1));
        element.setAttribute("InsertPageNumber", "0");
        element.setAttribute("PageType", "6");
        return element;
    }


    /**
     * Collects items at the given level whose index is strictly between indexnum and mindex, in
     * array order. Each map holds the index as a String under indexnum, which callers parse back,
     * and the item under node. For example, with levels [0,1,2,1,0], level 1 over the range (0,4)
     * returns indices 1 and 3.
     */
    public List<Map<String, Object>> getlevlItem(OutlineItem[] items, int level, int indexnum, int mindex) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i].level == level && i > indexnum && i < mindex) {
                Map<String, Object> map = new HashMap<>();
                map.put("indexnum", String.valueOf(i));
                map.put("node", items[i]);
                list.add(map);
            }
        }
        return list;
    }

    /**
     * True if any level-2 item lies strictly between minId and maxId. For example, with levels
     * [0,1,2,0] and the range (0,3), it finds index 2.
     */
    public boolean hasThirdLevel(OutlineItem[] items, int minId, int maxId) {
        boolean found = false;
        for (int i = 0; i < items.length; i++) {
            if (i < maxId && i > minId) {
                if (items[i].level == 2) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Static, so every MuPDFCore shares the one value set through these setters.
     */
    private static float outputWidth;

    private static float outputHeight;

    public static float getOutputWidth() {
        return outputWidth;
    }

    public static void setOutputWidth(float outputWidth) {
        MuPDFCore.outputWidth = outputWidth;
    }

    public static float getOutputHeight() {
        return outputHeight;
    }

    public static void setOutputHeight(float outputHeight) {
        MuPDFCore.outputHeight = outputHeight;
    }
}
