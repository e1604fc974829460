/*
 * Shows a total and a blood-group badge for each Blood_model entry, inflating listview_item_trans
 * rows and reusing them through a ViewHolder kept in the view tag. The badge is picked by an exact
 * string match of the entry's blood group against eight values, and each value has its own
 * drawable.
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

public class ListViewAdapter_Trans extends BaseAdapter {

	private List<Blood_model> listData = null;
	/**
	 * Copy of the entries made in the constructor; getCount, getItem and getView read listData,
	 * not this copy.
	 */
	private ArrayList<Blood_model> arraylist;
	LayoutInflater inflater;
	Context mContext;

	public ListViewAdapter_Trans(Context context,
			List<Blood_model> listData) {
		mContext = context;
		this.listData = listData;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<Blood_model>();
		this.arraylist.addAll(listData);
	}

	/**
	 * Holds the badge image and the total text of one inflated row.
	 */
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
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Inflate only when no reused row is passed in; otherwise the holder comes from the tag
		// set at inflation.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_item_trans, null);

			holder.bloodGroup = (ImageView) view.findViewById(R.id.imgBloodGroupName);
			holder.total = (TextView) view.findViewById(R.id.txtBlood_total);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

			holder.total.setText(listData.get(position).getTotal());
		// Matching is exact and case-sensitive: "A+" selects a_p, but "a+" matches nothing. A
		// value outside the eight sets no background in this call.
		String bg=listData.get(position).getBloodGroup();
		if(bg.equals("A+")){
			holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.a_p));
		}else if(bg.equals("B+")){
			holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.b_p));
		}else if(bg.equals("AB+")){
			holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ab_p));
		}else if(bg.equals("O+")){
			holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.o_p));
		}else if(bg.equals("A-")){
			holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.a_n));
		}else if(bg.equals("B-")){
			holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.b_n));
		}else if(bg.equals("AB-")){
			holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ab_n));
		}else if(bg.equals("O-")){
			holder.bloodGroup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.o_n));
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});

		return view;
	}
}
