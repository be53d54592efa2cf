package app.convert;

/**
 * Converts a value of type T to its text form.
 */
public interface StringConverter<T> {
    String convert(T value);
}
