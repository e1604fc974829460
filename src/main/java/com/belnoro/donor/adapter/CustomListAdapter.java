/*
 * Binds a list of contacts to rows showing the name, the mobile number and a picture loaded from a
 * URL. Each row has buttons that open the dialer or an SMS draft for that number. Rows are
 * recycled: a ViewHolder stored in the view's tag keeps the child views already looked up, so only
 * new rows are inflated.
 */
package com.belnoro.donor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privelor.R;
import com.belnoro.donor.model.Contact_model;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {

      Context mContext;
      LayoutInflater inflater;
      private ArrayList<Contact_model> listData;

      public CustomListAdapter(Context context, ArrayList<Contact_model> listData) {
            mContext = context;
            this.listData = listData;
            inflater = LayoutInflater.from(mContext);
      }

      public class ViewHolder {
          TextView name;
          TextView mobile;
          ImageView imageView;
          Button btnCall;
          Button btnMessage;
      }

      @Override
      public int getCount() {
            return listData.size();
      }

      @Override
      public Contact_model getItem(int position) {
            return listData.get(position);
      }

      @Override
      public long getItemId(int position) {
            // The position serves as the id, so ids carry nothing beyond list order.
            return position;
      }

      @Override
      public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                  holder = new ViewHolder();
                  view = inflater.inflate(R.layout.list_single, null);
                  holder.name = (TextView) view.findViewById(R.id.txtName);
                  holder.mobile = (TextView) view.findViewById(R.id.txtMobile);
                  holder.imageView = (ImageView) view.findViewById(R.id.img);
                  holder.btnCall = (Button) view.findViewById(R.id.btnCall);
                  holder.btnMessage = (Button) view.findViewById(R.id.btnMessage);
                  view.setTag(holder);
            } else {
                  holder = (ViewHolder) view.getTag();
            }

            // Copied into a final local so the click listeners below capture this row's number,
            // not the contact a recycled view shows later.
            final String mobile = listData.get(position).getMobile();
            holder.name.setText(listData.get(position).getName());
            holder.mobile.setText(mobile);
            // R.drawable.image shows while the URL loads and stays if the image cannot be loaded.
            UrlImageViewHelper.setUrlDrawable(holder.imageView, listData.get(position).getImageUrl(), R.drawable.image);

            // Listeners are set on every bind, replacing those left from the row's previous use.
            holder.btnCall.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        // ACTION_DIAL only fills in the number; the user still has to place the
                        // call.
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
                  }
            });
            holder.btnMessage.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        // smsto: opens a messaging app with the number as the recipient.
                        mContext.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile)));
                  }
            });
            return view;
      }
}
