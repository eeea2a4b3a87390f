/*
 * Wraps a rendered box in a column that keeps the inner box's width and drawing. The given rest of
 * vertical room goes to its height, its depth or both, depending on the alignment.
 */
package unnamed;

import java.awt.Graphics2D;

import org.scilab.forge.jlatexmath.Box;
import org.scilab.forge.jlatexmath.TeXConstants;

/**
 * A box with extra room above and below: centred (ALIGN_CENTER) half above and half below, ALIGN_TOP
 * all below, ALIGN_BOTTOM all above.
 */
public class PaddedColumnBox extends RenderBox {
    public PaddedColumnBox(RenderBox box, float rest, int alignment) {
        super(new Column(box.box, rest, alignment));
    }

    private static final class Column extends Box {
        private final Box inner;

        Column(Box inner, float rest, int alignment) {
            this.inner = inner;
            width = inner.getWidth();
            // With rest 4 and ALIGN_CENTER, above is 2, so height and depth each grow by 2. Any
            // alignment other than centre or bottom puts all 4 into depth.
            float above = alignment == TeXConstants.ALIGN_CENTER ? rest / 2
                    : alignment == TeXConstants.ALIGN_BOTTOM ? rest : 0;
            height = inner.getHeight() + above;
            depth = inner.getDepth() + rest - above;
        }

        @Override
        public void draw(Graphics2D g2, float x, float y) {
            // The inner box is drawn at the same position; the padding only changes the measured
            // height and depth.
            inner.draw(g2, x, y);
        }

        @Override
        public int getLastFontId() {
            return inner.getLastFontId();
        }
    }
}
