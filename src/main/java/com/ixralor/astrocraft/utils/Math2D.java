package com.ixralor.astrocraft.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Math2D
{
	public static final long S_TO_MS_L = 1000;
	public static final float S_TO_MS = 1000f;
	
	public static class TempVar
	{
		public Vector2 v1 = new Vector2();
		public Vector2 v2 = new Vector2();
		public Vector2 v3 = new Vector2();
	}
	
	/**
	 * Per-thread scratch vectors avoid allocating on each call. They are shared by every method
	 * here on the same thread.
	 */
	private static final ThreadLocal<TempVar> tempVar = new ThreadLocal<TempVar>() {
        @Override
        protected TempVar initialValue() {
            return new TempVar();
        }
    };
    
	private Math2D() {
		throw new AssertionError();
	}

	public static float lookAtAngle(Vector2 point1, Vector2 point2) {
		return MathUtils.atan2(point2.y-point1.y, point2.x-point1.x) * MathUtils.radiansToDegrees;
	}
	
	/**
	 * Returns the firing angle in degrees for a shot at the given speed to meet a target moving at
	 * constant velocity. If the speed can't cover the target's crossing motion, it aims at the
	 * current position.
	 */
	public static float calculateAimAngle(Vector2 shooter, float speed, Vector2 targetPos, Vector2 targetVelocity) 
	{
		TempVar temp = tempVar.get();

		// Split the target velocity into a part along the line of sight and a part across it
		temp.v1.set(targetPos).sub(shooter).nor();  	// p
		
		temp.v3.set(temp.v1).scl(targetVelocity.dot(temp.v1));	// n, along p
		
		temp.v2.set(targetVelocity).sub(temp.v3);	// m, across p
		
		float m  = temp.v2.len();		// |m|
		float aimAngle ;
		
		if (speed > m)
		{
			// Match the crossing component; the remaining speed goes along the line of sight
			float n = (float) Math.sqrt(speed*speed - m*m);  
			
			temp.v2.nor().scl(m);
			
			// v = m + unit(p) * n
			temp.v1.scl(n);
			temp.v1.add(temp.v2);
			
			aimAngle = MathUtils.atan2(temp.v1.y, temp.v1.x) * MathUtils.radiansToDegrees;
		}
		else
		{
			aimAngle = Math2D.lookAtAngle(shooter, targetPos);
		}
				
		return aimAngle;
	}
	
	/**
	 * Signed smallest difference in degrees, in [-180, 180]. Example: diffAngle(10, 350) gives 20.
	 */
	public static float diffAngle(float angle1, float angle2)
	{
		// normalize
		angle1 = normalizeAngle(angle1);
		angle2 = normalizeAngle(angle2);
				
		float angle = Math.abs(angle1 - angle2) % 360;			
		
		angle = (angle > 180f) ? 360 - angle: angle;
		
		angle *= (((angle1 - angle2 >= 0f) && ((angle1 - angle2 <= 180f))) || ((angle1 - angle2 <= -180f) && ((angle1 - angle2 >= -360f)))) ? 1 : -1;
		
		return angle;
	}
	
	/**
	 * The loops bring any finite input into [-180, 180]; very large inputs take many steps.
	 */
	public static float normalizeAngle(float angle)
	{
		while (angle > 180f)
			angle -= 360f;
		while (angle < -180f)
			angle += 360f;
		return angle;
	}
	
	/**
	 * Writes into target the point where the moving target should be when the shot reaches it.
	 */
	public static void calculateAimTarget(Vector2 shooter, float speed, Vector2 targetPos, Vector2 targetVelocity, Vector2 target) 
	{
		TempVar temp = tempVar.get();

		// Split the target velocity into a part along the line of sight and a part across it
		temp.v1.set(targetPos).sub(shooter).nor();  	// p

		temp.v3.set(temp.v1).scl(targetVelocity.dot(temp.v1));	// n, along p

		temp.v2.set(targetVelocity).sub(temp.v3);	// m, across p

		float m  = temp.v2.len();		// |m|


		if (speed > m)
		{
			// Match the crossing component; the remaining speed goes along the line of sight
			float n = (float) Math.sqrt(speed*speed - m*m);  

			temp.v2.nor().scl(m);
			
			// time = distance / closing speed along the line of sight
			float t = shooter.dst(targetPos) / (((temp.v1.scl(n)).sub(temp.v3)).len());
			target.set(targetVelocity).scl(t).add(targetPos);
		}
		else
		{
			float t = (shooter.dst(targetPos) / speed);
			target.set(targetVelocity).scl(t).add(targetPos);
		}
	}	
	
	/**
	 * Measures against the whole line of relative motion, so a closest point in the past counts
	 * too.
	 */
	public static float shortestDist(Vector2 p1, Vector2 v1, Vector2 p2, Vector2 v2)
	{
		// distance at time t: ((p2+v2*t) - (p1+v1*t)).len

		TempVar temp = tempVar.get();

		temp.v1.set(p2).sub(p1); // p2-p1
		temp.v2.set(v2).sub(v1); // v2-v1

		if (temp.v2.len2() == 0f)
		{
			// same velocity
			return temp.v1.len();
		}
		else
		{
			// distance from the line of relative motion
			temp.v2.set(temp.v2.y,-temp.v2.x).nor();
			temp.v2.scl((temp.v1).dot(temp.v2));
			return temp.v2.len();
		}
	}
	
	/**
	 * A negative result means the closest approach is already past; equal velocities give 0.
	 */
	public static float shortestDistTime(Vector2 p1, Vector2 v1, Vector2 p2, Vector2 v2)
	{
		// distance at time t: (Δp + Δv*t).len
		// closest approach at t = -dot(Δp, Δv) / |Δv|^2

		TempVar temp = tempVar.get();

		temp.v1.set(p2).sub(p1); // p2-p1
		temp.v2.set(v2).sub(v1); // v2-v1

		float t;
		if (temp.v2.len2() != 0f)
		{
			t = -(temp.v1).dot(temp.v2) / temp.v2.len2();
		}
		else
		{
			t = 0f;
		}
		return t;
	}
	
	public static boolean willCollide(Vector2 pos1, Vector2 vel1, Vector2 pos2, Vector2 vel2)
	{
		// Cross product in 2D is a scalar z value

		TempVar temp = tempVar.get();

		temp.v1.set(pos2).sub(pos1);

		// In 2D, crs returns the scalar z of the cross product; comparisons use the
		// MathUtils.isEqual tolerance.
		float cross1 = temp.v1.crs(vel1);
		float cross2 = vel2.crs(vel1);

		if (MathUtils.isEqual(cross1,0f) && (MathUtils.isEqual(cross2, 0f)))
		{
			// on the same line: collide only if closing in
			temp.v2.set(vel1).sub(vel2);
			if (temp.v2.len() != 0f)
			{
				if (temp.v2.x != 0f)
				{
					return ((temp.v1).x / temp.v2.x > 0f);
				}
				else
				{
					return ((temp.v1).y / temp.v2.y > 0f);
				}
			}
			else
			{
				return false;
			}

		}

		else if ((!MathUtils.isEqual(cross2, 0f)) || MathUtils.isEqual(cross1, 0f))
		{
			float d1 = cross1/cross2;
			float d2 = temp.v1.crs(vel2)/cross2;
			if ( (d1-d2)*(d1-d2) <= 1)
			{
				return true;
			}
		}

		return false;
	}
}
