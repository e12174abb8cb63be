/*
 * Chooses a camera preview size from the sizes the camera supports. The smallest size whose aspect
 * ratio is within a fixed tolerance of the view's ratio is preferred, and the smallest size
 * overall is used when none matches. "Smaller" means strictly smaller in both width and height, so
 * the result can depend on list order. An empty list yields null.
 */
package ixrelia.NightVision;

import android.hardware.Camera.Size;

import java.util.List;

public class CamPreview
{
	/**
	 * For example, a 1280x720 view has ratio 1.778; 800x480 (1.667, off by 0.111) matches, while
	 * 640x480 (1.333) does not.
	 */
	private static final double epsilon = 0.17;
	public static Size getOptimalPreviewSize(List<Size> sizes, int w, int h) 
	{
		// If h is 0, the ratio is infinite or NaN, no comparison passes, and the fallback loop
		// decides.
		double targetRatio = (double) w / h;
        Size optimalSize = null;
        // smallest size whose aspect ratio is close to the target
        for (Size size : sizes) 
        {
            double currentRatio = (double) size.width / size.height;

            if (Math.abs(targetRatio - currentRatio) < epsilon) 
            {
                if (optimalSize == null) 
                {
                    optimalSize = size;
                }
                else if (optimalSize.height > size.height && optimalSize.width > size.width)
                {
                    optimalSize = size;
                }
            }

        }

        // no ratio matched: the smallest size of the list
        if (optimalSize == null) 
        {
            for (Size size : sizes) 
            {
                if (optimalSize == null) 
                {
                    optimalSize = size;
                }
                else if (optimalSize.height > size.height && optimalSize.width > size.width)
                {
                    optimalSize = size;
                }
            }
        }
	    return optimalSize;
	}
	
	public static boolean containsSize(List<Size> sizes, Size size) 
	{
        // Compares by width and height, not by identity, so an equal Size from another list still
        // matches.
        for (Size ss : sizes) 
        {
            if (ss.width == size.width && ss.height == size.height) 
            	return true ;
        }
        return false ;
	}
	/**
	 * Uses the same both-dimensions rule as the fallback above; it returns null on an empty list.
	 */
	public static Size getSmallestSize(List<Size> sizes) 
	{

        Size smallestSize = null;

        for (Size size : sizes) 
        {
           if(smallestSize == null)
           {
        	   smallestSize	=	size ;
           }           
           else if (smallestSize.height > size.height && smallestSize.width > size.width)
           {
        	   smallestSize = size;
           }
        }
        return smallestSize;
	}
}
