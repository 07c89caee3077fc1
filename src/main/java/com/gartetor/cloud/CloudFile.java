/*
 * Holds one cloud-disk entry and carries it between screens as a Parcelable. writeToParcel and
 * CREATOR must keep the same order, id, name, url, md5, suffix, then the two flags as ints;
 * changing one without the other shifts every later field. Gson fills the private fields from the
 * server JSON by matching keys to field names. Setters exist for id, name and open only.
 */
package com.gartetor.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A disk, folder or file of the cloud disk, as the server lists it. The suffix has no leading dot.
 */
public class CloudFile implements Parcelable
{
    private String id;
    private String name;
    private String url;
    private String md5;
    private String suffix;
    /**
     * True for disks and folders; CloudFileView hides the add and delete buttons for these.
     */
    private boolean directory;
    /**
     * Set through setOpen and carried through the parcel with the other fields.
     */
    private boolean open;

    public CloudFile()
    {
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOpen(boolean open)
    {
        this.open = open;
    }

    public String getUrl()
    {
        return url;
    }

    public String getMd5()
    {
        return md5;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public boolean isDirectory()
    {
        return directory;
    }

    @Override
    public int describeContents()
    {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeString(suffix);
        // Booleans travel as 1 or 0 and are read back as == 1, so any other int reads as false.
        dest.writeInt(directory ? 1 : 0);
        dest.writeInt(open ? 1 : 0);
    }

    public static final Creator<CloudFile> CREATOR = new Creator<CloudFile>()
    {
        @Override
        public CloudFile createFromParcel(Parcel source)
        {
            CloudFile file = new CloudFile();
            file.id = source.readString();
            file.name = source.readString();
            file.url = source.readString();
            file.md5 = source.readString();
            file.suffix = source.readString();
            file.directory = source.readInt() == 1;
            file.open = source.readInt() == 1;
            return file;
        }

        @Override
        public CloudFile[] newArray(int size)
        {
            // Lets Parcel rebuild arrays of CloudFile.
            return new CloudFile[size];
        }
    };
}
