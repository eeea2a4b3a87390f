package unnamed;

import org.scilab.forge.jlatexmath.DelimiterFactory;

/** Builds a delimiter symbol stretched to at least the given size. */
public final class DelimiterBuilder {
    private DelimiterBuilder() {
    }

    public static RenderBox build(String symbolName, RenderEnv env, float minSize) {
        return new RenderBox(DelimiterFactory.create(symbolName, env.env, minSize));
    }
}
