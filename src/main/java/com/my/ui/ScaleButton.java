/*
 * Plays the view_scale animation on a press and calls the registered ScaleButtonClick only when
 * that animation ends. The isClick flag stops further presses from restarting the animation while
 * it runs. Every touch event is still passed on to Button's own handling.
 */
package com.my.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class ScaleButton extends Button{

    private boolean isClick = false;
	private Animation mAnimation;
	private ScaleButtonClick click;
	
	public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.view_scale);
	}

	public ScaleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.view_scale);
	}

	public ScaleButton(Context context) {
		super(context);
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.view_scale);
	}
	
	public void setOnButtonClick(ScaleButtonClick click){
		this.click = click;
	}

	public boolean onTouchEvent(MotionEvent event) {  
        // Masking with ACTION_MASK removes pointer-index bits before the action code is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {  
        case MotionEvent.ACTION_DOWN:  
        	// Ignores a second ACTION_DOWN while the animation is still running; the flag clears
        	// in onAnimationEnd.
        	if(!isClick){
        		isClick = true;
        		setAnimation(mAnimation);  
        		// A new listener replaces the previous one on each press; it reads the click field
        		// when the animation ends.
        		mAnimation.setAnimationListener(new Animation.AnimationListener(){
        			public void onAnimationStart(Animation animation) {
        			}
					public void onAnimationRepeat(Animation animation) {
					}
					public void onAnimationEnd(Animation animation) {
						// Clearing isClick re-arms the button; click may be null if no callback
						// was set.
						isClick = false;
						if(click != null){
							click.onClick();
						}
					}
        		});
        	}
            break;  
        default:  
            break;  
        }  
          
        // Returning Button's result keeps normal pressed-state and OnClickListener handling
        // alongside the custom callback.
        return super.onTouchEvent(event);  
    }
	
	public static interface ScaleButtonClick{
		
		public void onClick();
	}
}
