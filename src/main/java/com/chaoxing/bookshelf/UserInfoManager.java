package com.chaoxing.bookshelf;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The signed-in user, as the app's preferences keep it.
 */
public class UserInfoManager
{
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * The current user's id, or "" when none is stored.
     */
    public String getUserId(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("userId", "");
    }
}
