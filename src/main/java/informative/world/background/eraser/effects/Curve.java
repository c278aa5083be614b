package informative.world.background.eraser.effects;

/**
 * Control points of a tone curve, from 0 to 1, x rising.
 */
public class Curve {
	public float[] x;
	public float[] y;

	public Curve() {
	}

	public Curve(float[] x, float[] y) {
		this.x = x;
		this.y = y;
	}
}
