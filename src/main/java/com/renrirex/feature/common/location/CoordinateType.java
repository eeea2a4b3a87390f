package com.renrirex.feature.common.location;

/**
 * Coordinate systems a caller may ask for. The name is what goes back to JavaScript.
 */
public enum CoordinateType {
  WGS84,
  GCJ02,
  BD09;

  /**
   * Returns the constant whose name equals type exactly (callers upper-case it first), or null
   * for null or an unknown name.
   */
  public static CoordinateType parse(String type) {
    if (type == null) {
      return null;
    }
    for (CoordinateType value : values()) {
      if (value.name().equals(type)) {
        return value;
      }
    }
    return null;
  }
}
