/*
 * Mutable X and Y pair, built from two values, copied from another point, or left at zero.
 */
package com.se.map.packfiles;

public final class MPoint
 {
    public double X;
    public double Y;

    public MPoint(double X0, double Y0)
    {
        X = X0;
        Y = Y0; 
    }

    public MPoint(MPoint p)
    {
		
        X = p.X;
        Y = p.Y; 
    }
    
    public MPoint()
    {
      
    }
}
