package app.json;

import java.io.IOException;
import java.io.StringWriter;

import app.json.internal.Streams;
import com.google.gson.stream.JsonWriter;

/**
 * A class representing an element of Json. It could either be a {@link JsonObject}, a {@link
 * JsonArray}, a {@link JsonPrimitive} or a {@link JsonNull}.
 */
public abstract class JsonElement {
  
  /**
   * Returns this element as a {@link JsonArray}.
   *
   * @throws IllegalStateException if this element is not a {@link JsonArray}.
   */
  public JsonArray getAsJsonArray() {
    // The check uses instanceof, so any JsonArray subclass also passes and is returned unchanged.
    if (isJsonArray()) {
      return (JsonArray) this;
    }
    // Building the message calls toString, which serializes this whole element, so the cost grows
    // with the tree.
    throw new IllegalStateException("Not a JSON Array: " + this);
  }
  
  /**
   * Convenience method to get this element as a {@link JsonObject}.
   *
   * @throws IllegalStateException if the element is of another type.
   */
  public JsonObject getAsJsonObject() {
    if (isJsonObject()) {
      return (JsonObject) this;
    }
    throw new IllegalStateException("Not a JSON Object: " + this);
  }
  
  /**
   * Convenience method to get this element as a {@link JsonPrimitive}.
   *
   * @throws IllegalStateException if the element is of another type.
   */
  public JsonPrimitive getAsJsonPrimitive() {
    if (isJsonPrimitive()) {
      return (JsonPrimitive) this;
    }
    throw new IllegalStateException("Not a JSON Primitive: " + this);
  }
  
  /**
   * Convenience method to check if this member is a {@link JsonArray}.
   */
  
  public boolean isJsonArray() {
    return this instanceof JsonArray;
  }
  
  /**
   * Provides a check for verifying if this element represents a {@code null} value.
   */
  
  public boolean isJsonNull() {
    return this instanceof JsonNull;
  }
  
  /**
   * Convenience method to check if this member is a {@link JsonObject}.
   */
  
  public boolean isJsonObject() {
    return this instanceof JsonObject;
  }
  
  /**
   * Convenience method to check if this member is a {@link JsonPrimitive}.
   */
  
  public boolean isJsonPrimitive() {
    return this instanceof JsonPrimitive;
  }
  
  @Override
  public String toString() {
    // Serializes the element through the same path as stream output, so toString gives the
    // element's JSON text rather than an object identity.
    try {
      StringWriter stringWriter = new StringWriter();
      JsonWriter jsonWriter = new JsonWriter(stringWriter);
      jsonWriter.setLenient(true);
      Streams.write(this, jsonWriter);
      return stringWriter.toString();
    } catch (IOException e) {
      // Writing into a StringWriter does no real I/O, so an IOException here is treated as
      // impossible rather than passed to the caller.
      throw new AssertionError(e);
    }
  }
  
  
}
