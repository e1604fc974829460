/*
 * Binds Challenge_model posts to list rows with the poster's name, a "#BD" id, place, message,
 * date, two images loaded from URLs, a like count and like and share buttons. Tapping the like
 * button or the count marks the post liked in the row and its model and calls Controller.saveLikes
 * with the post's cid and the user id from App_Manager. Tapping the avatar or name fetches the
 * poster's place, blood group, units and times by cid through UserFunctions.GetMyUnitTimes and
 * shows them in a profile dialog; tapping the row opens a detail dialog offering the same lookup,
 * and share builds a link from the cid.
 */
package com.belnoro.donor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privelor.R;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.belnoro.donor.App_Manager;
import com.belnoro.donor.V;
import com.belnoro.donor.controller.Controller;
import com.belnoro.donor.library.UserFunctions;
import com.belnoro.donor.model.Challenge_model;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewAdapterChallenge extends BaseAdapter {

      // Declare Variables
      Context mContext;
      LayoutInflater inflater;
      App_Manager app_Manager;
      private List<Challenge_model> listData = null;
      private ArrayList<Challenge_model> arraylist;

      /**
       * listData is kept by reference, so the like handlers' changes to its models reach the
       * caller's list; arraylist is a separate copy made here. The App_Manager built once here
       * supplies the user id for every like.
       */
      public ListViewAdapterChallenge(Context context,List<Challenge_model> listData) {
            mContext = context;
            this.listData = listData;
            inflater = LayoutInflater.from(mContext);
            
            arraylist = new ArrayList<Challenge_model>();
            arraylist.addAll(listData);
            
            app_Manager=new App_Manager(mContext);
      }
 
      /**
       * One holder per inflated row caches its views; it stays on the row's tag and is reused with
       * the row for other positions.
       */
      public class ViewHolder {
 
          TextView name;
          TextView bdid;
          TextView place;
          TextView message;
          TextView date;
          ImageView imageView;
          ImageView posterImage;
          ImageButton btnLike,btnShare;
          TextView likes;
      }

      @Override
      public int getCount() {
            return listData.size();
      }

      @Override
      public Challenge_model getItem(int position) {
            return listData.get(position);
      }

      @Override
      public long getItemId(int position) {
            return position;
      }

      @Override
      public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // A null view means nothing is recycled, so a row is inflated and its ten views are
            // looked up once.
            if (view == null) {
                  
            	  holder = new ViewHolder();
                  view = inflater.inflate(R.layout.challenge_list_item, null); 
                  
                  holder.name = (TextView) view.findViewById(R.id.txtSubject);
                  holder.bdid=(TextView) view.findViewById(R.id.txtBDID);
                  holder.place = (TextView) view.findViewById(R.id.txtPlace);
                  holder.message = (TextView) view.findViewById(R.id.txtDescription);
                  holder.date = (TextView) view.findViewById(R.id.txtDate);
                  holder.imageView = (ImageView) view.findViewById(R.id.img);
                  holder.posterImage = (ImageView) view.findViewById(R.id.img1);
                  holder.btnShare = (ImageButton) view.findViewById(R.id.btnShare);
                  holder.btnLike = (ImageButton) view.findViewById(R.id.btnLike);
                  holder.likes = (TextView) view.findViewById(R.id.txtLikes);
                  
                  
                  view.setTag(holder);
            } else {
                  holder = (ViewHolder) view.getTag();
            }
           
            // Every text is set on each bind, so a recycled row shows nothing from its previous
            // post.
            holder.name.setText(listData.get(position).getName());
            // For example, cid "17" shows as "#BD17".
            holder.bdid.setText("#BD"+ listData.get(position).getCid());
            holder.place.setText(listData.get(position).getPlace());
            holder.message.setText(listData.get(position).getMessage());
            
            // getLikes must hold a decimal integer; otherwise parseInt throws
            // NumberFormatException and the row is not bound. Counts of 0 and 1 take "like", 2 or
            // more "likes": 1 shows "1 like", 4 shows "4 likes".
            int likes=Integer.parseInt(listData.get(position).getLikes());
            if (likes>1) {
            	holder.likes.setText(likes +" likes");
			}else {
				holder.likes.setText(likes + " like");
			}
            
            holder.message.setText(listData.get(position).getMessage());
            holder.date.setText(listData.get(position).getDate());
                        
            // Each image view is null-checked, so a layout without it still binds; while the URL
            // loads, the view shows the given drawable, image for the avatar and placeholder for
            // the post.
            if (holder.imageView != null) {
            	UrlImageViewHelper.setUrlDrawable(holder.imageView,listData.get(position).getImageUrl(),R.drawable.image);
            }
            if (holder.posterImage != null) {
            	UrlImageViewHelper.setUrlDrawable(holder.posterImage,listData.get(position).getPostUrl(),R.drawable.placeholder);
            }
            
            // "0" in lid marks the post as not liked by this user. Both branches set the image and
            // enabled state, since a recycled row still carries the state of the post it showed
            // before.
            if (listData.get(position).getLid().equals("0")) {
            	holder.btnLike.setImageResource(R.drawable.thumb_like_grey);
            	holder.btnLike.setEnabled(true);
            	holder.likes.setEnabled(true);
			}else {
				holder.btnLike.setImageResource(R.drawable.thumb_like_red);
            	holder.btnLike.setEnabled(false);
            	holder.likes.setEnabled(false);
			}
                    
            // Both like controls are disabled at once, so a post is liked once. The shown count is
            // the model's count plus one: 4 becomes "5 likes".
            holder.btnLike.setOnClickListener(new View.OnClickListener() 
            {
            	@Override
            	public void onClick(View v) {
            		// The animation, red image and disabling come first so the row reacts at once;
            		// the count below is worked out from the model, not from the text shown.
            		new ScaleInAnimation(holder.btnLike).animate();		
            		
            		holder.btnLike.setImageResource(R.drawable.thumb_like_red);
                	holder.btnLike.setEnabled(false);
                	holder.likes.setEnabled(false);            		
            		
            		int likes=Integer.parseInt(listData.get(position).getLikes())+1;
            		// The model keeps the like, so the row shows it again when it is bound anew. The
            		// server's id for the like is not known here; any lid but "0" shows it as liked.
            		listData.get(position).setLikes(String.valueOf(likes));
            		listData.get(position).setLid("1");
            		if (likes>1) {
            			holder.likes.setText(likes +" likes");
            		}else {
            			holder.likes.setText(likes + " like");
                    }
            		// The save gets the post's cid and this user's id; the row and model are
            		// already updated before it is made, whatever its result.
            		new Controller.saveLikes(listData.get(position).getCid(),app_Manager.getUID()).execute();
            		
            	}
            });
            // Tapping the count likes the post exactly as the button does, with the same steps in
            // the same order.
            holder.likes.setOnClickListener(new View.OnClickListener() 
            {
            	@Override
            	public void onClick(View v) {
            		// The animation plays on the like button even when the count was tapped.
            		new ScaleInAnimation(holder.btnLike).animate();		
            		
            		holder.btnLike.setImageResource(R.drawable.thumb_like_red);
                	holder.btnLike.setEnabled(false);
                	holder.likes.setEnabled(false);            		
            		
            		int likes=Integer.parseInt(listData.get(position).getLikes())+1;
            		// The model keeps the like, so the row shows it again when it is bound anew. The
            		// server's id for the like is not known here; any lid but "0" shows it as liked.
            		listData.get(position).setLikes(String.valueOf(likes));
            		listData.get(position).setLid("1");
            		if (likes>1) {
            			holder.likes.setText(likes +" likes");
            		}else {
            			holder.likes.setText(likes + " like");
                    }
            		new Controller.saveLikes(listData.get(position).getCid(),app_Manager.getUID()).execute();
            		
            	}
            });
            // Only name and url come from the row's model; place, blood group, units and times
            // come from the reply for the post's cid. The popup opens only when success parses to
            // 1; if the reply lacks success or any of the four fields, getString throws
            // JSONException, which is printed, and no popup opens.
            holder.imageView.setOnClickListener(new View.OnClickListener() 
            {
            	@Override
            	public void onClick(View v) {
            		
            		String name=listData.get(position).getName();
            		String url=listData.get(position).getImageUrl();
            		try {
            			UserFunctions userFunction=new UserFunctions();
            			Log.d("getting details", "");
            			// The lookup is called directly in the click handler, so the popup appears
            			// only after it returns.
            			JSONObject json = userFunction.GetMyUnitTimes(listData.get(position).getCid());	            		
            			if(json.getString("success") != null) {
            				String res = json.getString("success"); 
            				Log.d("res ",res);
            				if(Integer.parseInt(res) == 1){
            					String uPlace=json.getString("Place");
            					String uBloodGroup=json.getString("BloodGroup");
            					String uUnit=json.getString("Unit");
            					String uTimes=json.getString("times");
            					
            					OpenProfilePopup(name,url,uPlace,uBloodGroup,uUnit,uTimes);
            				}            		
            			}
            		} catch (JSONException e) {	e.printStackTrace(); }						    
            		
            	}
            });
            
            // The name runs the same lookup as the avatar, so either tap opens the same profile
            // popup.
            holder.name.setOnClickListener(new View.OnClickListener() 
            {
            	@Override
            	public void onClick(View v) {
            		
            		String name=listData.get(position).getName();
            		String url=listData.get(position).getImageUrl();
            		try {
            			UserFunctions userFunction=new UserFunctions();
            			Log.d("getting details", "");
            			JSONObject json = userFunction.GetMyUnitTimes(listData.get(position).getCid());	            		
            			if(json.getString("success") != null) {
            				String res = json.getString("success"); 
            				Log.d("res ",res);
            				if(Integer.parseInt(res) == 1){
            					String uPlace=json.getString("Place");
            					String uBloodGroup=json.getString("BloodGroup");
            					String uUnit=json.getString("Unit");
            					String uTimes=json.getString("times");
            					
            					OpenProfilePopup(name,url,uPlace,uBloodGroup,uUnit,uTimes);
            				}            		
            			}
            		} catch (JSONException e) {	e.printStackTrace(); }						    
            		
            	}
            });
            // A tap anywhere else on the row opens the detail popup with the model's current
            // values; cid is passed so that popup can run its own lookup.
            view.setOnClickListener(new View.OnClickListener() 
            {
            	@Override
            	public void onClick(View v) {
            		
            		String name=listData.get(position).getName();
            		String message=listData.get(position).getMessage();
            		String date=listData.get(position).getDate();
            		String url=listData.get(position).getImageUrl();
            		String postUrl=listData.get(position).getPostUrl();
            		String cid=listData.get(position).getCid();
            		
            		OpenPopup(name,message,date,url,postUrl,cid);
            		
            	}
            });
            // Share needs only the cid; the link is handed to V.ShareOnSocialApp with the
            // adapter's context.
            holder.btnShare.setOnClickListener(new View.OnClickListener() 
            {
				@Override
				public void onClick(View v) {
					
					// For example, cid "17" appends "?cid=17" to UserFunctions.MainShareURL.
					String shareURL=UserFunctions.MainShareURL+"?cid="+listData.get(position).getCid();
					V.ShareOnSocialApp(mContext,shareURL);
					
				}
			});
            return view;
      }
      
      
          /**
           * Shows poster details in a new untitled dialog built from the same user_profile layout
           * as the profile screen; that layout must also contain txtUnit and txtTimes. Each value
           * gets a label, e.g. uUnit "3" shows "Donated Units : 3". Every call makes its own
           * dialog, so one opened from the detail popup stacks above it.
           */
          private void OpenProfilePopup(String name,String url,String uPlace,String uBloodGroup,String uUnit,String uTimes) {
            	final Dialog dialog = new Dialog(mContext,R.style.DialogSlideAnim);
            	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            	dialog.setContentView(R.layout.user_profile);
            				            	
            	ImageView imgUser=(ImageView)dialog.findViewById(R.id.imageView_round);
            	TextView tvName = (TextView)dialog.findViewById(R.id.txtName);
            	TextView tvPlace = (TextView)dialog.findViewById(R.id.txtPlace);
            	TextView tvBlood = (TextView)dialog.findViewById(R.id.blood_group);
            	TextView tvUnit = (TextView)dialog.findViewById(R.id.txtUnit);
            	TextView tvTimes = (TextView)dialog.findViewById(R.id.txtTimes);
            	
            	tvName.setText("Name : " + name);
            	tvPlace.setText("Place : " + uPlace);
            	tvBlood.setText("Blood Group : " + uBloodGroup);
            	tvUnit.setText("Donated Units : " + uUnit);
            	tvTimes.setText("Donated Times : " + uTimes);
            				            				            	
            	// The avatar URL loads into the round image, with image shown until it arrives.
            	if (imgUser != null) {
                	UrlImageViewHelper.setUrlDrawable(imgUser,url,R.drawable.image);
                }      
            	
            	
            	dialog.show();
          }
          /**
           * Detail popup for one challenge. Tapping the poster image or name runs the same lookup
           * by cid as the row does and opens the profile popup over this one.
           */
          private void OpenPopup(final String name,String message,String date,final String url,String postUrl,final String cid) {
          	final Dialog dialog = new Dialog(mContext,R.style.DialogSlideAnim);
          	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          	dialog.setContentView(R.layout.popup_challenge_list_details);
          				            	
          	// Views are looked up in the dialog's own layout, popup_challenge_list_details, not in
          	// the row.
          	TextView tvName = (TextView)dialog.findViewById(R.id.txtSubject);
          	TextView tvMessage = (TextView)dialog.findViewById(R.id.txtDescription);
          	TextView tvDate = (TextView)dialog.findViewById(R.id.txtDate);
          	ImageView imgUser=(ImageView)dialog.findViewById(R.id.img);
          	ImageView imgPost=(ImageView)dialog.findViewById(R.id.img1);
          	
          	tvName.setText(name);
          	tvMessage.setText(message);
          	tvDate.setText(date);
          				            				            	
          	if (imgUser != null) {
              	UrlImageViewHelper.setUrlDrawable(imgUser,url,R.drawable.image);
              }
          	
          	if (imgPost != null) {
              	UrlImageViewHelper.setUrlDrawable(imgPost,postUrl,R.drawable.image);
              }  
          	
          	// name, url and cid are final so these listeners can capture them; the lookup and the
          	// success check match the row's avatar handler.
          	imgUser.setOnClickListener(new View.OnClickListener() 
          	{
          		@Override
          		public void onClick(View v) {
          			
          			try {
          				
          				UserFunctions userFunction=new UserFunctions();
          				Log.d("getting details", "");
          				// cid here is the post's id passed from the row, so the result matches the
          				// row's lookup for the same post.
          				JSONObject json = userFunction.GetMyUnitTimes(cid);	            		
          				if(json.getString("success") != null) {
          					String res = json.getString("success"); 
          					Log.d("res ",res);
          					if(Integer.parseInt(res) == 1){
          						String uPlace=json.getString("Place");
          						String uBloodGroup=json.getString("BloodGroup");
          						String uUnit=json.getString("Unit");
          						String uTimes=json.getString("times");
          						
          						OpenProfilePopup(name,url,uPlace,uBloodGroup,uUnit,uTimes);
          					}            		
          				}
          			} catch (JSONException e) {	e.printStackTrace(); }
          		}
          	});
          	
          	// The title text offers the same lookup as the image above.
          	tvName.setOnClickListener(new View.OnClickListener() 
          	{
          		@Override
          		public void onClick(View v) {
          			
          			try {
          				
          				UserFunctions userFunction=new UserFunctions();
          				Log.d("getting details", "");
          				JSONObject json = userFunction.GetMyUnitTimes(cid);	            		
          				if(json.getString("success") != null) {
          					String res = json.getString("success"); 
          					Log.d("res ",res);
          					if(Integer.parseInt(res) == 1){
          						String uPlace=json.getString("Place");
          						String uBloodGroup=json.getString("BloodGroup");
          						String uUnit=json.getString("Unit");
          						String uTimes=json.getString("times");
          						
          						OpenProfilePopup(name,url,uPlace,uBloodGroup,uUnit,uTimes);
          					}            		
          				}
          			} catch (JSONException e) {	e.printStackTrace(); }
          		}
          	});
          	
          	dialog.show();
          }
}
