package unnamed;

import org.scilab.forge.jlatexmath.StrutBox;

/** An invisible box of the given width, height, depth and shift. */
public class EmptyBox extends RenderBox {
    public EmptyBox(float width, float height, float depth, float shift) {
        super(new StrutBox(width, height, depth, shift));
    }
}
