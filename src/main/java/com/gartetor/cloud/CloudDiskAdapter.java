/*
 * Fills each row of a list of cloud disks by reusing or inflating a disk row view and handing it
 * the CloudFile at that position.
 */
package com.gartetor.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chaoxing.core.ResourceUtil;
import com.gartetor.cloud.view.CloudDiskView;
import com.gartetor.ui.BaseListAdapter;

import java.util.List;

public class CloudDiskAdapter extends BaseListAdapter<CloudFile>
{

    public CloudDiskAdapter(Context context, List<CloudFile> objects)
    {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Both branches cast convertView, so the root of the "cloud_disk_list_item" layout must be
        // a CloudDiskView, or the cast throws.
        CloudDiskView diskView = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "cloud_disk_list_item"), null);
            diskView = (CloudDiskView) convertView;
        }
        else
        {
            diskView = (CloudDiskView) convertView;
        }
        diskView.showDisk(items.get(position));
        return convertView;
    }

}
