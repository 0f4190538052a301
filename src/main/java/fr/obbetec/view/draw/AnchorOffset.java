/*
 * Holds four edge offsets as floats, each readable as an int rounded up. Each two-edge setter
 * fills the given pair and zeroes the other two edges, so hasValue then reflects only that pair.
 */
package fr.obbetec.view.draw;

public class AnchorOffset {

	public float left;
	public float top;
	public float bottom;
	public float right;

	public AnchorOffset() {
	}
 
	public  AnchorOffset(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public AnchorOffset getAnchorOffset() {
		return this;
	}
	
	/**
	 * Math.ceil rounds toward positive infinity, so 2.1 gives 3 and -2.9 gives -2.
	 */
	public int getIntLeft() {
		return (int) Math.ceil(this.left);
	}

	public int getIntTop() {
		return (int) Math.ceil(this.top);
	}

	public int getIntRight() {
		return (int) Math.ceil(this.right);
	}
	
	public int getIntBottom() {
		return (int) Math.ceil(this.bottom);
	}

	/**
	 * Sums the absolute rounded edges and reports whether the sum is above zero. Example: left
	 * -0.5 rounds to 0 and counts as no value, while left 0.2 rounds to 1 and gives true.
	 */
	public boolean hasValue() {
		int val = 0;
		if (getIntLeft() < 0) {
			val = val - getIntLeft();
		} else {
			val = val + getIntLeft();
		}
		
		if (getIntTop() < 0) {
			val = val - getIntTop();
		} else {
			val = val + getIntTop();
		}
		
		if (getIntRight() < 0) {
			val = val - getIntRight();
		} else {
			val = val + getIntRight();
		}
		
		if (getIntBottom() < 0) {
			val = val - getIntBottom();
		} else {
			val = val + getIntBottom();
		}
	
		boolean reponse = false;
		if (val > 0) {
			reponse = true;
		} 
		
		return (reponse);
	}
	
	/**
	 * The two edges not given are set to 0 so that no value is left from an earlier call.
	 */
	public void setLeftTopAnchor(float left, float top) {
		new AnchorOffset();
		
		this.left = left;
		this.top = top;
		this.right = 0;
		this.bottom = 0;
	}

	public void setTopRightAnchor(float top, float right) {
		new AnchorOffset();
		
		this.left = 0;
		this.top = top;
		this.right = right;
		this.bottom = 0;
	}

	public void setRightBottomAnchor(float right, float bottom) {
		new AnchorOffset();
		
		this.left = 0;
		this.top = 0;
		this.right = right;
		this.bottom = bottom;
	}


}
