package app.json;

import java.math.BigInteger;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.LazilyParsedNumber;

/**
 * A class representing a Json primitive value. A primitive value is either a String, a Java
 * primitive, or a Java primitive wrapper type.
 *
 */
public final class JsonPrimitive extends JsonElement {
  /**
   * Checked by isPrimitiveOrString with isAssignableFrom against the runtime class of the value.
   */
  private static final Class<?>[] PRIMITIVE_TYPES = {
      int.class, long.class, short.class, float.class, double.class, byte.class, boolean.class, char
      .class,
      Integer.class, Long.class, Short.class, Float.class, Double.class, Byte.class, Boolean.class,
      Character.class
  };
  /**
   * After setValue this is a String, a Number or a Boolean; getAsString relies on that for its
   * final cast.
   */
  private Object value;
  
  /**
   * Create a primitive containing a boolean value.
   *
   * @param bool the value to create the primitive with.
   */
  public JsonPrimitive(Boolean bool) {
    setValue(bool);
  }
  
  /**
   * Check whether the primitive contains an integral number.
   */
  private static boolean isIntegral(JsonPrimitive primitive) {
    // Only BigInteger and the fixed-width integer wrappers count; Float, Double and any other
    // Number type do not, and a numeric String is not a Number here.
    if (primitive.value instanceof Number) {
      Number number = (Number) primitive.value;
      return number instanceof BigInteger
          || number instanceof Long || number instanceof Integer
          || number instanceof Short || number instanceof Byte;
    }
    return false;
  }
  
  private static boolean isPrimitiveOrString(Object target) {
    if (target instanceof String) {
      return true;
    }
    
    // A null target reaches this call and throws NullPointerException, so the constructors do not
    // accept null.
    Class<?> classOfPrimitive = target.getClass();
    for (Class<?> standardPrimitive : PRIMITIVE_TYPES) {
      if (standardPrimitive.isAssignableFrom(classOfPrimitive)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Create a primitive using the specified Number.
   *
   * @param number the number to create the primitive with.
   */
  public JsonPrimitive(Number number) {
    setValue(number);
  }
  
  /**
   * Create a primitive using the specified String.
   *
   * @param string the string to create the primitive with.
   */
  public JsonPrimitive(String string) {
    setValue(string);
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    JsonPrimitive other = (JsonPrimitive) obj;
    if (value == null) {
      return (other.value == null);
    }
    // Integral values compare by long value, so Integer 1, Long 1 and Byte 1 are all equal.
    if (isIntegral(this) && isIntegral(other)) {
      return getAsNumber().longValue() == other.getAsNumber().longValue();
    }
    
    // Any other pair of numbers compares as doubles, so Integer 1 equals Double 1.0; a String "1"
    // never equals the number 1.
    if (value instanceof Number && other.value instanceof Number) {
      double a = getAsNumber().doubleValue();
      double b = other.getAsNumber().doubleValue();
      // two NaN values count as equal
      return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }
    
    return value.equals(other.value);
  }
  
  /**
   * convenience method to get this element as a boolean value.
   */
  public boolean getAsBoolean() {
    if (isBoolean()) {
      return getAsBooleanWrapper();
    } else {
      // Boolean.parseBoolean is true only for "true" in any case, so the number 1 or the string
      // "yes" gives false.
      return Boolean.parseBoolean(getAsString());
    }
  }
  
  /**
   * internal method
   */
  Boolean getAsBooleanWrapper() {
    return (Boolean) value;
  }
  
  /**
   * convenience method to get this element as a double value.
   *
   * @throws NumberFormatException if the value contained is not a valid double.
   */
  public double getAsDouble() {
    // A Boolean falls to the parse branch as "true" or "false" and throws NumberFormatException.
    return isNumber() ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
  }
  
  /**
   * convenience method to get this element as a integer value.
   *
   * @throws NumberFormatException if the value contained is not a valid int.
   */
  public int getAsInt() {
    // Numbers are narrowed, not range-checked: Double 3.9 gives 3 and Long 4294967297 gives 1.
    return isNumber() ? getAsNumber().intValue() : Integer.parseInt(getAsString());
  }
  
  /**
   * convenience method to get this element as a long value.
   *
   * @throws NumberFormatException if the value contained is not a valid long.
   */
  public long getAsLong() {
    return isNumber() ? getAsNumber().longValue() : Long.parseLong(getAsString());
  }
  
  /**
   * convenience method to get this element as a {@link Number}.
   */
  public Number getAsNumber() {
    // String values are wrapped again on every call instead of being converted once.
    return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
  }
  
  /**
   * convenience method to get this element as a String.
   */
  public String getAsString() {
    if (isNumber()) {
      return getAsNumber().toString();
    } else if (isBoolean()) {
      return getAsBooleanWrapper().toString();
    } else {
      // Reached only for String values, because setValue admits nothing else apart from numbers
      // and booleans.
      return (String) value;
    }
  }
  
  @Override
  public int hashCode() {
    if (value == null) {
      return 31;
    }
    
    // Integral values hash their long value the same way Long.hashCode does, matching the long
    // comparison in equals.
    if (isIntegral(this)) {
      long value = getAsNumber().longValue();
      return (int) (value ^ (value >>> 32));
    }
    if (value instanceof Number) {
      // doubleToLongBits maps every NaN to one bit pattern, so all NaNs hash alike, as equals
      // treats them as equal.
      long value = Double.doubleToLongBits(getAsNumber().doubleValue());
      return (int) (value ^ (value >>> 32));
    }
    return value.hashCode();
  }
  
  /**
   * returns true if this primitive is a Boolean.
   */
  public boolean isBoolean() {
    return value instanceof Boolean;
  }
  
  /**
   * returns true if this primitive is a Number.
   */
  public boolean isNumber() {
    return value instanceof Number;
  }
  
  /**
   * returns true if this primitive is a String.
   */
  public boolean isString() {
    return value instanceof String;
  }
  
  void setValue(Object primitive) {
    if (primitive instanceof Character) {
      // convert characters to strings since in JSON, characters are represented as a single
      // character string
      char c = (Character) primitive;
      primitive = String.valueOf(c);
    } else {
      // Character is handled first because it is turned into a String before storage.
      $Gson$Preconditions.checkArgument(primitive instanceof Number || isPrimitiveOrString(primitive));
    }
    this.value = primitive;
  }
}
