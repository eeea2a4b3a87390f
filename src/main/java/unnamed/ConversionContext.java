package unnamed;

/** What a NativeValueMapper converts a value within. */
public interface ConversionContext {
}
