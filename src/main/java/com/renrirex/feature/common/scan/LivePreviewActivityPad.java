/*
 * Declares a subclass that keeps every behavior of LivePreviewActivity unchanged.
 */
package com.renrirex.feature.common.scan;

public class LivePreviewActivityPad extends LivePreviewActivity {
}
