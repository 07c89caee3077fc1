/*
 * Fetches the page URL passed as the first task parameter and parses the JSON twice: as
 * ObjectData<PageInfo> for the result code and paging, then as WrappedListData<CloudFile> for the
 * files. The PageInfo is the task's result and the list stays in a field for the caller to read
 * after the task ends.
 */
package com.gartetor.cloud;

import com.gartetor.common.GsonFactory;
import com.gartetor.document.PageInfo;
import com.gartetor.loader.ObjectData;
import com.gartetor.loader.WrappedListData;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Loads one page of cloud files: {"result":1,"data":{"pageIndex","pageCount","list":[..]}}. The result
 * is the page's PageInfo, or null when the request or the answer fails; the files are in getFileList().
 */
public class CloudFileListTask extends MyAsyncTask
{
    /**
     * Written on the background thread; a failed load leaves it as before, null on a fresh task.
     */
    private List<CloudFile> fileList;

    @Override
    protected Object doInBackground(Object[] params)
    {
        try
        {
            String json = HttpUtil.get((String) params[0]);
            ObjectData<PageInfo> page = GsonFactory.getGson().fromJson(json, TypeToken.getParameterized(ObjectData.class, PageInfo.class).getType());
            // A result other than 1 or a missing data object counts as failure, e.g. {"result":0}
            // returns null without touching fileList.
            if (page == null || page.getResult() != 1 || page.getData() == null)
            {
                return null;
            }
            // A second parse of the same text reads the list from the same data object; Gson skips
            // keys the target type lacks.
            WrappedListData<CloudFile> list = GsonFactory.getGson().fromJson(json, TypeToken.getParameterized(WrappedListData.class, CloudFile.class).getType());
            fileList = list.getData().getList();
            return page.getData();
        }
        catch (RuntimeException e)
        {
            // Gson's parse errors are runtime exceptions, so a malformed body ends here with a
            // null result.
            e.printStackTrace();
            return null;
        }
    }

    public List<CloudFile> getFileList()
    {
        return fileList;
    }
}
