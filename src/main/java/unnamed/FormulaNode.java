package unnamed;

import org.scilab.forge.jlatexmath.Atom;
import org.scilab.forge.jlatexmath.Box;
import org.scilab.forge.jlatexmath.TeXEnvironment;

/** A node of a formula tree; it lays itself out as a box (and so fits into a jlatexmath formula). */
public abstract class FormulaNode extends Atom {

    public abstract RenderBox buildBox(RenderEnv env);

    @Override
    public Box createBox(TeXEnvironment env) {
        return buildBox(new RenderEnv(env)).box;
    }
}
