// Stand-in for the not-served MPAndroidChart class com.github.mikephil.charting.charts.LineChart.
// A plain View with only the members the app calls: GraphItemBinding uses it as a field type and
// layout inflation needs the (Context, AttributeSet) constructor; no chart method is called.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
