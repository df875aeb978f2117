package com.bellatro.playtexasfree;

import android.view.View;
import android.view.ViewGroup;

/**
 * Positions an anchor through its margins. Its layout params must be MarginLayoutParams, or the
 * cast fails.
 */
final class LayoutHelper
{
	private int offsetX = 0;
	private int offsetY = 0;
	private int baseWidth = 0;
	private int baseHeight = 0;
	int left, top;
	private ViewGroup.MarginLayoutParams marginParams;

	LayoutHelper(View base, ViewGroup anchor, int left, int top)
	{
		this.left = left;
		this.top = top;
		applyPosition(base, anchor, left, top);
	}

	// Sets the layout coordinates and informs the layout about
	// the modification.
	private void applyPosition(View base, ViewGroup anchor, int newx, int newy)
	{
		marginParams = (ViewGroup.MarginLayoutParams) anchor.getLayoutParams();
		// Converts position units to pixels: with a scale factor of 1.5, x 100 becomes a 150 px
		// margin.
		int pixelLeft = (int) (newx * Main.potView.tableScaleX());
		int pixelTop = (int) (newy * Main.potView.tableScaleY());           
		marginParams.setMargins(pixelLeft, pixelTop, marginParams.rightMargin, marginParams.bottomMargin);
		anchor.setLayoutParams(marginParams);
		anchor.invalidate();
		captureSize(base);		
	}

	// Saves the dimensions height and width so they can be
	// enforced later, if needed.
	private void captureSize(View base)
	{
		// Each dimension is captured once, the first time base reports it as nonzero. A view not
		// yet laid out reports 0, so capture is retried on later moves.
		if ((baseWidth == 0 || baseHeight == 0) && base != null)
		{
			if (baseWidth == 0)
				baseWidth = base.getWidth();
			if (baseHeight == 0)
				baseHeight = base.getHeight();
		}
	}

	// Clears all layout margins.
	static void clearMargins(ViewGroup target)
	{
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
		marginParams.setMargins(0, 0, 0, 0);
		target.setLayoutParams(marginParams);
	}

	// Clears any margins left from a previous move and restores
	// layout.
	void resetMargins(ViewGroup anchor)
	{
		marginParams = (ViewGroup.MarginLayoutParams) anchor.getLayoutParams();
		marginParams.setMargins(0, 0, 0, 0);
		anchor.setLayoutParams(marginParams);		
	}

	// Sets grab point and prepares for move deltas.
	void setGrabOffset(int x, int y)
	{
		// Storing the grab offset keeps the grabbed point under the finger during moveTo.
		offsetX = x - left;
		offsetY = y - top;             
	}

	void moveTo(View base, ViewGroup anchor, int x, int y)
	{
		int newx = x - offsetX;
		int newy = y - offsetY; 
		// Check boundaries.
		if (newx < 0)
			newx = 0;
		if (newy < 0)
			newy = 0;

		// The new position is applied first. If the view then measures smaller than its captured
		// size, it is put back at left/top.
		applyPosition(base, anchor, newx, newy);

		// Keep the smaller position.
		if (newx < left)
			left = newx;        
		if (newy < top)
			top = newy;

		// If the end result is less than the
		// dimensions saved, force the old ones.
		if (base.getWidth() < baseWidth || base.getHeight() < baseHeight)
			applyPosition(base, anchor, left, top);	
		else
		{	
			left = newx;
			top = newy;
		}
	}
}
