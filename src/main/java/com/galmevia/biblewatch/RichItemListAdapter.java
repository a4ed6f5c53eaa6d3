/*
 * Feeds a fixed array of RichItem entries to a WearableListView. Each row gets a new
 * RichItemLayout, and binding copies the item's color, image and text into it before setting that
 * row's margins.
 */
package com.galmevia.biblewatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;

public class RichItemListAdapter extends WearableListView.Adapter {

	private Context context;
	private final RichItem[] richItems;

	public RichItemListAdapter(Context context, RichItem[] richItems) {
		this.context = context;
		this.richItems = richItems;
	}

    @Override 
    public RichItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	return new RichItemViewHolder(new RichItemLayout(parent.getContext()));
    }

    /** binds value */
    @Override 
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
    	RichItemViewHolder richItemViewHolder = (RichItemViewHolder) holder;
    	RichItem richItem = richItems[position];
      	String colorName = richItem.getColorName();
    	Drawable circleImg = richItem.getDraw();
    	String text = richItem.getText();
    	// setCircleColor passes the name to Color.parseColor, so an unparseable color name throws
    	// IllegalArgumentException during binding.
    	richItemViewHolder.mRichItemLayout.setCircleColor(colorName);
    	// Items without an image clear the drawable a recycled row may still hold.
    	richItemViewHolder.mRichItemLayout.setCircleImg(circleImg);
    	richItemViewHolder.mRichItemLayout.setText(text);

    	/** set item margin */
    	RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		int colorPickerItemMargin = (int)context.getResources().getDimension(R.dimen.menu_item_margin);
		
		// Only the first and last rows get the menu margin. With three items, position 0 gets a
		// top margin, position 2 a bottom margin, and position 1 none. With a single item, only
		// the first branch runs, so there is no bottom margin.
		if (position == 0) {
	    	layoutParams.setMargins(0,colorPickerItemMargin,0,0);

		} else if (position == richItems.length - 1) {
	    	layoutParams.setMargins(0,0,0,colorPickerItemMargin);
			
		} else {
	    	layoutParams.setMargins(0,0,0,0);
			
		}

		// New params are set on every bind, so a recycled row never keeps margins from its
		// previous position.
		richItemViewHolder.itemView.setLayoutParams(layoutParams);
    }

    @Override 
    /** return number of items */
    public int getItemCount() {
        return richItems.length;
    }
}
