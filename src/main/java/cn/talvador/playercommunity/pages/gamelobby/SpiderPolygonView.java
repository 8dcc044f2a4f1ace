/*
 * Draws a closed, filled or stroked polygon through a list of points using a paint supplied from
 * outside; nothing is drawn until both the points and the paint are set.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.List;

public final class SpiderPolygonView extends View {
    	private Paint paint;
    	
    	/**
    	 * Each element must be a Pair whose first and second are Float x and y values in view
    	 * coordinates.
    	 */
    	private List points;
    	
    	private Path path;

    	public SpiderPolygonView(Context context) {
    		super(context);
    		initPath();    		
    	}

    	public SpiderPolygonView(Context context, AttributeSet attrs) {
    		super(context, attrs);
    		initPath();    		
    	}
    	
    	private void initPath() {
    		path = new Path(); 
    	}
    	
    	public void setPaint(Paint paint) {
    		this.paint = paint;
    	}
    	
    	/**
    	 * Neither setter calls invalidate, so new points or a new paint appear on the next draw
    	 * pass.
    	 */
    	public void setParams(List points) {
    		this.points = points;
    	}

    	@Override
    	protected void onDraw(Canvas canvas) {
    		if(points != null && paint != null) {
		    	// One Path is reused across draws, so reset clears the previous polygon first; a
		    	// set but empty list fails at get(0).
		    	path.reset(); 
				path.moveTo(((Float)((Pair)points.get(0)).first).floatValue(), ((Float)((Pair)points.get(0)).second).floatValue());
				for(int i=1; i<points.size(); ++i)
				{
				    path.lineTo(((Float)((Pair)points.get(i)).first).floatValue(), ((Float)((Pair)points.get(i)).second).floatValue());
				}
				path.lineTo(((Float)((Pair)points.get(0)).first).floatValue(), ((Float)((Pair)points.get(0)).second).floatValue());
				path.close(); 
				canvas.drawPath(path, paint);
    		}
	    }
    }
