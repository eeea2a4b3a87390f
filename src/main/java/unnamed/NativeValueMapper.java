package unnamed;

// Converts values for a given native type.
public interface NativeValueMapper {
    // The native type this mapper handles
    Class<?> nativeType();

    // Converts the given value using the supplied context
    Object transform(Object value, ConversionContext context);
}
