/*
 * Converts between two JSON trees. write walks this package's element tree depth-first and emits
 * it through Gson's JsonWriter, while fromGson rebuilds a Gson tree as this package's elements.
 * Both methods recurse into arrays and objects, keep the order their iterators give, and treat a
 * Java null the same as a JSON null.
 */
package app.json.internal;

import java.io.IOException;
import java.util.Map;

import com.google.gson.stream.JsonWriter;

import app.json.JsonArray;
import app.json.JsonElement;
import app.json.JsonObject;
import app.json.JsonPrimitive;
import app.json.JsonNull;

/**
 * Writes this package's element trees with Gson's stream writer, and turns Gson's trees into them.
 */
public final class Streams {
  /**
   * Holds only static methods, so no instances are made.
   */
  private Streams() {
  }

  /**
   * Writes the JSON element to the writer, recursively.
   */
  public static void write(JsonElement element, JsonWriter writer) throws IOException {
    // A null slot is written as a JSON null, so an array holding null keeps its length.
    if (element == null || element.isJsonNull()) {
      writer.nullValue();
    } else if (element.isJsonPrimitive()) {
      JsonPrimitive primitive = element.getAsJsonPrimitive();
      // Numbers are tested first, then booleans; any other primitive is written as a string.
      if (primitive.isNumber()) {
        writer.value(primitive.getAsNumber());
      } else if (primitive.isBoolean()) {
        writer.value(primitive.getAsBoolean());
      } else {
        writer.value(primitive.getAsString());
      }
    } else if (element.isJsonArray()) {
      writer.beginArray();
      for (JsonElement e : element.getAsJsonArray()) {
        write(e, writer);
      }
      writer.endArray();
    } else {
      writer.beginObject();
      for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
        writer.name(e.getKey());
        write(e.getValue(), writer);
      }
      writer.endObject();
    }
  }

  /**
   * Converts a tree built by Gson (for example by its JsonTreeWriter) to this package's elements.
   */
  public static JsonElement fromGson(com.google.gson.JsonElement element) {
    // Every Gson null becomes the shared JsonNull.INSTANCE.
    if (element == null || element.isJsonNull()) {
      return JsonNull.INSTANCE;
    }
    if (element.isJsonPrimitive()) {
      com.google.gson.JsonPrimitive primitive = element.getAsJsonPrimitive();
      if (primitive.isNumber()) {
        return new JsonPrimitive(primitive.getAsNumber());
      }
      if (primitive.isBoolean()) {
        return new JsonPrimitive(primitive.getAsBoolean());
      }
      return new JsonPrimitive(primitive.getAsString());
    }
    if (element.isJsonArray()) {
      JsonArray array = new JsonArray();
      for (com.google.gson.JsonElement e : element.getAsJsonArray()) {
        // For example, the Gson array [1, true, "a", null] becomes a number, a boolean and a
        // string primitive followed by JsonNull.
        array.add(fromGson(e));
      }
      return array;
    }
    JsonObject object = new JsonObject();
    for (Map.Entry<String, com.google.gson.JsonElement> e : element.getAsJsonObject().entrySet()) {
      object.add(e.getKey(), fromGson(e.getValue()));
    }
    return object;
  }
}
