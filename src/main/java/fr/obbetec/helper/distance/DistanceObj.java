package fr.obbetec.helper.distance;

/**
 * An id and its distance in meters, sorted on getDistance.
 */
public class DistanceObj {

	public String uid;
	private int meters;

	public DistanceObj(String uid, int meters) {
		this.uid = uid;
		this.meters = meters;
	}

	public int getDistance() {
		return meters;
	}
}
