/*
 * Holds the picker's selection limits: at most 9 items and at least 1 by default, plus a
 * compression value of 512. The setters accept any int without range or max-versus-min checks.
 */
package com.renrirex.feature.common.selector;

public class SelectorOptions {
    private int max = 9;    //最多选择
    private int min = 1;    //最少选择
    private int compression = 512;  //图片压缩

    public int getCompression() {
        return compression;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public void setCompression(int compression) {
        this.compression = compression;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
