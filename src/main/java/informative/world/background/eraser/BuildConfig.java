package informative.world.background.eraser;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
