package unnamed;

/** An action that takes one string. */
public interface StringCallback {
    void call(String value);
}
