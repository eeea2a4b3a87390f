/*
 * Converts longitude and latitude between WGS-84 (raw GPS), GCJ-02 and BD-09. convertWGS84ToGCJ02
 * and the private transform add the same offset: polynomial and sine terms from transformLat and
 * transformLon around 105°E, 35°N, turned into degrees with the semi-major axis and eccentricity
 * constants. Points for which outOfChina is true are returned unchanged. BD-09 is reached by
 * chaining WGS-84 to GCJ-02 to BD-09, and convertGCJ02ToGPS84 inverts the offset approximately.
 * transformWGS84ToGCJ02 is a separate variant that takes its coefficients per grid cell from
 * ConverterConstants.
 */
package com.renrirex.feature.common.location;

import com.renrirex.xm.log.XLog;

public class CoordinateTransform {

  private static final String TAG = "CoordinateConvert";
  //长半轴
  private static final double semiMajorAxis = 6378245.0;

  //第一偏心率平方
  private static final double eccentricitySquared = 0.00669342162296594323;

  private static final double pi = 3.14159265358979324;

  /**
   * Only the BD-09 step uses this scale.
   */
  private static final double x_pi = pi * 3000.0 / 180.0;

  /**
   * @param gcjlon 经度
   * @param gcjlat 维度
   * @return 百度经纬度
   */
  public static Coordinate convertGCJ02ToBD09(double gcjlon, double gcjlat) {
    // BD-09 step: slightly perturbs radius and angle using x_pi = π·3000/180, then shifts by 0.0065
    // in longitude and 0.006 in latitude. There is no range check, so any input is shifted.
    double x = gcjlon, y = gcjlat;
    double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
    double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
    double bd_lat = z * Math.sin(theta) + 0.006;
    double bd_lon = z * Math.cos(theta) + 0.0065;
    return new Coordinate(bd_lon, bd_lat);
  }


  /**
   * @param wgslon 经度
   * @param wgslat 维度
   * @return 百度经纬度
   */
  public static Coordinate convertWGS84ToBD09(double wgslon, double wgslat) {
    // The input first gets the GCJ-02 offset. Outside the outOfChina box that step returns the
    // point unchanged, but the BD-09 shift is still applied.
    Coordinate coordinate = convertWGS84ToGCJ02(wgslon, wgslat);
    return convertGCJ02ToBD09(coordinate.getLongitude(), coordinate.getLatitude());
  }


  /**
   * 将GPS设备采集的原始GPS坐标转换成火星坐标系（GCJ-02）
   *
   * @param wgslon wgs84经度
   * @param wgslat wgs84维度
   */
  public static Coordinate convertWGS84ToGCJ02(double wgslon, double wgslat) {
    // Local copies of the class constants, with a longer π literal.
    final double PI = 3.1415926535897932384626;
    final double a = 6378245.0;//长半轴
    final double ee = 0.00669342162296594323; //  ee: 偏心率平方

    // outOfChina takes latitude first, while this method takes longitude first.
    if (outOfChina(wgslat, wgslon)) {
      XLog.i(TAG, "GPS84ToGCJ02：国外的坐标不做处理");
      return new Coordinate(wgslon, wgslat);
    }
    XLog.i(TAG, "GPS84ToGCJ02：处理国内的坐标");
    // Offsets are measured from 105°E, 35°N. For example, input (116.4, 39.9) gives x = 11.4 and y
    // = 4.9.
    double dlat = transformLat(wgslon - 105.0, wgslat - 35.0);
    double dlon = transformLon(wgslon - 105.0, wgslat - 35.0);
    double radlat = wgslat / 180.0 * PI;
    double magic = Math.sin(radlat);
    magic = 1 - ee * magic * magic;
    double sqrtmagic = Math.sqrt(magic);
    // magic is 1 − e²·sin²φ. Dividing by a(1−e²)/magic^1.5 and by a/√magic·cosφ, then multiplying
    // by 180/π, turns the offsets into degrees of latitude and longitude.
    dlat = (dlat * 180.0) / ((a * (1 - ee)) / (magic * sqrtmagic) * PI);
    dlon = (dlon * 180.0) / (a / sqrtmagic * Math.cos(radlat) * PI);
    double tmplat = wgslat + dlat;
    double tmplon = wgslon + dlon;
    return new Coordinate(tmplon, tmplat);
  }

  /**
   * Adds the same offset as convertWGS84ToGCJ02, but without logging and using the class
   * constants. It is an instance method, so only instance callers such as convertGCJ02ToGPS84
   * reach it.
   */
  private Coordinate transform(double wgsLng, double wgsLat) {
    if (outOfChina(wgsLat, wgsLng)) {
      return new Coordinate(wgsLng, wgsLat);
    }
    double dLat = transformLat(wgsLng - 105.0, wgsLat - 35.0);
    double dLng = transformLon(wgsLng - 105.0, wgsLat - 35.0);
    double radLat = wgsLat / 180.0 * pi;
    double magic = Math.sin(radLat);

    magic = 1 - eccentricitySquared * magic * magic;
    double sqrtMagic = Math.sqrt(magic);

    //conversion
    double mgLat = wgsLat + dLat * 180.0 / (((semiMajorAxis * (1 - eccentricitySquared))
      / (magic * sqrtMagic)) * pi);
    double mgLon = wgsLng + dLng * 180.0 / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);

