package unnamed;

import org.scilab.forge.jlatexmath.DefaultTeXFont;
import org.scilab.forge.jlatexmath.TeXEnvironment;

/** The style and font a formula node is laid out in (jlatexmath's TeXEnvironment). */
public class RenderEnv {
    public final TeXEnvironment env;

    public RenderEnv(TeXEnvironment env) {
        this.env = env;
    }

    /** A style (TeXConstants.STYLE_*) at a font size in points. */
    public RenderEnv(int style, float size) {
        this(new TeXEnvironment(style, new DefaultTeXFont(size)));
    }

    public RenderEnv superscriptStyle() {
        return new RenderEnv(env.supStyle());
    }

    public RenderEnv subscriptStyle() {
        return new RenderEnv(env.subStyle());
    }
}
