package com.renrirex.feature.common.location;

/**
 * A longitude/latitude pair in degrees. The constructor takes longitude first.
 */
public class Coordinate {

  private final double longitude;

  private final double latitude;

  public Coordinate(double longitude, double latitude) {
    this.longitude = longitude;
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public double getLatitude() {
    return latitude;
  }
}
