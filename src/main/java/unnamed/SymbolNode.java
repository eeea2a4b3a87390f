/*
 * Wraps a jlatexmath symbol looked up by name, so that it can take part in the formula tree and
 * render as a box.
 */
package unnamed;

import org.scilab.forge.jlatexmath.SymbolAtom;

/** A named TeX symbol ("lbrace", "sum", …). */
public class SymbolNode extends FormulaNode {
    private final SymbolAtom symbol;

    public SymbolNode(String name) {
        symbol = SymbolAtom.get(name);
        // The node takes the symbol's atom type, so it is spaced like that symbol.
        type = symbol.type;
    }

    public String getName() {
        return symbol.getName();
    }

    @Override
    public RenderBox buildBox(RenderEnv env) {
        // A new box is built on each call, from the environment that the caller passes in.
        return new RenderBox(symbol.createBox(env.env));
    }
}
