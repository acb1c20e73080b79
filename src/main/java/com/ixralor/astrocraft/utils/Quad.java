/*
 * Quadratic easing that moves from start b by change c over duration d, evaluated at elapsed time
 * t.
 */
package com.ixralor.astrocraft.utils;

public class Quad 
{
	public static float easeIn(float t, float b, float c, float d) 
	{
		// With b=0, c=10, d=2 and t=1, this gives 2.5, while easeOut gives 7.5.
		return c*(t/=d)*t + b;
	}

	public static float easeOut(float t, float b, float c, float d) 
	{
		return -c *(t/=d)*(t-2) + b;
	}

	public static float easeInOut(float t, float b, float c, float d) 
	{
		if ((t/=d/2) < 1) return c/2*t*t + b;
		return -c/2 * ((--t)*(t-2) - 1) + b;
	}
}
