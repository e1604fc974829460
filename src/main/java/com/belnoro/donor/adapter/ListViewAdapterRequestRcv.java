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

	private List<Request_model> worldpopulationlist = null;
	private ArrayList<Request_model> arraylist;
	LayoutInflater inflater;
	Context mContext;

	public ListViewAdapterRequestRcv(Context context,
			List<Request_model> worldpopulationlist) {
		mContext = context;
		this.worldpopulationlist = worldpopulationlist;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<Request_model>();
		this.arraylist.addAll(worldpopulationlist);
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
		return worldpopulationlist.size();
	}

	@Override
	public Request_model getItem(int position) {
		return worldpopulationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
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
		holder.name.setText(worldpopulationlist.get(position).getName());
		holder.mobile.setText(worldpopulationlist.get(position).getMobile());
		holder.bloodGroup.setText(worldpopulationlist.get(position).getBloodGroup());
		holder.date.setText(worldpopulationlist.get(position).getDate());
		if (holder.imageView != null) {
			UrlImageViewHelper.setUrlDrawable(holder.imageView,
					worldpopulationlist.get(position).getImageUrl(), R.drawable.image);
		}
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String tuid=worldpopulationlist.get(position).getUid();
				String name=worldpopulationlist.get(position).getName();
				String url=worldpopulationlist.get(position).getImageUrl();
				String place=worldpopulationlist.get(position).getPlace();
				String bloodGroup=worldpopulationlist.get(position).getUBloodGroup();
				OpenPopup(tuid, name, url, place, bloodGroup);
			}
		});
		return view;
	}
	private void OpenPopup(String uid,String name,String url,String place,String bloodGroup) {
		Boolean wrapInScrollView = true;
		final Dialog dialogDelete = new Dialog(mContext,
				R.style.DialogSlideAnim);
		dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogDelete.setContentView(R.layout.user_profile);
		TextView tvName=(TextView)dialogDelete.findViewById(R.id.txtName);
		TextView tvPlace=(TextView)dialogDelete.findViewById(R.id.txtPlace);
		TextView tvBlood=(TextView)dialogDelete.findViewById(R.id.blood_group);
		ImageView imgUser = (ImageView) dialogDelete.findViewById(R.id.imageView_round);
		tvName.setText(name);
		tvPlace.setText(place);
		tvBlood.setText(bloodGroup);
		if (imgUser != null) {
			UrlImageViewHelper.setUrlDrawable(imgUser,
					url, R.drawable.image);
		}
		dialogDelete.show();
	}
}
