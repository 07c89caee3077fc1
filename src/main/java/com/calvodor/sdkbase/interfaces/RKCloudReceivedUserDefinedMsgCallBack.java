/*
 * Callback type for user-defined messages; it declares no methods to implement.
 */
package com.calvodor.sdkbase.interfaces;

public interface RKCloudReceivedUserDefinedMsgCallBack 
{
}
