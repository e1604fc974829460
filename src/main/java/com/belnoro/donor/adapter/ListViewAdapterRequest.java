/*
 * Binds Request_model entries to rows showing name, mobile, blood group, date and an image loaded
 * from a URL. getView inflates a row only when none is recycled and keeps its views in a
 * ViewHolder on the row's tag; each bind then sets every field from listData, the list passed in.
 * Rows have no click handling here.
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
import com.belnoro.donor.model.Request_model;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapterRequest extends BaseAdapter {

      // Declare Variables
      Context mContext;
      LayoutInflater inflater;
      private List<Request_model> listData = null;
      private ArrayList<Request_model> arraylist;

      /**
       * listData is kept by reference, so the caller's later changes show after
       * notifyDataSetChanged; arraylist is a separate copy made here.
       */
      public ListViewAdapterRequest(Context context,List<Request_model> listData) {
            mContext = context;
            this.listData = listData;
            inflater = LayoutInflater.from(mContext);
            
            this.arraylist = new ArrayList<Request_model>();
            this.arraylist.addAll(listData);
      }
 
      public class ViewHolder {
 
          TextView name;
          TextView mobile;
          TextView bloodGroup;
          TextView date;
          ImageView imageView;
      }

      @Override
      public int getCount() {
            return listData.size();
      }

      @Override
      public Request_model getItem(int position) {
            return listData.get(position);
      }

      @Override
      public long getItemId(int position) {
            // The position doubles as the id, so ids shift when the list changes.
            return position;
      }

      @Override
      public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                  
            	  holder = new ViewHolder();
                  view = inflater.inflate(R.layout.rcv_snt_request_item, null); 
                  
                  // The layout's ids differ from the field names: the mobile number goes into
                  // txtDescription and the name into txtSubject.
                  holder.name = (TextView) view.findViewById(R.id.txtSubject);
                  holder.mobile = (TextView) view.findViewById(R.id.txtDescription);
                  holder.bloodGroup = (TextView) view.findViewById(R.id.txtBloodGroup);
                  holder.date = (TextView) view.findViewById(R.id.txtDate);
                  holder.imageView = (ImageView) view.findViewById(R.id.img);
                  
                  view.setTag(holder);
            } else {
                  holder = (ViewHolder) view.getTag();
            }
           
            // All four texts are set on every bind, so a recycled row keeps nothing from the
            // request it showed before.
            holder.name.setText(listData.get(position).getName());
            holder.mobile.setText(listData.get(position).getMobile());
            holder.bloodGroup.setText(listData.get(position).getBloodGroup());
            holder.date.setText(listData.get(position).getDate());
            
                 
            // The null check lets a layout without img still bind; the image drawable shows until
            // the URL's image loads.
            if (holder.imageView != null) {
            	UrlImageViewHelper.setUrlDrawable(holder.imageView,listData.get(position).getImageUrl(),R.drawable.image);
            }
            return view;
      }
}
