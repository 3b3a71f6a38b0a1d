/*
 * Draws a line chart of weekly flow values on a white grid, with weekday labels under it, y-axis
 * ticks from setWeekMaxFlow, an optional horizontal average line, a title, a legend stroke and a
 * footnote. Callers supply data through setters that each call invalidate. onLayout derives
 * leftPadding and columnWidth from the measured width, and onDraw then runs the drawing helpers in
 * a fixed order on one shared Paint and a canvas that drawGrid shifts downward. Every vertical
 * position is a fraction of outSideHeight over 268, and weekFlows (with at least one value) and
 * weekDays must be set before the first draw.
 */
package com.ixdera.share.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixdera.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomFoldView extends View{
	private int[] weekFlows;
	private int[] scaleValues=new int[4];
	private int outSideHeight;
	private int maxFlow ;
	private float measuredWidth ;
	private float leftPadding;
	private float columnWidth;
	private String[] weekDays;
	private float provinceAverage ;
	private float flowTextSize;
	/**
	 * Screen width relative to 540 px, so a 1080-px-wide screen gives 2 and a text size of
	 * 20*scale becomes 40 px.
	 */
	private float scale;
	private int screenWidth;
	private Paint paint ;
	/**
	 * Rebuilt from weekFlows by computePoints on every draw and read by drawFlowLine.
	 */
	private List<FlowPoint> points;
	private Context context;
	float ratio = 0;
		public CustomFoldView(Context context, AttributeSet attributeSet) {
			super(context, attributeSet);
			this.context=context;
			initDimensions();
		}

		public CustomFoldView(Context context, AttributeSet attributeSet, int style) {
			super(context, attributeSet, style);
			this.context=context;
			initDimensions();
		}

		/**
		 * Only the screen width is read, so scale follows the device width and not the view's own
		 * size.
		 */
		private void initDimensions(){
			screenWidth=DisplayUtils.getScreenWidth(context);
			scale=screenWidth/540.0f;
		}
		
		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// A fresh Paint each frame, but the helpers pass settings forward; for example,
			// drawColumnLines relies on the stroke colour and width that drawGrid left set.
			paint=new Paint();
			
			// drawGrid must run first because its translate moves the origin down by
			// outSideHeight*33/268, and every later helper draws in that shifted space; this is
			// why the title and legend use negative y. computePoints must precede drawFlowLine,
			// and the average line is drawn first so the flow line paints over it.
			drawGrid(canvas);
			drawColumnLines(canvas);
			drawWeekDays(canvas);
			drawScaleLabels(canvas);
			computePoints();
			drawProvinceLine(canvas);
			drawFlowLine(canvas);
			
			drawTitle(canvas);
			drawLegendLine(canvas);
			drawAverageLabel(canvas);
			drawFootnote(canvas);
		}
		
		/**
		 * A mutable x,y pair in canvas pixels, measured after the grid translation.
		 */
		class FlowPoint{
			private float x;
			private float y;
			public float getX() {
				return x;
			}
			public void setX(float x) {
				this.x = x;
			}
			public float getY() {
				return y;
			}
			public void setY(float y) {
				this.y = y;
			}
		}
		
		private void drawGrid(Canvas canvas){
			// Integer arithmetic: an outSideHeight of 536 gives 536*33/268 = 66 px of downward
			// shift.
			canvas.translate(0, outSideHeight*33/268);
			paint.setStyle(Style.STROKE);
			paint.setColor(Color.parseColor("#c6c9cc"));
			paint.setStrokeWidth(1*scale);

			Paint fillPaint = new Paint();
			fillPaint.setStyle(Style.FILL);
			fillPaint.setColor(Color.WHITE);
			// The white fill is drawn first and the same rectangle is then outlined with the
			// stroke paint; the grid is 8 columns wide and outSideHeight*176/268 tall, which is
			// 352 px for 536.
			canvas.drawRect(leftPadding,
					0,
					leftPadding+columnWidth*8, 
					outSideHeight*176/268, fillPaint);
			
			canvas.drawRect(leftPadding,
					0,
					leftPadding+columnWidth*8, 
					outSideHeight*176/268,paint);	
		}

		private void drawColumnLines(Canvas canvas){
			// Draws seven interior lines at columns 1 to 7, matching the x positions of the flow
			// points; the left and right edges come from the rectangle.
			for(int i=0;i<6+1;i++){
				canvas.drawLine(
						columnWidth*(i+1)+leftPadding, 
						0, 
						columnWidth*(i+1)+leftPadding,
						outSideHeight*176/268 , paint);
			}
		}
		
		private void drawWeekDays(Canvas canvas){
			paint.setStyle(Style.FILL);
			paint.setColor(Color.parseColor("#c6c6c6"));
			paint.setTextSize(20*scale);
			for(int i=0 ;i < weekDays.length;i++ ){
				// One label per weekDays entry, independent of the weekFlows length, shifted left
				// by 20*scale to sit near its column line and placed 20*scale below the grid
				// bottom.
				canvas.drawText(weekDays[i], columnWidth*(i+1)-20*scale+leftPadding, outSideHeight*176/268+20*scale , paint);
			}
		}
		
		private void drawScaleLabels(Canvas canvas){
			for(int i=1;i<=scaleValues.length;i++){
				 // Reuses the fill paint and text size from drawWeekDays; the number's baseline is
				 // 10*scale below its tick line, and x is a fifth of leftPadding.
				 canvas.drawText(String.valueOf(scaleValues[i-1]), leftPadding/5.0f, flowToY(scaleValues[i-1])+10*scale, paint);
				 canvas.drawLine(leftPadding , flowToY(scaleValues[i-1]) , leftPadding+columnWidth*8 , flowToY(scaleValues[i-1]),  paint);
			}
		}
		
		private void computePoints(){
			points=new ArrayList<FlowPoint>();
			for(int i=0;i<weekFlows.length;i++){
				FlowPoint flowPoint=new FlowPoint();
				// x matches grid line i+1, so the first value sits on the first interior line and
				// not on the left edge.
				flowPoint.setX(leftPadding+columnWidth*(i+1));
				flowPoint.setY(flowToY(weekFlows[i]));
				points.add(flowPoint);
			}
		}
		
		private void drawFlowLine(Canvas canvas){
			paint.setColor(Color.parseColor("#09bebc"));
			paint.setStyle(Style.STROKE);
			paint.setAntiAlias(true);	
			paint.setStrokeWidth(3*scale);
			
			Path path=new Path();
			Paint dotPaint=new Paint();
			dotPaint.setStrokeWidth(2*scale);
			dotPaint.setColor(Color.parseColor("#09bebc"));
			dotPaint.setStyle(Style.FILL);
			// points.get(0) requires at least one flow value. The first dot is drawn here because
			// the loop starts at index 1 after moveTo.
			canvas.drawCircle(points.get(0).getX(), points.get(0).getY(), 6*scale, dotPaint);
			
			path.moveTo(points.get(0).getX(), points.get(0).getY());
			for(int i=1;i<points.size();i++){
				path.lineTo(points.get(i).getX(), points.get(i).getY());
				canvas.drawCircle(points.get(i).getX(), points.get(i).getY(), 6*scale, dotPaint);
			}
			
			// The path is stroked after the dots, so the line is painted over them.
			canvas.drawPath(path, paint);
			
		}
		
		private void drawProvinceLine(Canvas canvas){
			// Values of zero or less draw nothing, so passing 0 to setStardFlowLine hides the
			// average line.
			if(provinceAverage<=0){
				
			}else{
				paint.reset();
				paint.setColor(Color.parseColor("#fd714e"));
				paint.setStrokeWidth(1.50f*scale);
				paint.setStyle(Style.FILL);
				// Spans the full grid width at the height flowToY gives for the average.
				canvas.drawLine(leftPadding, flowToY(provinceAverage),  leftPadding+columnWidth*8, flowToY(provinceAverage),  paint);
				
				paint.reset();
				paint.setColor(Color.parseColor("#fd714e"));
				paint.setTextSize(0.6f*leftPadding/3);
				paint.setStyle(Style.FILL);
			}
		}
			
		private void drawTitle(Canvas canvas){
			paint.reset();
			paint.setStyle(Style.FILL);
			paint.setColor(Color.parseColor("#999999"));
			paint.setTextSize(flowTextSize);
			paint.setAntiAlias(true);
			// A negative y puts the title above the grid top; for an outSideHeight of 536 that is
			// 16 px above it.
			canvas.drawText("近7日流量详情", leftPadding/3, -outSideHeight*8/268, paint);
		}
			
		private void drawLegendLine(Canvas canvas){
			paint.reset();
			paint.setStyle(Style.FILL);
			paint.setColor(Color.parseColor("#fd714e"));
			paint.setStrokeWidth(1.5f);
			// A short legend stroke from 3.5 to 4 columns across, just left of the average label,
			// which starts at 4.2 columns.
			canvas.drawLine(leftPadding+3.50f*columnWidth-0, 
					-outSideHeight*16/268, 
					leftPadding+4*columnWidth-0, 
					-outSideHeight*16/268, paint);
			
		}
		
		private void drawAverageLabel(Canvas canvas){
			paint.reset();
			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			paint.setColor(Color.parseColor("#999999"));
			paint.setTextSize(flowTextSize);
			
			Path path=new Path();
			path.moveTo((float) (leftPadding+4.20*columnWidth), -outSideHeight*8/268);
			path.lineTo(leftPadding+8*columnWidth, -outSideHeight*8/268);
			
			// The text follows a horizontal path starting 4.2 columns in, and vOffset lifts it by
			// a further outSideHeight*2/268. The float is printed as is, for example 12.5.
			canvas.drawTextOnPath("全省流量均值("+provinceAverage+"M)", path , 0, -outSideHeight*2/268, paint);
			
		}
		
		private void drawFootnote(Canvas canvas){
			// This translate adds to the one from drawGrid, so the footnote lands (33+215)/268 of
			// outSideHeight below the top plus a small offset based on column width; it keeps the
			// grey paint that drawAverageLabel set.
			canvas.translate(leftPadding/3, outSideHeight*215/268+1.90f*columnWidth/16);
			paint.setTextSize(flowTextSize);
			paint.setAntiAlias(true);
			canvas.drawText("*数据仅供参考,以运营商出账数据为准 。", 0, 0, paint);
		}
		
		public void setWeekFlows(int[] weekFlows){
			this.weekFlows=weekFlows;
			invalidate();
		}
			
			
		public void setOutSideHeight(int height){
			this.outSideHeight=height;
			invalidate();
		}

			
		public void setWeekDays(String[] weeks){
			this.weekDays=weeks;
			invalidate();
		}
			
		private float flowToY(float flow){
			// With an outSideHeight of 536, the integer parts give 280 and 214, so flow 0 maps to
			// y 280 and a flow equal to the top tick maps to 66; the divisor is the last scale
			// value.
			return outSideHeight*140/268-outSideHeight*107/268*(flow/scaleValues[scaleValues.length-1]);
		}

		public void setStardFlowLine(float flow){
			this.provinceAverage=flow;
			invalidate();
		}
			
		public void setWeekMaxFlow(int maxFlow){
			// Above 100, the maximum rounds up to the next multiple of 50 (remainders of exactly 0
			// or 50 are kept). The ticks are then 0, a third and two thirds rounded up to
			// multiples of 10, and the maximum: 520 becomes 550, 550/3=183 becomes 190, and
			// 1100/3=366 becomes 370, giving 0,190,370,550. At 100 or below the ticks are fixed.
			if (maxFlow > 100) {
				int n = maxFlow % 100;
				if(n>0&&n<50){
					this.maxFlow=maxFlow+(50-n);
				}else if(n>50&&n<100){
					this.maxFlow=maxFlow+(100-n);
				}else{
					this.maxFlow=maxFlow;
				}
				for(int i=0;i<scaleValues.length;i++){
					if(i==0){
						scaleValues[i]=0;
					}
					if(i==1){
						if(this.maxFlow%3==0){
							scaleValues[i]=this.maxFlow/3;
						}else{
							// The ternary already rounds tick up to a multiple of 10, so the check
							// below leaves it unchanged.
							int tick=this.maxFlow/3+((this.maxFlow/3)%10==0?0:10-((this.maxFlow/3)%10));
							if(tick%10!=0){
								scaleValues[i]=tick+10-tick%10;
							}else{
								scaleValues[i]=tick;
							}
						}
					}
					if(i==2){
						int tick;
						if(this.maxFlow%3==0){
							tick=this.maxFlow*2/3;
						}else{
							tick= (this.maxFlow*2/3)+((this.maxFlow*2/3)%10==0?0:10-((this.maxFlow*2/3)%10));
						}
						if(tick%10!=0){
							scaleValues[i]=tick+10-tick%10;
						}else{
							scaleValues[i]=tick;
						}
					}
					if(i==3){
						scaleValues[i]=this.maxFlow;
					}
				}
				
			}else{
				scaleValues=new int[]{0,30,70,100};
			}
			// The top tick divided by 100, for example 5.5 for 550.
			ratio=(float)scaleValues[3]/100;
			invalidate();
		}
			
		@Override
		protected void onLayout(boolean changed, int left, int top, int r, int b) {
			measuredWidth = this.getMeasuredWidth();
			// For a width of 469 px this gives a leftPadding of 46 and a columnWidth of 51.25, so
			// eight columns fill 410 px and leave 13 px on the right.
			this.leftPadding = 46.0f/469*measuredWidth;
			this.columnWidth = 410.0f/469*measuredWidth/8;
			super.onLayout(changed, left, top, r, b);
	 }

	public float getFlowTextSize() {
		return flowTextSize;
	}

	public void setFlowTextSize(float flowTextSize) {
		// Read by the title, the average label and the footnote on the next draw.
		this.flowTextSize = flowTextSize;
	}

}
