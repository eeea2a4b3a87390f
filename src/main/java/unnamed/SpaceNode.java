package unnamed;

import org.scilab.forge.jlatexmath.InvalidUnitException;
import org.scilab.forge.jlatexmath.SpaceAtom;

/** A space of a width, height and depth in a unit (TeXConstants.UNIT_*). */
public class SpaceNode extends FormulaNode {
    private final SpaceAtom space;

    public SpaceNode(int unit, float width, float height, float depth) throws InvalidUnitException {
        space = new SpaceAtom(unit, width, height, depth);
    }

    @Override
    public RenderBox buildBox(RenderEnv env) {
        return new RenderBox(space.createBox(env.env));
    }
}
