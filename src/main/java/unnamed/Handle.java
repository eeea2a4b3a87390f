package unnamed;

/** A handle identified by its key: two handles with equal keys are equal. */
public final class Handle {
    public final Object key;

    public Handle(Object key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Handle && key.equals(((Handle) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
