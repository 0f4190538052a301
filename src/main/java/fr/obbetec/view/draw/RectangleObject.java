/*
 * Holds a rectangle as its top-left corner plus width and height; the RectF constructor derives
 * the size from the edges, so left 10 and right 50 give w 40.
 */
package fr.obbetec.view.draw;

import android.graphics.RectF;

public class RectangleObject {
	public float x;
	public float y;
	public float w;
	public float h;
	
	public RectangleObject(){};
	public RectangleObject(RectF rect){
		this.x = rect.left;
		this.y = rect.top;
		this.w = rect.right - rect.left;
		this.h = rect.bottom - rect.top;
	}
	public RectangleObject(float x, float y, float width, float height){
		this.x = x;
		this.y = y;
		this.w = width;
		this.h = height;
	};
}
