/*
 * Holds a fixed name, type name and owned count.
 */
package com.tapjoy;

/** Stand-in for a Tapjoy virtual-goods item. */
public class VGStoreItem
{
	private final String mName;
	private final String mTypeName;
	private final int mNumberOwned;

	public VGStoreItem(String name, String typeName, int numberOwned)
	{
		mName = name;
		mTypeName = typeName;
		mNumberOwned = numberOwned;
	}

	public String getName()
	{
		return mName;
	}

	public String getVgStoreItemTypeName()
	{
		return mTypeName;
	}

	public int getNumberOwned()
	{
		return mNumberOwned;
	}
}
