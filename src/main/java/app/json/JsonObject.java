package app.json;

import java.util.Map;
import java.util.Set;

import com.google.gson.internal.LinkedTreeMap;

/**
 * A class representing an object type in Json. An object consists of name-value pairs where names
 * are strings, and values are any other type of {@link JsonElement}. This allows for a creating a
 * tree of JsonElements. Members can be added using the {@code add(String, JsonElement)} method.
 *
 * <p>
 * This class does not support duplicate member names. If non-distinct member names are added, then
 * the last added member will replace the old one.
 *
 */
public final class JsonObject extends JsonElement {
  /**
   * Holds the name-value pairs; equals and hashCode both work on this map alone.
   */
  private final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();
  
  @Override
  public boolean equals(Object o1) {
    // Two objects are equal when their member maps are equal, independent of identity.
    return (o1 == this) || (o1 instanceof JsonObject && ((JsonObject) o1).members.equals(members));
  }
  
  /**
   * Adds a member, which is a name-value pair, to self. The name must be a String, but the value
   * can be an arbitrary JsonElement, thereby allowing you to build a full tree of JsonElements
   * rooted at this node. A {@code null} value is stored as {@link JsonNull}.
   *
   * @param property name of the member.
   * @param value    the member object.
   */
  public void add(String property, JsonElement value) {
    // Since add is the only way members are added here, a member value is never a Java null and
    // readers of entrySet need not check for it.
    if (value == null) {
      value = JsonNull.INSTANCE;
    }
    members.put(property, value);
  }
  
  @Override
  public int hashCode() {
    // Uses the same map as equals, so equal objects always hash equal.
    return members.hashCode();
  }
  
  /**
   * Returns a set of members of this object.
   */
  public Set<Map.Entry<String, JsonElement>> entrySet() {
    return members.entrySet();
  }
}
