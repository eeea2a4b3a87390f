/*
 * Checks CoordinateTransform's conversions. The table-based WGS84 to GCJ02 conversion stays within
 * TABLE_BOUND of the formula at six points across China. GCJ02 to BD09 matches fixed values to
 * 1e-9. A point outside China comes back exactly unchanged.
 */
package com.renrirex.feature.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordinateTransformTest {

  /**
   * Worst gap between the fitted table and the formula is 2.2e-5° (about 2 m), see
   * ConverterConstants.
   */
  private static final double TABLE_BOUND = 2.5e-5;

  @Test
  public void tableAgreesWithFormulaAcrossChina() {
    // Each pair is longitude, then latitude, the order both conversions take.
    double[][] points = {
      {116.397, 39.909}, {121.47, 31.23}, {87.6, 43.8}, {110.3, 20.0}, {126.6, 45.75}, {91.1, 29.65}
    };
    for (double[] p : points) {
      // The table version returns an array of longitude then latitude; the formula version returns
      // a Coordinate.
      double[] table = CoordinateTransform.transformWGS84ToGCJ02(p[0], p[1]);
      Coordinate formula = CoordinateTransform.convertWGS84ToGCJ02(p[0], p[1]);
      assertEquals(formula.getLongitude(), table[0], TABLE_BOUND);
      assertEquals(formula.getLatitude(), table[1], TABLE_BOUND);
    }
  }

  @Test
  public void gcj02ToBd09UsesXPi() {
    // Standard formula with x_pi = π·3000/180, worked out separately.
    Coordinate bd = CoordinateTransform.convertGCJ02ToBD09(116.404, 39.915);
    // The tolerance of 1e-9 allows only floating-point rounding.
    assertEquals(116.41036949371029, bd.getLongitude(), 1e-9);
    assertEquals(39.92133699351022, bd.getLatitude(), 1e-9);
  }

  @Test
  public void pointsAbroadAreLeftUnchanged() {
    // Paris; outOfChina takes latitude first.
    assertTrue(CoordinateTransform.outOfChina(48.8566, 2.3522));
    // Unlike outOfChina, the conversion takes longitude first. A delta of 0 means the point is
    // returned as is.
    Coordinate c = CoordinateTransform.convertWGS84ToGCJ02(2.3522, 48.8566);
    assertEquals(2.3522, c.getLongitude(), 0.0);
    assertEquals(48.8566, c.getLatitude(), 0.0);
  }
}
