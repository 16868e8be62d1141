/*
 * Tracks up to maxPointers touch points from MotionEvents, keeping for each pointer id its current
 * position and the one before it, so callers can read per-pointer deltas and the vector between
 * two fingers. onTouchEvent must receive every event, because it clears slots on up events and
 * otherwise shifts current into previous before storing the new position. Both arrays are indexed
 * by pointer id, so an id of maxPointers or more makes the array access throw.
 */
package com.dravoza.instashape;

import android.view.MotionEvent;

public class TouchManager
{
	private final Vector2D[]	currentPoints;
	private final Vector2D[]	previousPoints;
	private final int			maxPointers;
	
	public TouchManager(final int maxNumberOfTouchPoints)
	{
		this.maxPointers = maxNumberOfTouchPoints;
		this.currentPoints = new Vector2D[this.maxPointers];
		this.previousPoints = new Vector2D[this.maxPointers];
	}
	
	/**
	 * Returns vector2 minus vector, the vector pointing from the first point to the second; it
	 * throws if either pointer is not being tracked.
	 */
	private static Vector2D getVector(Vector2D vector, Vector2D vector2)
	{
		if (vector == null || vector2 == null)
			throw new RuntimeException("can't do this on nulls");
		
		return Vector2D.subtract(vector2, vector);
	}
	
	/**
	 * An empty slot yields a fresh zero vector, while a tracked slot returns the stored object
	 * itself, which later events mutate in place.
	 */
	public Vector2D getCurrentPoint(int i)
	{
		if (this.currentPoints[i] != null)
			return this.currentPoints[i];
		
		return new Vector2D();
	}
	
	public int getPointerCount()
	{
		int num = 0;
		for (Vector2D p : currentPoints)
		{
			if (p != null)
				num++;
		}
		return num;
	}
	
	public Vector2D getPreviousPoint(int i)
	{
		if (this.previousPoints[i] != null)
			return this.previousPoints[i];
		
		return new Vector2D();
	}
	
	/**
	 * Prefers the previous positions when both exist and otherwise falls back to the current ones,
	 * so during a move it lags one event behind getCurrentVector.
	 */
	public Vector2D getPinchVector(int pointerId1, int pointerId2)
	{
		if (this.previousPoints[pointerId1] != null && this.previousPoints[pointerId2] != null)
			return getVector(this.previousPoints[pointerId1], this.previousPoints[pointerId2]);
		
		return getVector(this.currentPoints[pointerId1], this.currentPoints[pointerId2]);
	}
	
	/**
	 * 
	 * @param pointerId1
	 * @param pointerId2
	 * @return vector from point 1 to point 2
	 */
	public Vector2D getCurrentVector(int pointerId1, int pointerId2)
	{
		return getVector(this.currentPoints[pointerId1], this.currentPoints[pointerId2]);
	}
	
	public boolean isPointerDown(int pointerId)
	{
		return this.currentPoints[pointerId] != null;
	}
	
	/**
	 * On a pointer's first event there is no previous point, so prev equals current and the delta
	 * is (0, 0).
	 */
	public Vector2D getPointerDelta(int pointerId)
	{
		if (isPointerDown(pointerId))
		{
			Vector2D prev = this.previousPoints[pointerId] != null
					? this.previousPoints[pointerId]
					: this.currentPoints[pointerId]; // if prev was null treat
														// as zero-vector
			return Vector2D.subtract(this.currentPoints[pointerId], prev);
		}
		
		return new Vector2D();
	}
	
	public void onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		
		// The point arrays are indexed with the pointer id directly.
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
				|| (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
		{
			// The slot of the lifted pointer's id is cleared; for ACTION_UP its index is 0.
			final int pointerId = event.getPointerId((action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			this.currentPoints[pointerId] = null;
			this.previousPoints[pointerId] = null;
		}
		else
		{
			// Loops over slot numbers up to maxPointers; event pointers beyond that count are
			// ignored.
			for (int pointerIndex = 0; pointerIndex < this.maxPointers; ++pointerIndex)
			{
				if (pointerIndex < event.getPointerCount())
				{
					int pointerId = event.getPointerId(pointerIndex);
					
					Vector2D p = new Vector2D(event.getX(pointerIndex),
							event.getY(pointerIndex));
					// The first sighting of an id stores p directly, and previous stays null until
					// the next event for that id.
					if (this.currentPoints[pointerId] == null)
					{
						this.currentPoints[pointerId] = p;
					}
					else
					{
						// The previous slot is overwritten in place when it exists, so one object
						// per slot is reused across moves.
						if (this.previousPoints[pointerId] != null)
							this.previousPoints[pointerId].set(this.currentPoints[pointerId]);
						else
							this.previousPoints[pointerId] = new Vector2D(this.currentPoints[pointerId]);
						// length() is already a distance, so a move is accepted only when it is
						// shorter than 64 px (8 * 8). For example, a jump of 100 px keeps the old
						// current point, and because previous was just set equal to it, the delta
						// reads zero for that event.
						if (Vector2D.subtract(this.currentPoints[pointerId], p)
								.length() < 8.0f * 8.0f)
						{
							// only update if point is near by x pixels
							this.currentPoints[pointerId].set(p);
						}
					}
				}
				if (event.findPointerIndex(pointerIndex) == -1)
				{
					// Slots whose pointer id is not in the event are emptied.
					this.currentPoints[pointerIndex] = this.previousPoints[pointerIndex] = null;
				}
			}
		}
	}
	
}
