/*
 * Holds static, process-wide state: two string lists that start as null and three flags that start
 * as false until other code sets them.
 */
package com.telmebex.appicon;

import java.util.ArrayList;

public class Java_Grid_Utils {

	public static ArrayList<String> packArr = null;
	public static ArrayList<String> packArr2 = null;

	public static boolean packageisLoad = false;
	public static boolean packageisLoad2 = false;

	public static boolean load = false;
	

}
