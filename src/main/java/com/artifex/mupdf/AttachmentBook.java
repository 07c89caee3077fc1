/*
 * Carries a book record's strings, size and type across Android Parcel boundaries. The only
 * constructor reads from a Parcel, so instances are rebuilt through CREATOR, with fields read back
 * in the same order writeToParcel writes them.
 */
package com.artifex.mupdf;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentBook implements Parcelable {
    private String bookSSId;
    private String bookDXId;
    private String bookCoverUrl;
    private String bookTitle;
    private String bookUrl;
    private String bookAuthor;
    private String bookPublisher;
    private String bookPublisherDate;
    private String bookISBN;
    private long bookSize;
    private int bookType;
    private String bookContent;


    /**
     * Reads in exactly the sequence writeToParcel emits, which differs from declaration order (url
     * comes before title). Reordering one side without the other shifts values into the wrong
     * fields. Moving the readInt/readLong pair breaks every read after it.
     */
    protected AttachmentBook(Parcel in) {
        bookSSId = in.readString();
        bookDXId = in.readString();
        bookCoverUrl = in.readString();
        bookUrl = in.readString();
        bookTitle = in.readString();
        bookContent = in.readString();
        bookType = in.readInt();
        bookSize = in.readLong();
        bookISBN = in.readString();
        bookAuthor = in.readString();
        bookPublisher = in.readString();
        bookPublisherDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookSSId);
        dest.writeString(bookDXId);
        dest.writeString(bookCoverUrl);
        dest.writeString(bookUrl);
        dest.writeString(bookTitle);
        dest.writeString(bookContent);
        dest.writeInt(bookType);
        dest.writeLong(bookSize);
        dest.writeString(bookISBN);
        dest.writeString(bookAuthor);
        dest.writeString(bookPublisher);
        dest.writeString(bookPublisherDate);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android reads this static field to rebuild instances and arrays. newArray only allocates an
     * array of null slots.
     */
    public static final Creator<AttachmentBook> CREATOR = new Creator<AttachmentBook>() {
        @Override
        public AttachmentBook createFromParcel(Parcel in) {
            return new AttachmentBook(in);
        }

        @Override
        public AttachmentBook[] newArray(int size) {
            return new AttachmentBook[size];
        }
    };
}
