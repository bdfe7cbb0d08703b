/*
 * Tab item that pairs a text label and top icon with a tip image, all read from XML attributes.
 * The two-argument constructor inflates radio_button_layout and reads the attributes;
 * onFinishInflate then finds the child views and applies the values. setSelected, showTip and
 * hideTip use those views, so they rely on onFinishInflate having run.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.commonlib.R;

public class TabRadioButton extends FrameLayout {
	TextView radioButton ;
	ImageView tipImgView;
	Drawable topDrawable,tipImg;
	CharSequence text;
	
	  public TabRadioButton(Context context) {
	        super(context);
	    }
	    
	    public TabRadioButton(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        LayoutInflater.from(context).inflate(R.layout.radio_button_layout, this, true);
	        
	        TypedArray  attr = context.obtainStyledAttributes(attrs,R.styleable.TabRadioButton);
	        // Indexes 0, 1 and 2 are positions in the TabRadioButton styleable array, in the order
	        // it declares them.
	        topDrawable = attr.getDrawable(0);
	        text = attr.getText(1);
	        tipImg = attr.getDrawable(2);
	        // The TypedArray is recycled only after all three values are read; reading it after
	        // recycle is not allowed.
	        attr.recycle();
	    }
	    
	    public TabRadioButton(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        
	    }
	    
	    @Override
		protected void onFinishInflate() {
			super.onFinishInflate();
			radioButton = (TextView) this.findViewById(R.id.tab_radio_btn);
			tipImgView =  (ImageView) this.findViewById(R.id.tip_img);
			// The tip starts hidden whatever tipImg is; only showTip reveals it.
			tipImgView.setVisibility(GONE);
			radioButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			radioButton.setText(text);
			tipImgView.setImageDrawable(tipImg);
		}
	    
	    @Override
	    public void setSelected(boolean selected) {
	    	// Selection goes only to the inner label so its state drawables change; super is not
	    	// called, so the frame's own selected state stays unchanged.
	    	radioButton.setSelected(selected);
	    }
	    
	    public void showTip(){
	        tipImgView.setVisibility(VISIBLE);
	    }
	    
	    public void hideTip(){
	       tipImgView.setVisibility(GONE);
	    }
}
