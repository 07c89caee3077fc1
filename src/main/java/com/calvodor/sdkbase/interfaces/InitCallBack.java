/*
 * Callback type for init; it declares no methods.
 */
package com.calvodor.sdkbase.interfaces;

public interface InitCallBack 
{
}
