package de.welvelia.trap.utils;

/**
 * Class to provide some functions working with vectors such as adding, scaling
 * and so on . Also contains two member variables (x and y) representing a
 * vector.
 */
public class Vector2d {
	/** the x-coordinate. */
	public double x;
	/** the y-coordinate. */
	public double y;

	/**
	 * Instantiates a new vector2d.
	 * 
	 * @param xValue
	 *            the x value
	 * @param yValue
	 *            the y value
	 */
	public Vector2d(double xValue, double yValue) {
		x = xValue;
		y = yValue;
	}

	/**
	 * Instantiates a new vector2d.
	 * 
	 * @param vecToCopie
	 *            the vec to copie
	 */
	public Vector2d(Vector2d vecToCopie) {
		x = vecToCopie.x;
		y = vecToCopie.y;
	}

	/**
	 * Instantiates a new vector2d.
	 */
	public Vector2d() {

	}

	/**
	 * Sets both coordinates.
	 * 
	 * @param xIn
	 *            the new x-coordinate
	 * @param yIn
	 *            the new y-coordinate
	 */
	public void set(double xIn, double yIn) {
		x = xIn;
		y = yIn;
	}

	/**
	 * Adds a vector to this instance of a vector.
	 * 
	 * @param vec
	 *            the vec
	 */
	public void add(Vector2d vec) {
		this.x += vec.x;
		this.y += vec.y;
	}

	/**
	 * Subtracts a vector from this instance of a vector.
	 * 
	 * @param vec
	 *            the vec
	 */
	public void
			sub(Vector2d vec) {
		this.x -= vec.x;
		this.y -= vec.y;
	}

	/**
	 * Gets the length of a vector.
	 * 
	 * @return the length
	 */
	public double length() {
		return Math.sqrt((this.x * this.x) + (this.y * this.y));
	}

	/**
	 * Normalize a vector to unit length.
	 */
	public void normalize() {
		double length = this.length();
		// A zero vector stays zero instead of dividing by zero, which would give NaN.
		if (length == 0.0) {
			this.x = 0.0;
			this.y = 0.0;
		} else {
			this.x /= length;
			this.y /= length;
		}
	}

	/**
	 * Scale this instance vector by double factor.
	 * 
	 * @param factor
	 *            the factor
	 */
	public void scale(double factor) {
		this.x *= factor;
		this.y *= factor;
	}

	/**
	 * Adds two vectors a and b to a third vector (a +b).
	 * 
	 * @param a
	 *            the a
	 * @param b
	 *            the b
	 * @return the new Vector
	 */
	public static Vector2d add(Vector2d a, Vector2d b) {
		return new Vector2d((a.x + b.x), (a.y + b.y));
	}

	/**
	 * Subtracts vector b from vector a to a third vector (a - b).
	 * 
	 * @param a
	 *            the a
	 * @param b
	 *            the b
	 * @return the new Vector
	 */
	public static Vector2d sub(Vector2d a, Vector2d b) {
		return new Vector2d((a.x - b.x), (a.y - b.y));
	}

	/**
	 * Returns a vector from point a to point b.
	 * 
	 * @param a
	 *            the a
	 * @param b
	 *            the b
	 * @return the direction vector
	 */
	public static Vector2d getDirectionVector(Vector2d a, Vector2d b) {
		return new Vector2d((b.x - a.x), (b.y - a.y));
	}

	/**
	 * Returns the absolute angle between this vector and v1.
	 * 
	 * @param v1
	 *            the v1
	 * @return the angle in radians
	 */
	public final double angle(Vector2d v1) {
		// atan2(cross, dot) gives a signed angle in [-π, π], and abs makes it 0..π whatever the
		// order. For example, (1,0) against (0,1) gives cross 1 and dot 0, so the result is π/2.
		return Math.abs(Math.atan2(
				(this.x * v1.y) - (this.y * v1.x), this.dot(v1)));
	}

	/**
	 * Returns the dot product of this vector and v1.
	 * 
	 * @param v1
	 *            the v1
	 * @return the dot product
	 */
	public final double dot(Vector2d v1) {
		return this.x * v1.x + this.y * v1.y;
	}

	/**
	 * Gets the angle in degrees between the direction from a to b and a
	 * horizontal baseline vector of length 20. Uses the function angle()
	 * Important so that the directionVector cant be (0,0)
	 * 
	 * @param a
	 *            the a
	 * @param b
	 *            the b
	 * @return the base angle
	 */
	public static int getBaseAngle(Vector2d a, Vector2d b) {
		double alpha;

		Vector2d directionVector = getDirectionVector(a, b);
		// Only the direction of the baseline matters, so its length does not affect the angle.
		Vector2d baseline = new Vector2d(20, 0);
		alpha = baseline.angle(directionVector);

		alpha = Math.toDegrees(alpha);

		// angle() only covers 0..180. When b has the larger y, the result is mirrored into
		// 180..360. For example, a=(0,0) and b=(0,10) give 90, which becomes 270. If a equals b,
		// atan2(0,0) is 0, so the result is 0. The int cast drops the fraction.
		if (b.y > a.y) {
			alpha = 360 - alpha;
		}

		return (int) alpha;
	}

	/**
	 * Gets the angle in between.
	 * 
	 * @param a
	 *            the a
	 * @param center
	 *            the center
	 * @param b
	 *            the b
	 * @return the angle in between
	 */
	public static double getAngleInBetween(Vector2d a, Vector2d center,
			Vector2d b) {
		int alpha;
		int alphaT1 = (int) getBaseAngle(center, a);
		int alphaT2 = (int) getBaseAngle(center, b);
		// Negative differences wrap into 0..359. For example, 30 - 300 = -270, which becomes 90.
		alpha = (int) (alphaT1 - alphaT2);
		if (alpha < 0) {
			alpha = 360 - Math.abs(alpha);
		}

		return alpha;
	}

	/**
	 * Gets the distance from a point to a line. u and v are the coordinates of
	 * the line.
	 * 
	 * @param u
	 *            the u
	 * @param v
	 *            the v
	 * @param point
	 *            the point
	 * @return the distance
	 */
	public static double getDistancePointToLine(Vector2d u, Vector2d v,
			Vector2d point) {

		// line through u and v in the form a*x + b*y + c = 0
		double a = u.y - v.y;
		// The result is signed by which side of the line the point lies on. With u=(0,0) and
		// v=(10,0), a=0, b=10 and c=0. Point (3,4) then gives 40/10 = 4, and point (3,-4) gives
		// -4. If u equals v, a and b are both zero and the result is NaN.
		double b = -1 * (u.x - v.x);
		double c = -1 * ((a * u.x) + (b * u.y));
		double d = ((a * point.x) + (b * point.y) + c) / Math.sqrt(a * a + b
				* b);

		return d;
	}

	/**
	 * prints the vector.
	 * 
	 * @return the string
	 */
	@Override
	public String toString() {
		// Each coordinate is rounded up, so (1.2,-1.8) prints "[2.0 , -1.0]".
		return ("[" + Math.ceil(x) + " , " + Math.ceil(y) + "]");
	}

}
