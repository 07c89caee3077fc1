/*
 * The callback MyAsyncTask invokes with its result from onPostExecute.
 */
package com.gartetor.task;

public interface AsyncTaskListener
{
    void onPostExecute(Object result);
}
