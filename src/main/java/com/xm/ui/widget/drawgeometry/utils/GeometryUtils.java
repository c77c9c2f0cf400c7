package com.xm.ui.widget.drawgeometry.utils;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

public class GeometryUtils {

    /**
     * get the sin value theta of rotate angle：sinθ = y / distance，x=value * sinθ
     * get the cos value theta of rotate angle：cosθ = y / distance，y=value * cosθ
     * count the coordinate of rotate point
     * @param rotateAngle The rotation angle of a point to the center point of the circle, The angle system ranges from 0 to 360 from north clockwise
     * @param originRadius: Radius from starting point to center point
     * @param originPoint: the center point of circle
     * @return com.xm.ui.widget.drawgeometry.model.GeometryPoints: the coordinate of rotate point
     */
    public static GeometryPoints getSameAngleDifferRadius(float rotateAngle, float originRadius, GeometryPoints originPoint){
        // Angles outside [0, 360) match no branch and return (0, 0).
        GeometryPoints rotatePoint = new GeometryPoints(0, 0);
        if (rotateAngle >= 0 && rotateAngle < 90) {
            // The angle runs clockwise from north on screen, where y grows downward: x = cx +
            // r·sinθ, y = cy − r·cosθ. Example: center (50,50), r = 10, θ = 90 gives (60,50), and
            // θ = 0 gives (50,40).
            rotatePoint.x = (float) Math.sin(Math.toRadians(rotateAngle)) * originRadius + originPoint.x;
            rotatePoint.y = -1 * (float) Math.cos(Math.toRadians(rotateAngle)) * originRadius + originPoint.y;
        } else if (rotateAngle >= 90 && rotateAngle < 180) {
            rotatePoint.x = (float) Math.sin(Math.toRadians(rotateAngle)) * originRadius + originPoint.x;
            rotatePoint.y = -1 * (float) Math.cos(Math.toRadians(rotateAngle)) * originRadius + originPoint.y;
        } else if (rotateAngle >= 180 && rotateAngle < 270){
            rotatePoint.x = (float) Math.sin(Math.toRadians(rotateAngle)) * originRadius + originPoint.x;
            rotatePoint.y = -1 * (float) Math.cos(Math.toRadians(rotateAngle)) * originRadius + originPoint.y;
        } else if (rotateAngle >= 270 && rotateAngle < 360) {
            rotatePoint.x = (float) Math.sin(Math.toRadians(rotateAngle)) * originRadius + originPoint.x;
            rotatePoint.y = -1 * (float) Math.cos(Math.toRadians(rotateAngle)) * originRadius + originPoint.y;
        }
        return rotatePoint;
    }

    /**
     * get finger angle when rotate, the clock angle range from 0 to 360 from north clockwise
     * @param x: The difference between x and center point x
     * @param y： The difference between y and center point y
     * @return double: finger angle when rotate
     */
    public static double getAngle(double x, double y) {
        // Quadrant 1 is x ≥ 0, y < 0 (0–90°), 4 is x ≥ 0, y ≥ 0 (90–180°), 3 is x < 0, y ≥ 0
        // (180–270°), and 2 is x < 0, y < 0 (270–360°). Example: (10, 0) gives 180 − 90 = 90. At
        // (0, 0) hypot is 0, so the result is NaN.
        switch (getQuadrant(x, y)) {
            case 1:
                return Math.asin(x / Math.hypot(x, y)) * 180 / Math.PI;
            case 2:
                return 360 + Math.asin(x / Math.hypot(x, y)) * 180 / Math.PI;
            case 3:
                return 180 - Math.asin(x / Math.hypot(x, y)) * 180 / Math.PI;
            case 4:
                return 180 - Math.asin(x / Math.hypot(x, y)) * 180 / Math.PI;
        }
        return 0;
    }

    /**
     * get quadrant of the point relative to the center point
     * @param x: The difference between x and center point x
     * @param y：The difference between y and center point y
     * @return int: the value of quadrant from 1 to 4
     */
    public static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 4 : 1;
        } else {
            return y >= 0 ? 3 : 2;
        }
    }

    /**
     * judging the current finger position whether not exceeds the radius of rotation
     * @param centerPoint
     * @param indexPoint
     * @return boolean
     */
    public static boolean isRotate(GeometryPoints centerPoint, GeometryPoints indexPoint){
        // A null point counts as not rotating.
        if (null == indexPoint || null == centerPoint) return false;

        double fingerRadius = Math.hypot(centerPoint.x - indexPoint.x, centerPoint.y - indexPoint.y);
        // Inclusive 50-unit limit: an offset of (30, 40) is exactly 50 and counts.
        if (fingerRadius <= 50) {
            return true;
        }
        return false;
    }
}
