/*
 * A mutable 2D float vector used for touch positions. add and set change the instance in place and
 * return it for chaining, while the static helpers build new vectors or return scalars and leave
 * their arguments unchanged.
 */
package com.dravoza.instashape;

public class Vector2D
{
	private float mX;
	private float mY;
	
	public Vector2D()
	{
		mX = 0;
		mY = 0;
	}
	
	public Vector2D(Vector2D vector)
	{
		mX = vector.mX;
		mY = vector.mY;
	}
	
	public Vector2D(float x, float y)
	{
		mX = x;
		mY = y;
	}
	
	/**
	 * Mutates this vector rather than returning a new one; any caller sharing the instance sees
	 * the change.
	 */
	public Vector2D add(Vector2D vec) {
		this.mX += vec.getX();
		this.mY += vec.getY();
		return this;
	}
	
	public float length() {
		return (float) Math.sqrt(this.mX * this.mX + this.mY * this.mY);
	}
	
	public float getX()
	{
		return mX;
	}
	
	public float getY()
	{
		return mY;
	}
	
	public Vector2D set(float x, float y)
	{
		this.mX = x;
		this.mY = y;
		return this;
	}
	
	public Vector2D set(Vector2D vec) {
		this.mX = vec.getX();
		this.mY = vec.getY();
		return this;
	}
	
	@Override
	public String toString()
	{
		return String.format("(%.4f, %.4f)", mX, mY);
	}
	
	public static float getDistance(Vector2D start, Vector2D end)
	{
		final float x = start.getX() - end.getX();
		final float y = start.getY() - end.getY();
		return (float) Math.sqrt((x * x) + (y * y));
	}
	
	/**
	 * Returns a unit vector in the direction of the given vector,
	 * or a zero vector if its length is zero.
	 */
	public static Vector2D getNormalized(Vector2D vec)
	{
		float length = vec.length();
		if (length == 0)
			return new Vector2D(); // aka 0
		else
			return new Vector2D(vec.mX / length, vec.mY / length);
	}
	
	/**
	 * Returns the difference of the two atan2 angles in radians without wrapping, so the result
	 * lies in (-2π, 2π). For example, a start at 170° and an end at -170° give -340° in radians
	 * rather than +20°. A zero vector is treated as angle 0.
	 */
	public static float getSignedAngleBetween(Vector2D start, Vector2D end)
	{
		Vector2D n1 = getNormalized(start);
		Vector2D n2 = getNormalized(end);
		double val = Math.atan2(n2.mY, n2.mX) - Math.atan2(n1.mY, n1.mX);
		return (float) val;
	}
	
	/**
	 * Returns v1 minus v2 as a new vector, the vector pointing from v2 to v1.
	 */
	public static Vector2D subtract(Vector2D v1, Vector2D v2)
	{
		return new Vector2D(v1.mX - v2.mX, v1.mY - v2.mY);
	}
}
