/*
 * An empty model type with no fields or methods, so its instances carry no data.
 */
package com.tencent.wework.common.model;

public class DocForwardParams {
}
