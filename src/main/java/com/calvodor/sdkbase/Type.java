/*
 * Shared counter from which subclasses draw distinct integer type ids.
 */
package com.calvodor.sdkbase;

import java.util.concurrent.atomic.AtomicInteger;

public class Type 
{
	public static AtomicInteger base = null;
	
	static {
		base = new AtomicInteger(0);
	}
}
