/*
 * Holds one detected face: face and eye rectangles, point arrays and a confidence; toString prints
 * only the face rectangle.
 */
package cn.midaria.service.face;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceRegion {
	public Rect faceRect = new Rect();
	public Rect eyeRect = new Rect();

	public Point[] landmarks;
	public Point[] contourPoints;

	public float confidence;

	@Override
	public String toString() {
		return faceRect.toString();
	}
}
