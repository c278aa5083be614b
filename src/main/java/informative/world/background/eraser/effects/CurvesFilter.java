package informative.world.background.eraser.effects;

public class CurvesFilter {
	private Curve[] curves;

	/**
	 * Red, green and blue, in that order.
	 */
	public void setCurves(Curve[] curves) {
		this.curves = curves;
	}

	/**
	 * The pixels with each colour channel mapped through its curve; alpha is kept.
	 */
	public int[] filter(int[] pixels, int width, int height) {
		return Utils.mapChannels(pixels, makeTable(curves[0]), makeTable(curves[1]),
				makeTable(curves[2]));
	}

	/**
	 * Linear between the control points, flat beyond the first and the last.
	 */
	private int[] makeTable(Curve curve) {
		int[] table = new int[256];
		int k = 0;
		for (int i = 0; i < 256; i++) {
			float v = i / 255f;
			while (k < curve.x.length - 2 && v > curve.x[k + 1])
				k++;
			float t = (v - curve.x[k]) / (curve.x[k + 1] - curve.x[k]);
			t = Math.max(0f, Math.min(1f, t));
			float y = curve.y[k] + t * (curve.y[k + 1] - curve.y[k]);
			table[i] = Utils.clamp(Math.round(y * 255));
		}
		return table;
	}
}
