/*
 * Adapts a list of Blood_model entries to rows that show each blood group as a background image
 * and its total as text. getView inflates a row only when none is recycled, keeping its two views
 * in a ViewHolder on the row's tag so later binds skip findViewById. Counts and items come from
 * listData, the list passed in.
 */
package com.belnoro.donor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privelor.R;
import com.belnoro.donor.model.Blood_model;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {

      // Declare Variables
      Context mContext;
      LayoutInflater inflater;
      private List<Blood_model> listData = null;
      private ArrayList<Blood_model> arraylist;

      /**
       * listData is kept by reference, so changes to the caller's list appear after
       * notifyDataSetChanged; arraylist is a separate copy of the items at this moment.
       */
      public ListViewAdapter(Context context,List<Blood_model> listData) {
            mContext = context;
            this.listData = listData;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<Blood_model>();
            this.arraylist.addAll(listData);
      }
 
      public class ViewHolder {
 
          ImageView bloodGroup;
          TextView total;
      }

      @Override
      public int getCount() {
            return listData.size();
      }

      @Override
      public Blood_model getItem(int position) {
            return listData.get(position);
      }

      @Override
      public long getItemId(int position) {
            // The position doubles as the id, so an item's id changes when items before it are
            // added or removed.
            return position;
      }

      @Override
      public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                  
            	  holder = new ViewHolder();
                  view = inflater.inflate(R.layout.listview_item, null); 
                  
                  holder.bloodGroup = (ImageView) view.findViewById(R.id.imgBloodGroupName);
                  holder.total = (TextView) view.findViewById(R.id.txtBlood_total);
                  view.setTag(holder);
            } else {
                  holder = (ViewHolder) view.getTag();
            }
           
            holder.total.setText(listData.get(position).getTotal());
            
            // The blood group must match one of eight strings exactly, e.g. "AB-" selects ab_n.
            // Any other value sets no background, so a recycled row keeps the image of the item it
            // showed before; a null value throws NullPointerException at equals.
            String bg=listData.get(position).getBloodGroup();
            if (bg.equals("A+")) {
            	holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.a_p));            	
            }else if (bg.equals("B+")) {
            	holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.b_p));
			}else if (bg.equals("AB+")) {
				holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ab_p));
			}else if (bg.equals("O+")) {
				holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.o_p));
				
			}else if (bg.equals("A-")) {
				holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.a_n));
				
			}else if (bg.equals("B-")) {
				holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.b_n));
				
			}else if (bg.equals("AB-")) {
				holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ab_n));
				
			}else if (bg.equals("O-")) {
				holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.o_n));
				
			}
            
            return view;
      }
}
