package unnamed;

import org.scilab.forge.jlatexmath.InvalidUnitException;

/**
 * Node that stacks a base, a stretched delimiter and an optional script.
 */
public class FormulaBox extends FormulaNode {

    /**
     * The base node.
     */
    public final FormulaNode base;

    /**
     * The script node, set in superscript or subscript style.
     */
    public FormulaNode script;

    /**
     * Symbol whose name selects the delimiter.
     */
    public final SymbolNode metrics;

    /**
     * Space between the parts; its height is handed to the resulting box.
     */
    public final SpaceNode gap;

    /**
     * True if script is a superscript
     */
    public final boolean superscript;

    /**
     * Creates a FormulaBox with the specified arguments.
     *
     * @param base the base node
     * @param script the script node
     * @param metrics the symbol naming the delimiter
     * @param horizontalGapUnit the unit of the gap
     * @param horizontalGap the size of the gap
     * @param superscript true if the script is a superscript
     */
    public FormulaBox(FormulaNode base, FormulaNode script, SymbolNode metrics,
                      int horizontalGapUnit, float horizontalGap, boolean superscript) throws InvalidUnitException {
        type = 7;
        this.base = base;
        this.script = script;
        this.metrics = metrics;
        this.gap = new SpaceNode(horizontalGapUnit, 0f, horizontalGap, 0f);
        this.superscript = superscript;
    }

    /**
     * The base and script may be null, but metrics must not be.
     */
    @Override
    public RenderBox buildBox(RenderEnv env) {

        // an empty box stands in for a missing base
        RenderBox baseBox = base != null ? base.buildBox(env) : new EmptyBox(0.0f, 0.0f, 0.0f, 0.0f);

        // The delimiter is stretched to the base box's width.
        RenderBox delimiterBox = DelimiterBuilder.build(metrics.getName(), env, baseBox.getWidth());
        RenderBox scriptBox = script != null
                ? script.buildBox(superscript ? env.superscriptStyle() : env.subscriptStyle())
                : null;

        /*
         * The common size is the largest of:
         * - the base box
         * - the delimiter's height plus depth
         * - the script box
         */
        float height = maxHeight(baseBox, delimiterBox, scriptBox);
        // The base is padded only when the common size exceeds its width by more than 1e-7. This
        // keeps float rounding from adding padding.
        if (height - baseBox.getWidth() > 1e-07F) {
            baseBox = new PaddedRowBox(baseBox, height, 2);
        }
        // The delimiter is always wrapped to the common size, even when it already matches.
        PaddedColumnBox horizontalGapBox = new PaddedColumnBox(delimiterBox, height, 2);

        // The same threshold applies to the script, and this step is skipped when there is no
        // script.
        if ((scriptBox != null) && (height - scriptBox.getWidth() > 1e-07F)) {
            scriptBox = new PaddedRowBox(scriptBox, height, 2);
        }

        return new ScriptedDelimiterBox(
                baseBox, horizontalGapBox, scriptBox, gap.buildBox(env).getHeight(), superscript
        );
    }

    /**
     * Example: a base width of 10, a delimiter of height 6 plus depth 2 (8) and a script width of
     * 4 give 10. sBox may be null, but the other two may not.
     */
    public static float maxHeight(RenderBox bBox, RenderBox delimiterBox, RenderBox sBox) {
        float height = Math.max(bBox.getWidth(), delimiterBox.getHeight() + delimiterBox.getDepth());
        return sBox != null ? Math.max(height, sBox.getWidth()) : height;
    }

    /**
     * Replacing the script affects only later calls to buildBox.
     */
    public void setScript(FormulaNode script) {
        this.script = script;
    }

    public boolean isSuperscript() {
        return this.superscript;
    }
}
