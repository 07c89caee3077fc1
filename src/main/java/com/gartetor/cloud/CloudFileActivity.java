package com.gartetor.cloud;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chaoxing.core.AppGlobals;
import com.gartetor.R;

import roboguice.activity.RoboFragmentActivity;

/**
 * The app's start. With no "disk" extra it shows the hot disks; with one it shows that disk or
 * folder, with the intent's extras ("disk", "isDisk", "diskId") as the list's arguments. It is a
 * RoboGuice context, which the fragments' and the shelf helper's injection need.
 */
public class CloudFileActivity extends RoboFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppGlobals.setContext(this);
        setContentView(R.layout.cloud_file_activity);
        if (savedInstanceState == null)
        {
            Fragment fragment;
            if (getIntent().hasExtra("disk"))
            {
                fragment = new CloudListFragment();
                fragment.setArguments(getIntent().getExtras());
            }
            else
            {
                fragment = new CloudHotFragment();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }
}
