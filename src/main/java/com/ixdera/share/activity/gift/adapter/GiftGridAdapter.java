/*
 * Binds a list of GiftInfo objects to grid cells, each showing a name, points, an image and a
 * change button. getView reuses recycled cells through a view holder kept in the view tag, fills
 * the texts, and starts an asynchronous image load through the shared ImageLoader. It then
 * attaches fresh click listeners that read context from this adapter to launch the gift draw
 * screen.
 */
package com.ixdera.share.activity.gift.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.model.GiftInfo;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
	  /**
	   * Package-private because both click listeners reach it as adapter.context to start
	   * activities.
	   */
	  Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list: getView casts every element to GiftInfo, so any other element type fails with
	 * ClassCastException.
	 */
	private List items;
	
	  public GiftGridAdapter(Context context, List items)
	    {
	        this.context = context;
	    	 this.items = items;
	        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	
	    }
	  
		@Override
		public int getCount() {
			return this.items.size();
		}
	
		
		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}
	
		
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift whenever the list contents change.
			return position;
		}
	
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			  // With a null or empty list, the method returns null instead of a view.
			  if ((this.items == null) || (this.items.size() == 0))
				  convertView = null;
			  else{
			        GiftViewHolder holder;
			        // Only a freshly inflated cell looks up its child views; a recycled cell gets
			        // them back from the tag set below.
			        if (convertView == null)
			        {
			        	convertView = this.inflater.inflate(R.layout.gift_grid_item, null);
				        holder = new GiftViewHolder();
				        holder.image = ((ImageView)convertView.findViewById(R.id.itemImage));
				        holder.pointsText = ((TextView)convertView.findViewById(R.id.changePointView));
				        holder.changeButton =((TextView)convertView.findViewById(R.id.giftChangeBtn));
				        holder.nameText  = ((TextView)convertView.findViewById(R.id.giftNameView));
				        convertView.setTag(holder);
			        }  else {
				        holder = (GiftViewHolder)convertView.getTag();
			        } 	      

			        GiftInfo gift = (GiftInfo)this.items.get(position);
			        if (gift != null)
			        {
			        	holder.nameText.setText(gift.getName());
			        	holder.pointsText.setText("需"+gift.getPoints());
			        	
			            // layout params are built but never applied to the image
			            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(DisplayUtils.getScreenWidth(context)/2.9), 
			            		DisplayUtils.getScreenWidth(context) / 9, 0.0F);
			            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			            
			            ImageLoader.getInstance().displayImage(gift.getImageUrl(), holder.image, 
			        			ImageOptions.getOptions(R.drawable.gift_defult_pic));
			        }
			        // Listeners are replaced on every bind because a recycled cell would otherwise
			        // keep the listener for the gift it showed before.
			        holder.image.setOnClickListener(new GiftImageClickListener(this,gift));
			        holder.changeButton.setOnClickListener(new GiftChangeClickListener(this,gift));
			  }
			  
			 return convertView;
				
		}
		
		private class GiftViewHolder
		{
		  TextView changeButton;
		  ImageView image;
		  TextView pointsText;
		  TextView nameText;
		  
		}
	  
	 
}
