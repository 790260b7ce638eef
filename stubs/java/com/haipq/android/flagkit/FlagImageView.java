// Stand-in for FlagKit's FlagImageView (flag artwork per country): an ImageView that shows a plain
// placeholder for each code, one solid colour per country, described by its code.
package com.haipq.android.flagkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FlagImageView extends AppCompatImageView {
    public FlagImageView(Context context) {
        super(context);
    }

    public FlagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountryCode(String countryCode) {
        float hue = (countryCode.toUpperCase().hashCode() & 0x7fffffff) % 360;
        setImageDrawable(new ColorDrawable(Color.HSVToColor(new float[] {hue, 0.6f, 0.8f})));
        setContentDescription(countryCode);
    }
}
