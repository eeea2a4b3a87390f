package unnamed;

import org.scilab.forge.jlatexmath.HorizontalBox;

/** A box widened to the given width, placed by the alignment (TeXConstants.ALIGN_*). */
public class PaddedRowBox extends RenderBox {
    public PaddedRowBox(RenderBox box, float width, int alignment) {
        super(new HorizontalBox(box.box, width, alignment));
    }
}
