/*
 * A listener that ignores the result, for callers wanting no callback.
 */
package com.gartetor.task;

public class SimpleAsyncTaskListener implements AsyncTaskListener
{
    @Override
    public void onPostExecute(Object result)
    {
    }
}
