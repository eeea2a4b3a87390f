package unnamed;

import org.scilab.forge.jlatexmath.Box;

/** A laid-out box of a formula: width, height above and depth below the baseline. */
public class RenderBox {
    public final Box box;

    public RenderBox(Box box) {
        this.box = box;
    }

    public float getWidth() {
        return box.getWidth();
    }

    public float getHeight() {
        return box.getHeight();
    }

    public float getDepth() {
        return box.getDepth();
    }
}
