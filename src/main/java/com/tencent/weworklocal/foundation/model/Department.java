/*
 * Declares an empty public class, holding no fields or methods beyond Object's.
 */
package com.tencent.weworklocal.foundation.model;

public class Department {
}