    return new Coordinate(mgLon, mgLat);
  }


  /**
   * Takes x = lon − 105 and y = lat − 35 and returns a quadratic base plus groups of sine terms,
   * each group scaled by 2/3. At x = 0, y = 0 every sine is 0, so the result is −100.
   */
  private static double transformLat(double x, double y) {
    double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(
      Math.abs(x));
    ret +=
      (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
    ret +=
      (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
    ret +=
      (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
    return ret;
  }

  /**
   * Longitude counterpart of transformLat. At x = 0, y = 0 it returns 300, and all of its sine
   * terms depend only on x.
   */
  private static double transformLon(double x, double y) {
    double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
    ret +=
      (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
    ret +=
      (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
    ret +=
      (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
    return ret;
  }

  public static double[] transformWGS84ToGCJ02(double wgsLng, double wgsLat) {
    //从WGS84坐标系变换到GCJ2坐标系
    double gcjLng = wgsLng;
    double gcjLat = wgsLat;
    double[] dd = new double[2];
    // Each 3° of longitude from 71° moves 19 cells, plus one cell per 3° of latitude. For example,
    // (116.4, 39.9) gives (int)(45.4/3) = 15, then 15·19 = 285, plus (int)13.3 = 13, so the index
    // is 298. An index outside CONVERSION_KEY throws ArrayIndexOutOfBoundsException.
    int index = (int) ((wgsLng - 71.0) / 3.0) * 19 + (int) (wgsLat / 3.0);
    double a = ConverterConstants.CONVERSION_KEY[index][0];
    double b = ConverterConstants.CONVERSION_KEY[index][1];
    double c = ConverterConstants.CONVERSION_KEY[index][2];
    double d = ConverterConstants.CONVERSION_KEY[index][3];
    double e = ConverterConstants.CONVERSION_KEY[index][4];
    double f = ConverterConstants.CONVERSION_KEY[index][5];
    double g = ConverterConstants.CONVERSION_KEY[index][6];
    double h = ConverterConstants.CONVERSION_KEY[index][7];
    double j = ConverterConstants.CONVERSION_KEY[index][8];
    // The sine terms use offsets from 105°E, 35°N, as transformLat and transformLon do.
    double wgsLngPrev = wgsLng - 105.0;
    double wgsLatPrev = wgsLat - 35.0;
    // Each component is a linear term from the table plus five sine terms weighted by 2/3,
    // multiplied by a latitude-dependent scale also taken from the table.
    gcjLng += (a * wgsLng + b * wgsLat + c + (transform(150.0, 15.0, wgsLngPrev) + transform(40.0, 60.0, wgsLngPrev) + transform(20.0, 180.0, wgsLngPrev) + transform(20.0, 360.0, wgsLngPrev) + transform(20.0, 1080.0, wgsLngPrev)) * (2.0 / 3.0)) * (d * wgsLat / 1000000000.0 + e / 1000000.0);
    gcjLat += (f * wgsLng + g * wgsLat + h + (transform(160.0, 15.0, wgsLatPrev) + transform(40.0, 60.0, wgsLatPrev) + transform(20.0, 180.0, wgsLatPrev) + transform(20.0, 360.0, wgsLngPrev) + transform(20.0, 1080.0, wgsLngPrev)) * (2.0 / 3.0)) * (j * wgsLat / 1000000000.0 + 0.0000090539664);
    dd[0] = gcjLng;
    dd[1] = gcjLat;
    return dd;
  }


  /**
   * GCJ-02 to WGS-84 火星坐标系转原始GPS坐标
   */
  public Coordinate convertGCJ02ToGPS84(double gcjLng, double gcjLat) {
    // The offset is evaluated at the GCJ-02 point in place of the unknown WGS-84 point, so wgs =
    // 2·gcj − transform(gcj). The error is the difference between the offsets at the two points.
    Coordinate coordinate = transform(gcjLng, gcjLat);
    double wgsLng = gcjLng * 2 - coordinate.getLongitude();
    double wgsLat = gcjLat * 2 - coordinate.getLatitude();
    return new Coordinate(wgsLng, wgsLat);
  }


  /**
   * Multiplies by π/180, so y·z is taken as degrees and the result is x·sin(y·z°).
   */
  private static double transform(double x, double y, double z) {
    return x * Math.sin(y * z * 0.0174532925199433);
  }


  /**
   * A plain box test: a point is inside only when longitude is within 72.004–137.8347 and latitude
   * is within 0.8293–55.8271. For example, lat 39.9, lon 116.4 returns false.
   */
  public static boolean outOfChina(double lat, double lon) {
    return (lon < 72.004 || lon > 137.8347) || ((lat < 0.8293 || lat > 55.8271) || false);
  }
}
