package unnamed;

/**
 * Receives one result.
 */
public interface DataCallback<T> {
    void call(T data);
}
