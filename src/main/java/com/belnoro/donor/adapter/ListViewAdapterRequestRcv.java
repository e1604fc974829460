/*
 * Binds a list of Request_model entries to rows inflated from rcv_snt_request_item, showing name,
 * mobile, blood group and date, and loads each row's picture from its image URL. Inflated rows are
 * reused through a ViewHolder kept in the view tag, so the child lookups happen once per inflated
 * row. Tapping a row's picture opens a title-less dialog with that entry's name, place, blood
 * group and picture.
 */
package com.belnoro.donor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privelor.R;
import com.belnoro.donor.model.Request_model;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapterRequestRcv extends BaseAdapter {

	private List<Request_model> listData = null;
	/**
	 * Copy of the entries made when the adapter is built; later changes to listData do not reach
	 * it.
	 */
	private ArrayList<Request_model> arraylist;
	LayoutInflater inflater;
	Context mContext;

	public ListViewAdapterRequestRcv(Context context,
			List<Request_model> listData) {
		mContext = context;
		this.listData = listData;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<Request_model>();
		this.arraylist.addAll(listData);
	}

	/**
	 * Caches one row's child views; it is stored with setTag when the row is inflated and read
	 * back with getTag when the row is reused.
	 */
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
		// Ids are plain positions, so an entry's id changes whenever entries before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Inflate only when no reused row is passed in; otherwise the holder comes from the tag
		// set at inflation.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.rcv_snt_request_item, null);
			holder.name = (TextView) view.findViewById(R.id.txtSubject);
			holder.mobile = (TextView) view.findViewById(R.id.txtDescription);
			holder.bloodGroup = (TextView) view.findViewById(R.id.txtBloodGroup);
			holder.date = (TextView) view.findViewById(R.id.txtDate);
			holder.imageView = (ImageView) view.findViewById(R.id.img);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every field is set again on each bind, so a reused row never keeps the previous entry's
		// text.
		holder.name.setText(listData.get(position).getName());
		holder.mobile.setText(listData.get(position).getMobile());
		holder.bloodGroup.setText(listData.get(position).getBloodGroup());
		holder.date.setText(listData.get(position).getDate());
		if (holder.imageView != null) {
			UrlImageViewHelper.setUrlDrawable(holder.imageView,
					listData.get(position).getImageUrl(), R.drawable.image);
		}
		// A new listener is set on each bind and captures this call's position, so a reused row
		// opens the popup for the entry it now shows.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String uid=listData.get(position).getUid();
				String name=listData.get(position).getName();
				String url=listData.get(position).getImageUrl();
				String place=listData.get(position).getPlace();
				// The popup's blood group comes from getUBloodGroup, not from the getBloodGroup
				// value shown in the row.
				String bloodGroup=listData.get(position).getUBloodGroup();
				OpenPopup(uid, name, url, place, bloodGroup);
			}
		});
		return view;
	}
	private void OpenPopup(String uid,String name,String url,String place,String bloodGroup) {
		final Dialog dialog = new Dialog(mContext,
				R.style.DialogSlideAnim);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.user_profile);
		TextView tvName=(TextView)dialog.findViewById(R.id.txtName);
		TextView tvPlace=(TextView)dialog.findViewById(R.id.txtPlace);
		TextView tvBlood=(TextView)dialog.findViewById(R.id.blood_group);
		ImageView imgUser = (ImageView) dialog.findViewById(R.id.imageView_round);
		tvName.setText(name);
		tvPlace.setText(place);
		tvBlood.setText(bloodGroup);
		if (imgUser != null) {
			UrlImageViewHelper.setUrlDrawable(imgUser,
					url, R.drawable.image);
		}
		dialog.show();
	}
}
