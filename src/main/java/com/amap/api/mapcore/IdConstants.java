/*
 * Hands out consecutive ids: ID_A is 900000002 and ID_B is 900000003.
 */
package com.amap.api.mapcore;

public final class IdConstants{
	private static int idCounter = 900000002;
	public static final int ID_A = idCounter++;
	public static final int ID_B = idCounter++;

}
