/*
 * Carries one search hit's book data between screens through Android's Parcel: fourteen string
 * fields plus one boolean flag. writeToParcel packs the strings into a single string array in a
 * fixed order and then writes the flag as an int. CREATOR reads the array back and assigns each
 * index to the field at the same position, then reads the int. The two orders must stay identical,
 * because fields are matched by position alone. Setters fill a record field by field, and only
 * some fields have getters.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One book of a search's results.
 */
public class SearchResultInfo implements Parcelable
{
    private String author;
    private String coverUrl;
    private String introduce;
    private String pdfUrl;
    private String readUrl;
    private String title;
    private String url;
    private String year;
    private String publisher;
    private String isbn;
    private String ssnum;
    private String dxid;
    private String pages;
    private String detailUrl;
    private boolean hasFirst;

    public SearchResultInfo()
    {
    }

    public static final Creator<SearchResultInfo> CREATOR = new Creator<SearchResultInfo>()
    {
        @Override
        public SearchResultInfo createFromParcel(Parcel in)
        {
            SearchResultInfo info = new SearchResultInfo();
            // The array comes from writeToParcel, so indexes 0 to 13 must follow that array
            // literal exactly; for example, index 5 is title on both sides. A new field must go in
            // at the same position in both places.
            String[] fields = in.createStringArray();
            info.author = fields[0];
            info.coverUrl = fields[1];
            info.introduce = fields[2];
            info.pdfUrl = fields[3];
            info.readUrl = fields[4];
            info.title = fields[5];
            info.url = fields[6];
            info.year = fields[7];
            info.publisher = fields[8];
            info.isbn = fields[9];
            info.ssnum = fields[10];
            info.dxid = fields[11];
            info.pages = fields[12];
            info.detailUrl = fields[13];
            // The flag sits after the array in the parcel, so it must be read after it; any
            // nonzero int reads as true.
            info.hasFirst = in.readInt() != 0;
            return info;
        }

        @Override
        public SearchResultInfo[] newArray(int size)
        {
            return new SearchResultInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null field is written as a null entry and comes back as null at the same index.
        dest.writeStringArray(new String[] {author, coverUrl, introduce, pdfUrl, readUrl, title, url, year, publisher,
                isbn, ssnum, dxid, pages, detailUrl});
        // The boolean travels as 1 or 0 and is turned back into a boolean in createFromParcel.
        dest.writeInt(hasFirst ? 1 : 0);
    }

    @Override
    public int describeContents()
    {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public void setCoverUrl(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    public void setIntroduce(String introduce)
    {
        this.introduce = introduce;
    }

    public void setPdfUrl(String pdfUrl)
    {
        this.pdfUrl = pdfUrl;
    }

    public void setReadUrl(String readUrl)
    {
        this.readUrl = readUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getYear()
    {
        return year;
    }

    public void setYear(String year)
    {
        this.year = year;
    }

    public String getPublisher()
    {
        return publisher;
    }

    public void setPublisher(String publisher)
    {
        this.publisher = publisher;
    }

    public void setIsbn(String isbn)
    {
        this.isbn = isbn;
    }

    public void setSsnum(String ssnum)
    {
        this.ssnum = ssnum;
    }

    public String getDxid()
    {
        return dxid;
    }

    public void setDxid(String dxid)
    {
        this.dxid = dxid;
    }

    public void setPages(String pages)
    {
        this.pages = pages;
    }

    public String getDetailUrl()
    {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl)
    {
        this.detailUrl = detailUrl;
    }

    public void setHasFirst(boolean hasFirst)
    {
        this.hasFirst = hasFirst;
    }
}
