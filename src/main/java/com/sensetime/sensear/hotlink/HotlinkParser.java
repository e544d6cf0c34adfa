/*
 * Keeps named polygons loaded from JSON and reports which one holds a touch point once that point
 * is rescaled into their coordinate space. loadRegions rebuilds the table. findRegion maps the
 * point with mapPoint, then tests each polygon through containsPoint, isPointInTriangle and cross.
 * Both public methods lock on the regions map, so loading and lookup may run on different threads.
 */
package com.sensetime.sensear.hotlink;

import android.graphics.Point;
import android.graphics.PointF;

import com.sensetime.sensear.api.ApiKeys;
import com.sensetime.sensear.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotlinkParser {

    /**
     * Maps each region name to its points; every access locks on this map.
     */
    private Map<String, ArrayList<PointF>> regions = new HashMap<>();

    private float cross(PointF p1, PointF p2, PointF p3)//叉积
    {
        return (p1.x - p3.x) * (p2.y - p3.y) - (p2.x - p3.x) * (p1.y - p3.y);
    }

    private int isPointInTriangle(PointF[] triangle, PointF point)//判断点point是否在三角形triangle内
    {
        // For each edge (triangle[i], triangle[i+1]), this compares the cross-product sign for the
        // point with the sign for the third vertex. The first positive product returns 0;
        // otherwise the method returns 1.
        for (int i = 0; i < 3; i++) {
            float cp1 = cross(point, triangle[i], triangle[(i + 1) % 3]);
            float cp2 = cross(point, triangle[(i + 2) % 3], triangle[(i + 1) % 3]);
            if ((cp1 * cp2) > 0)
                return 0;
        }
        return 1;
    }

    private void mapPoint(float xSrc, float ySrc, float xScale, float yScale, int xOffset,
                          int yOffset, PointF outPoint) {
        // The offset is removed before scaling: xSrc 300, xOffset 60 and xScale 0.5 give 120.
        outPoint.x = (xSrc - xOffset) * xScale;
        outPoint.y = (ySrc - yOffset) * yScale;
    }

    // Tests the point against the triangle strip (i, i + 1, i + 2) formed by the polygon's points
    private boolean containsPoint(ArrayList<PointF> polygon, float x, float y) {
        PointF t[] = new PointF[3];
        PointF p = new PointF();
        p.x = x;
        p.y = y;

        int size = polygon.size();
        // Windows run from i = 0 to size - 3. Four points test (0,1,2) and (1,2,3); an empty or
        // two-point list tests none and returns false.
        for (int i = 0; i < size && i + 1 != size - 1; i++) {
            t[0] = polygon.get(i);
            t[1] = polygon.get(i + 1);
            t[2] = polygon.get(i + 2);
            if (isPointInTriangle(t, p) == 1) {
                return true;
            }
        }
        return false;
    }

    private ArrayList<PointF> parsePoints(String pointsStr) {
        if (pointsStr == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(pointsStr);
            int size = array.length();

            ArrayList<PointF> points = new ArrayList<>();

            for (int i = 0; i < size; ++i) {
                JSONArray pointString = array.getJSONArray(i);
                // Entries that are not [x, y] pairs are skipped. An entry that is not an array
                // throws, and the whole result becomes null.
                if (pointString.length() != 2) {
                    continue;
                }

                PointF p = new PointF();
                // optInt drops fractions, so [10.7, 20] becomes (10, 20).
                p.x = pointString.optInt(0);
                p.y = pointString.optInt(1);
                Logger.debug("HotlinkParser", "p: " + p.toString());
                points.add(p);
            }
            return points;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String findRegion(int[] input, int[] output, Point offset, PointF oriPoint,
                             PointF outPoint) {
        synchronized (regions) {
            if (regions.size() == 0) {
                return null;
            }
            int xIn = input[0];
            int yIn = input[1];

            int xOut = output[0];
            int yOut = output[1];

            // Scale is output over input on each axis: input {1280, 720}, output {640, 360}, a
            // zero offset and oriPoint (400, 200) give (200, 100).
            mapPoint(oriPoint.x, oriPoint.y, ((float) xOut) / xIn, ((float) yOut) / yIn,
                    offset.x, offset.y, outPoint);
            Logger.debug("HotlinkParser", "new position: " + outPoint.toString());

            Set<String> keys = regions.keySet();
            // HashMap order decides which name wins when polygons overlap.
            for (String name : keys) {
                ArrayList<PointF> polygon = regions.get(name);

                if (containsPoint(polygon, outPoint.x, outPoint.y)) {
                    return name;
                }
            }
            return null;
        }
    }

    public void loadRegions(String regionsStr) {
        // A null or empty string keeps the current table. Anything else clears the table first, so
        // bad JSON leaves it empty and a mid-way error keeps only the regions already read.
        if (regionsStr == null || regionsStr.length() == 0) {
            return;
        }

        synchronized (regions) {
            regions.clear();

            try {
                JSONObject jsonObj = new JSONObject(regionsStr);
                Iterator<String> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    // Each value is parsed again as an object that needs points and a name; a
                    // repeated name replaces the earlier region.
                    String in = jsonObj.optString(keys.next(), null);
                    if (in == null) {
                        continue;
                    }
                    JSONObject region = new JSONObject(in);
                    String pointsStr = region.optString(ApiKeys.KEY_POINTS, null);
                    ArrayList<PointF> points = parsePoints(pointsStr);
                    String name = region.optString(ApiKeys.KEY_NAME, null);
                    if (name != null && points != null) {
                        regions.put(name, points);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
