/*
 * Exposes a list of points to the NativePointsPager base through a ListWindow: get passes offset
 * and limit to ListWindow.subList, and size reports the window's size.
 */
package com.pspdfkit.framework;

import android.graphics.PointF;

import com.pspdfkit.framework.jni.NativePointsPager;

import java.util.ArrayList;
import java.util.List;

public class PointListPager extends NativePointsPager {

    private final ListWindow<PointF> points;

    public PointListPager(List<PointF> points) {
        super();
        this.points = new ListWindow<>(points);
    }

    @Override
    public ArrayList<PointF> get(int offset, int limit) {
        return points.subList(offset, limit);
    }

    @Override
    public int size() {
        return points.size();
    }

}
