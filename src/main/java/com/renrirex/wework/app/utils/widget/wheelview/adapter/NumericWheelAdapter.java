package com.renrirex.wework.app.utils.widget.wheelview.adapter;

import android.content.Context;

import com.renrirex.app_fun.R;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.ResourceUtils;

/**
 * The numeric wheel adapter
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    
    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;
    
    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;

	// Values
	private int minValue;
	private int maxValue;
	
	// format
	private String format;
	
	/**
	 * Constructor
	 * @param context the current context
	 */
	public NumericWheelAdapter(Context context) {
	    this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }
	
    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, R.layout.item_mobile_otp_number,R.id.item_mobile_otp_tv_value);
    	// Tablets take the text size from a dimension resource, and phones use a fixed size.
    	if(DeviceUtils.isAndroidTablet()){
            setTextSize(ResourceUtils.getDimensionInPx(com.renrirex.sdk.R.dimen.font_12));
        }else{
            setTextSize(148.0F);
    	}
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Index 0 maps to minValue. With minValue 5, index 3 shows 5 + 3 = 8.
            int value = minValue + index;
            // With no format the plain decimal is shown. A format such as "%02d" turns 8 into
            // "08".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
    	// Count includes both ends, so the default range 0..9 gives 10 items. With maxValue below
    	// minValue the count is zero or negative, and getItemText then returns null for every
    	// index.
    	return maxValue - minValue + 1;
    }
}
