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
		int[] red = makeTable(curves[0]);
		int[] green = makeTable(curves[1]);
		int[] blue = makeTable(curves[2]);
		int[] result = new int[width * height];
		for (int i = 0; i < result.length; i++) {
			int rgb = pixels[i];
			result[i] = (rgb & 0xff000000) | (red[(rgb >> 16) & 0xff] << 16)
					| (green[(rgb >> 8) & 0xff] << 8) | blue[rgb & 0xff];
		}
		return result;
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
