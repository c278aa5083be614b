/*
 * Turns each pixel grey and keeps its alpha, through PointFilter's per-pixel filterRGB hook.
 */
package informative.world.background.eraser.effects;

public class GrayscaleFilter extends PointFilter {

    public GrayscaleFilter() {
        canFilterIndexColorModel = true;
    }

    @Override
    public int filterRGB(int x, int y, int rgb) {
        int a = rgb & 0xff000000;
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        // Luma weights of about .299, .587 and .114 in 8-bit fixed point
        rgb = (r * 77 + g * 151 + b * 28) >> 8;
        // The weights sum to 256, so white (255, 255, 255) stays 255 after the shift.
        return a | (rgb << 16) | (rgb << 8) | rgb;
    }

    @Override
    public String toString() {
        return "Colors/Grayscale";
    }
}
