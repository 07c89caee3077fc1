package com.gartetor.task;

import android.os.AsyncTask;

/**
 * A task that hands its result to an optional listener and knows when it has finished.
 */
public abstract class MyAsyncTask extends AsyncTask<Object, Object, Object>
{
    private AsyncTaskListener asyncTaskListener;
    private boolean finished;

    public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener)
    {
        this.asyncTaskListener = asyncTaskListener;
    }

    public boolean isFinished()
    {
        return finished;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        finished = true;
        if (asyncTaskListener != null)
        {
            asyncTaskListener.onPostExecute(result);
        }
    }
}
