/*
 * Keeps one shared 13 by 13 table of signed counters, with one cell per pair of ranks and separate
 * cells for suited and unsuited pairs, and shows it in a pushed panel. updateCell moves a single
 * counter, saveGrid and loadGrid turn the whole table into and out of a 169-character string row
 * by row, and showGrid builds the panel that holds the chart.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

abstract class HandAnalysisGrid
{
    /**
     * Indexed by mirrored rank, so row and column 0 belong to the ace and 12 to the deuce.
     */
    final static byte[][] grid= new byte [13] [13];
    // Cells are stored as printable characters offset by 77
    private static char encodeCell(byte v)
    {
        return (char) (v + 77);
    }
    private static byte mirrorRank(byte rank) {
        // Both 1 and 14 map to 0, and any other rank r maps to 14 - r, so a king gives 1 and a
        // deuce gives 12.
        return (byte) ((rank <= 1) ? 0 : 14 - rank);
    }
    static void updateCell(byte s1, byte r1, byte s2,
            byte r2, boolean increase) {
        r1 = mirrorRank(r1);
        r2 = mirrorRank(r2);
        byte x1 = r1;
        byte y1 = r2;
        // Suited pairs land above the diagonal and unsuited ones below it or on it. Suited king
        // and ace give 1 and 0 and are stored at grid[0][1]; offsuit, they go to grid[1][0].
        if (s1 == s2) {
            if (r1 > r2) {
                x1 = r2;
                y1 = r1;
            }
        } else {
            if (r2 > r1) {
                x1 = r2;
                y1 = r1;
            }
        }
        // Counters stop at 45 and -45, so after adding 77 every cell encodes to a code from 32 to
        // 122.
        if (increase) {
            if (grid[x1][y1] < 45)
                grid[x1][y1]++;
        } else {
            if (grid[x1][y1] > -45)
                grid[x1][y1]--;
        }
    }
    private static void removeGridView(Activity a) {
 if (a!=null) {
 View view = a.findViewById(R.id.gridview);
 // Removes every child of the panel's parent, not only the panel.
 if (view!=null) {
 ((ViewGroup) view.getParent()).removeAllViews();
		}
}}
    private static void dismissGrid(Activity activity)
    {
        removeGridView(activity);
    }
    static void loadGrid(String s) {
        // Zeroing first leaves cells at 0 when the string is shorter than 169 characters; extra
        // characters are ignored.
        for (int i = 0; i < 13; i++)
            for (int j = 0; j < 13; j++)
                grid[i][j] = 0;
        int idx = 0;
        for (int i = 0; i < 13; i++)
            for (int j = 0; j < 13; j++)
                if (idx < s.length()) {
                    grid[i][j] = (byte) (s.charAt(idx) - 77);
                    idx++;
                }
    }
    static String saveGrid() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 13; i++)
            for (int j = 0; j < 13; j++)
                sb.append(encodeCell(grid[i][j]));
        return sb.toString();
    }

    private static void goBack(Activity activity , View v)
    {
        // Closes using the same 26 that showGrid passes to pushView.
        ActivityHelper.closeView(activity, 26);
    }
    static void showGrid(final Activity activity) {
        // The panel is built only when pushView accepts it; the handler is what later tears it
        // down.
        if (ActivityHelper.pushView(activity, R.id.gridview,
    			 26, 0, 10, true,
    			 new DismissHandler() {
    				 public void perform() {dismissGrid(activity);	 				  }
    			 	}
    	      	
    	      )) {
            FrameLayout target = (FrameLayout) activity
                    .findViewById(R.id .fullroot);
            
            // With a root given, inflate attaches the layout to fullroot and returns fullroot
            // itself, so the grid panel is then looked up inside it.
            ViewGroup gridviewpanel = (ViewGroup) Main.inflater.inflate(
                    R.layout.gridview, target);
            ViewGroup gridpanel = (ViewGroup) gridviewpanel
                    .findViewById(R.id.gridview);
            LayoutHelper.clearMargins(gridviewpanel);
           LevelBanner.showLevelBanner(gridpanel,
                   Strings.getString2(
                           R .string.handanalysis));
            final HandChartView chartView = new HandChartView(
                    activity);
            final LinearLayout handPanel = (LinearLayout) gridpanel
                    .findViewById(R.id.GridCanvas);
            handPanel.addView(chartView);
            // The first scale request runs before layout; the posted task repeats it once the
            // panel has real dimensions.
            chartView.requestScaleUpdate();
            Button backButton = (Button) gridpanel
                    .findViewById(R.id.Back);

            backButton.setOnClickListener(
            	    new View.OnClickListener() {
            	        public void onClick(View v) {
            	goBack(activity, v);
            	}
            	    });
                       
            // Make the chart square once the panel has been laid out
            handPanel.post(new Runnable() {
                public void run() {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) handPanel
                            .getLayoutParams();
                    if (ScreenSizes.isPortraitMode()) {
                        lp.height = handPanel.getWidth();
                    } else {
                        lp.width = handPanel.getHeight();
                    }
                    handPanel.setLayoutParams(lp);
                    handPanel.postInvalidate();
                    chartView.requestScaleUpdate();
                    chartView.invalidate();
                }
            });
        }
    }
}
