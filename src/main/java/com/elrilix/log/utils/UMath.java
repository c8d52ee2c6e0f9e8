/*
 * Computes the straight-line distance between two points from their absolute coordinate
 * differences.
 */
package com.elrilix.log.utils;

/**
 * 数学工具方法
 */
public final class UMath {

    /**
     * 计算两点距离
     * @param p1
     * @param p2
     * @return
     */
    public static double distanceOfTwoPoint(Point p1,Point p2){
        int dx=0,dy=0;
        if(p1.getX() > p2.getX())
            dx= p1.getX() - p2.getX();
        else
            dx= p2.getX() - p1.getX();

        if(p1.getY() > p2.getY())
            dy= p1.getY() - p2.getY();
        else
            dy= p2.getY() - p1.getY();

        // Example: points (1,2) and (4,6) give dx=3 and dy=4, so the result is 5.0.
        return Math.sqrt(dx*dx+dy*dy);
    }
}
