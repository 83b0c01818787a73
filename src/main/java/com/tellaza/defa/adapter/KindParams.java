/*
 * Pairs an alert kind's icon resource with its label text resource.
 */
package com.tellaza.defa.adapter;

public final class KindParams
{
	public final int imageRes;

	public final int textRes;

	public KindParams(int imageRes, int textRes)
	{
		this.imageRes = imageRes;
		this.textRes = textRes;
	}
}
