package unnamed;

import org.scilab.forge.jlatexmath.OverUnderBox;

/** A base with a horizontal delimiter and an optional script stacked over (or under) it. */
public class ScriptedDelimiterBox extends RenderBox {
    public ScriptedDelimiterBox(RenderBox base, RenderBox delimiter, RenderBox script, float kern, boolean over) {
        super(new OverUnderBox(base.box, delimiter.box, script == null ? null : script.box, kern, over));
    }
}
