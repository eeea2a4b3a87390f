/*
 * Turns a numeric month label, "1" through "12", into the matching localized month name from
 * string resources, as a picker item rule. ZH_MONS and I18N_MONS are parallel arrays paired by
 * index, and any label that matches no entry is returned unchanged.
 */
package com.tencent.mm.picker.adapter;

import android.content.Context;

import com.tencent.mm.picker.base.adapter.ICustomGetItemRule;
import com.tencent.mm.uikit.R;

import unnamed.Preconditions;

public class I18nLangMonthRule implements ICustomGetItemRule
{
    private Context ctx;
    private final String[] ZH_MONS;
    private byte _hellAccFlag_;
    private final int[] I18N_MONS;
    
    public I18nLangMonthRule(final Context ctx) {
        this.ZH_MONS = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
        this.I18N_MONS = new int[] { R.string.picker_time_jan, R.string.picker_time_feb, R.string.picker_time_mar, R.string.picker_time_apr, R.string.picker_time_may, R.string.picker_time_jun, R.string.picker_time_jul, R.string.picker_time_aug, R.string.picker_time_sept, R.string.picker_time_oct, R.string.picker_time_nov, R.string.picker_time_dec };
        this.ctx = ctx;
    }
    
    @Override
    public String follow(final String s) {
        // Both arrays must hold 12 entries in the same order, because the index found in ZH_MONS
        // selects the resource in I18N_MONS.
        Preconditions.checkLength(12, this.ZH_MONS.length);
        Preconditions.checkLength(12, this.I18N_MONS.length);
        for (int i = 0; i < this.ZH_MONS.length; ++i) {
            // Matching is exact string equality: "3" yields the picker_time_mar string, while "03"
            // or " 3" matches nothing and is returned as is.
            if (s.equals(this.ZH_MONS[i])) {
                return this.ctx.getResources().getString(this.I18N_MONS[i]);
            }
        }
        return s;
    }
}
