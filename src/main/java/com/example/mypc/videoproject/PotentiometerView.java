/*
 * A knob view: dragging around its centre turns the pointer drawable in 3-degree steps between
 * -135 and 135 degrees, and each step is reported to PotentiometerListener. setProgress sets the
 * angle from a value. Both directions use angle = value/3.7 - 135, so values 0 to 999 span the
 * full turn.
 */
package com.example.mypc.videoproject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.volumebooster.incrisesounde.musiceditor.R;

public class PotentiometerView extends ImageView {
	private float angle = 0;
	private float lastAngle = 0;
	private PotentiometerListener listener;

	public PotentiometerView(Context context) {
		super(context);
		init();
	}

	public PotentiometerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PotentiometerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void setPotentiometerListener(PotentiometerListener listener){
		this.listener = listener;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init() {
		setImageResource(R.drawable.pointer);
		this.setOnTouchListener(new TouchListener());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotates about the view centre before the image draws, so the drawable itself never needs
		// turning.
		canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
	}
	
	public void setProgress(int progress){
		// Progress 0 gives -135, 500 about 0.1, and 999 exactly 135.
		angle = (progress / 3.7f) - 135.0f;
		invalidate();
	}

	final class TouchListener implements View.OnTouchListener {
		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			// get point X & Y
			float x = event.getX(0) - (PotentiometerView.this
					.getWidth() / 2f);
			float y = event.getY(0)
					- (PotentiometerView.this
							.getHeight() / 2f);
			// normalize
			float distance = (float) Math.sqrt(x * x + y * y);
			// At the exact centre the distance is 0 and the angle becomes NaN; a move there counts
			// as a downward step, since NaN > 0 is false.
			float cos = x / distance;
			float sin = y / distance;

			float radian = (float) Math.atan2(sin, cos);
			float newAngle = radian * 57.29578f;

			if (newAngle < 0) {
				newAngle += 360;
			}

			// which event
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				lastAngle = newAngle;
				break;
			case MotionEvent.ACTION_MOVE:
				float da = newAngle - lastAngle;
				// Across the 360/0 point the shorter way round gives the drag direction.
				if (da > 180) da -= 360;
				else if (da < -180) da += 360;
				lastAngle = newAngle;
				// Only the direction counts: each move turns the knob a fixed 3 degrees however
				// far the finger went.
				float nextAngle = angle + (da > 0 ? 3 : -3);

				// From -135 the angle steps -132, ..., 135; a further step to 138 is refused.
				if (-136 > nextAngle || nextAngle > 136) {
					break;
				}

				angle = nextAngle;
				PotentiometerView.this.invalidate();
				
				// Angle 135 gives 270 * 3.7 = 999; angle -135 gives 0.
				if(listener != null) listener.onValueChanged((int)((angle + 135.0f) * 3.7f));

				break;
			}
			return true;
		}
	}
	
	public interface PotentiometerListener {
		void onValueChanged(int value);
	}
}
