package com.gartetor.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gartetor.cloud.CloudFile;

/**
 * A disk's row in the hot-disk list, and the header of a disk's file list.
 */
public class CloudDiskView extends TextView
{
    public CloudDiskView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void showDisk(CloudFile disk)
    {
        setText(disk.getName());
    }
}
