/*
 * Reserves nine consecutive ids from the shared counter in Type when this class is first
 * initialized.
 */
package com.calvodor.multiVoice.model;

import com.calvodor.sdkbase.Type;

final class MeetingTypeIds extends Type 
{
	/**
	 * The actual numbers depend on how many ids were drawn before, so never persist or hard-code
	 * them.
	 */
	public static final int typeIdA = base.getAndIncrement();
	public static final int typeIdB = base.getAndIncrement();
	public static final int typeIdC = base.getAndIncrement();
	public static final int typeIdD = base.getAndIncrement();
	public static final int typeIdE = base.getAndIncrement();
	public static final int typeIdF = base.getAndIncrement();
	public static final int typeIdG = base.getAndIncrement();
	public static final int typeIdH = base.getAndIncrement();
	public static final int typeIdI = base.getAndIncrement();
					
}
