package app.json;

import java.io.IOException;

import com.google.gson.internal.bind.JsonTreeWriter;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.json.internal.Streams;

/**
 * Converts Java objects to and from JSON.
 *
 * <p>By default, type adapters do not handle nulls. To indicate that a type
 * adapter should operate on null values, either explicitly check for nulls in
 * the read and write methods, or use the {@linkplain #nullSafe() null-safe}
 * wrapper.
 */
public abstract class TypeAdapter<T> {
  
  /**
   * Reads one JSON value (an array, object, string, number, boolean or null) and converts it to a
   * Java object. Returns the converted object.
   *
   * @return the converted Java object. May be null.
   */
  public abstract T read(JsonReader in) throws IOException;
  
  /**
   * Returns a type adapter which works with {@code null} values that wraps
   * self:
   * <ul>
   *   <li>When writing, writes JSON {@code null} rather than invoking the
   *       {@code self}.
   *   <li>When reading, the adapter returns null rather than invoking
   *       {@code this}.
   * </ul>
   */
  public final TypeAdapter<T> nullSafe() {
    // The wrapper delegates to the enclosing adapter through TypeAdapter.this, so that adapter
    // never has to deal with nulls.
    return new TypeAdapter<T>() {
      @Override
      public T read(JsonReader reader) throws IOException {
        // The next token is checked before anything else is read, so a non-null value reaches the
        // wrapped read unconsumed.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          return null;
        }
        return TypeAdapter.this.read(reader);
      }
      
      @Override
      public void write(JsonWriter writer, T value) throws IOException {
        // A null value is never passed to the wrapped write.
        if (value == null) {
          writer.nullValue();
        } else {
          TypeAdapter.this.write(writer, value);
        }
      }
    };
  }
  
  /**
   * Writes one JSON value (an array, object, string, number, boolean or null)
   * for {@code value}.
   *
   * @param value the Java object to convert. May be null.
   */
  public abstract void write(JsonWriter out, T value) throws IOException;
  
  /**
   * Converts {@code value} to a tree of {@link JsonElement}s.
   *
   * @param value the Java object to convert. May be null.
   */
  public final JsonElement toJsonTree(T value) {
    try {
      JsonTreeWriter jsonWriter = new JsonTreeWriter();
      // Calls this adapter's own write, so a null value works only if this adapter handles nulls,
      // for example when it comes from nullSafe.
      write(jsonWriter, value);
      return Streams.fromGson(jsonWriter.get());
    } catch (IOException e) {
      // Wrapped so that callers of this method do not have to handle a checked IOException.
      throw new JsonIOException(e);
    }
  }
}
