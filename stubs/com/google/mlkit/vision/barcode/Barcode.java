/*
 * Stand-in for ML Kit's Barcode (com.google.mlkit:barcode-scanning), which no registry here serves.
 * It carries what a decoder found: the raw text and where it lies in the image. The app's
 * BarcodeScannerProcessor fills it from ZXing's results.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

public class Barcode {

    private final String rawValue;
    private final Rect boundingBox;

    public Barcode(String rawValue, Rect boundingBox) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
