/*
 * Checks that AttachmentBook reads and writes its Parcel fields in the same order: six strings, an
 * int, a long, then four more strings. A second test checks that the rect of a LinePointInfo
 * starts at its point and extends by the word's width and height.
 */
package com.artifex.mupdf;

import android.graphics.RectF;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AttachmentBookTest {
    @Test
    public void parcelKeepsFieldOrder() {
        Parcel in = Parcel.obtain();
        for (String s : new String[]{"ss", "dx", "cover", "url", "title", "content"}) {
            in.writeString(s);
        }
        in.writeInt(3);
        in.writeLong(1234L);
        for (String s : new String[]{"isbn", "author", "publisher", "2020-01-02"}) {
            in.writeString(s);
        }
        // The parcel must be rewound to 0 before reading, or the creator would start reading past
        // the data just written.
        in.setDataPosition(0);
        AttachmentBook book = AttachmentBook.CREATOR.createFromParcel(in);

        Parcel out = Parcel.obtain();
        // Writing the book back out to a new parcel and reading it in the original order shows
        // that the read order and the write order match field for field.
        book.writeToParcel(out, 0);
        out.setDataPosition(0);
        for (String s : new String[]{"ss", "dx", "cover", "url", "title", "content"}) {
            assertEquals(s, out.readString());
        }
        assertEquals(3, out.readInt());
        assertEquals(1234L, out.readLong());
        for (String s : new String[]{"isbn", "author", "publisher", "2020-01-02"}) {
            assertEquals(s, out.readString());
        }
    }

    @Test
    public void linePointRectSpansTheWord() {
        // From (10,20), a word 5 wide and 8 high spans to (15,28).
        LinePointInfo point = new LinePointInfo(10, 20);
        point.setmWordWidth(5);
        point.setmWordHeight(8);
        assertEquals(new RectF(10, 20, 15, 28), point.getCurrentRectF());
    }
}
