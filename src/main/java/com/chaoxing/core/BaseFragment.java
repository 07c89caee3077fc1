/*
 * Gives fragments dependency injection and resource lookup by name. onCreate asks the host
 * activity's RoboGuice injector to fill the fragment, and the id helpers resolve a name and
 * resource type through ResourcesUtils against the app's package, giving 0 for unknown names.
 */
package com.chaoxing.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.common.utils.ResourcesUtils;

import roboguice.RoboGuice;

/**
 * The framework's fragment base: fills the subclass's @Inject fields when it is created, and looks
 * resources up by name.
 */
public class BaseFragment extends Fragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needs getActivity, so it runs in onCreate after super, once the fragment is attached.
        // Views are not injected because none have been created yet.
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
    }

    /**
     * Each lookup takes its context from getActivity, so it works only while the fragment is
     * attached.
     */
    public int getLayoutId(String name)
    {
        return ResourcesUtils.getIdentifier(getActivity(), name, "layout");
    }

    public int getViewId(String name)
    {
        return ResourcesUtils.getIdentifier(getActivity(), name, "id");
    }

    public int getStringId(String name)
    {
        return ResourcesUtils.getIdentifier(getActivity(), name, "string");
    }

    public int getDrawableId(String name)
    {
        return ResourcesUtils.getIdentifier(getActivity(), name, "drawable");
    }

    public int getAnimId(String name)
    {
        return ResourcesUtils.getIdentifier(getActivity(), name, "anim");
    }

    public int getBackgroundResId(String name)
    {
        // Backgrounds are drawables, so this is the same lookup as getDrawableId.
        return getDrawableId(name);
    }

    public View findView(View root, int id)
    {
        return root.findViewById(id);
    }
}
