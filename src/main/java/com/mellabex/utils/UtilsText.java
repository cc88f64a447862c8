/*
 * Holds mutable public static fields, readable and assignable from anywhere: one quotation string
 * and three integer values.
 */
package com.mellabex.utils;

public class UtilsText {

	  /**
	   * The concatenation adds no space, so the quote's final period runs straight into "-
	   * Buddha".
	   */
	  public static String TextUpdate =  "Do not dwell in the past, do not dream of the future, concentrate the mind on the present moment." +
		        "- Buddha";

	  public static int TextSizeProgsVal = 30;
	  
	  public static int TextOpaProgsVal = 3;
	  
	  public static int posclick =-1;
}
