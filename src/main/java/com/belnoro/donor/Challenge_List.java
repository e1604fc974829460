/*
 * Shows a paged list of challenge posts fetched from a web service. A footer button requests the
 * next page, and menu items switch between all posts and the user's own. Each loadMoreListView
 * task calls UserFunctions.GetChallengeList with the current action, the user id and the offset
 * _last. It appends the parsed Challenge_model rows to the shared results list and bumps _last
 * once per row. Switching the filter clears results and resets _last to 0 before a fresh request.
 * After each response the adapter is rebuilt from results and the previous scroll position is
 * restored.
 */
package com.belnoro.donor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privelor.R;
import com.belnoro.donor.adapter.ListViewAdapterChallenge;
import com.belnoro.donor.custom.CustomActivity;
import com.belnoro.donor.library.UserFunctions;
import com.belnoro.donor.model.Challenge_model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Challenge_List extends CustomActivity {
    Dialog howItWorksDialog;
    Context context;
    ListView list;
    ArrayList<Challenge_model> arraylist;
    ProgressDialog pDialog;
    List<Challenge_model> rList;
    Button btnLoadMore;
    /**
     * Offset sent with the next Load More request; it equals the number of rows appended since the
     * last reset, e.g. two pages of 10 rows give 20.
     */
    int _last = 0;
    /**
     * Filter sent to the service, "All" or "My"; the options menu sets it and the Load More button
     * reuses it.
     */
    String action = "All";

    Button btnParticipate, btnHowItsWork, btnUnits;
    App_Manager app_Manager;
    /**
     * Rows gathered across all pages loaded so far; a new adapter is built over this list after
     * every response.
     */
    ArrayList<Challenge_model> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_list);

        context = this;
        Effects.getInstance().init(this);
        app_Manager = new App_Manager(this);

        list = (ListView) findViewById(R.id.lstList);
        btnParticipate = (Button) findViewById(R.id.btnParticipate);
        btnHowItsWork = (Button) findViewById(R.id.btnHowItsWork);
        btnUnits = (Button) findViewById(R.id.btnUnits);

        results = new ArrayList<Challenge_model>();
        // The footer button is built in code and added as a list footer, so it scrolls into view
        // after the last row.
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        btnLoadMore.setTextColor(Color.WHITE);
        btnLoadMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button));

        // The first page starts at offset 0 with the default "All" filter. The task finishes on
        // the main thread only after onCreate returns, so the footer added next is already in
        // place when the rows arrive.
        new loadMoreListView(action,app_Manager.getUID(), 0).execute();
        list.addFooterView(btnLoadMore);

        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads action and _last at click time, so the request continues from where the
                // current filter's list ended.
                new loadMoreListView(action,app_Manager.getUID(), _last).execute();
            }
        });

        // Go to Activity of Challenging
        btnParticipate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Challenge.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Go to popup activity for How it's work.
        btnHowItsWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenDialogForHowItsWork();
            }
        });
    }

    /**
     * Builds a fresh untitled dialog each time it opens. The link text opens a browser view intent
     * and the info text opens a mail composer.
     */
    private void OpenDialogForHowItsWork() {
        howItWorksDialog = new Dialog(context);
        howItWorksDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        howItWorksDialog.setContentView(R.layout.popup_how_its_work);

        TextView txtLink = (TextView) howItWorksDialog.findViewById(R.id.txtLink);
        TextView txtInfo = (TextView) howItWorksDialog.findViewById(R.id.txtInfo);

        // Open the website link
        txtLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = "http://studio.example/";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Compose an email to the info address.
        txtInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@studio.example" });
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    // The chooser lets the user pick a mail app; if no activity can handle the
                    // intent, the exception is caught and a toast is shown instead.
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        howItWorksDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.challenge_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            Effects.getInstance().playSound(1);

        } else if (item.getItemId() == R.id.action_allpost) {
            // Clearing the rows and zeroing the offset before requesting page 0 keeps the new
            // filter's rows from mixing with the old ones.
            results.clear();
            _last = 0;
            action = "All";
            new loadMoreListView(action,app_Manager.getUID(), 0).execute();
        } else if (item.getItemId() == R.id.action_mypost) {
            results.clear();
            _last = 0;
            action = "My";
            new loadMoreListView(action,app_Manager.getUID(), 0).execute();
        }

        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        Effects.getInstance().playSound(1);
    }

    /**
     * Fetches one page for a given filter, user id and offset. These values are copied into the
     * task when it is built, so later changes to the activity's fields do not change a request
     * already running.
     */
    private class loadMoreListView extends AsyncTask<String, String, JSONObject> {
        int last = 0;
        String uid, action;

        loadMoreListView(String action, String uid, int last) {
            this.last = last;
            this.uid = uid;
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            // Each request shows its own cancelable progress dialog and stores it in the shared
            // pDialog field, which onPostExecute dismisses.
            pDialog = new ProgressDialog(Challenge_List.this);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions();
            Log.d("searching all users", "");
            // The offset goes to the service as a decimal string, e.g. 20 becomes "20".
            JSONObject json = userFunction.GetChallengeList(action, uid, String.valueOf(last));
            return json;
        }

        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                if (json.getString("success") != null) {
                    String res = json.getString("success");
                    Log.d("res ", res);
                    // Only a success value of 1 is read as data, and any other number shows the
                    // no-more-records message. A non-numeric value throws NumberFormatException,
                    // which is caught below.
                    if (Integer.parseInt(res) == 1) {
                        // The Unit value from the response becomes the label of btnUnits.
                        btnUnits.setText(json.getString("Unit"));
                        JSONArray arr = json.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject JObj = (JSONObject) arr.get(i);
                            String name = JObj.getString("Name");
                            String place = JObj.getString("Place");
                            String message = JObj.getString("Message");
                            String date = JObj.getString("Date");
                            String imageName = JObj.getString("ImageName");
                            String pImageName = JObj.getString("PImageName");
                            String cid = JObj.getString("cid");
                            String lid = JObj.getString("lid");
                            String likes = JObj.getString("likes");

                            // Image names are prefixed with the two base URLs from UserFunctions
                            // to form full addresses.
                            Challenge_model challenge_model = new Challenge_model(name, place, message, date,
                                                                    UserFunctions.imgURL + imageName,
                                                                    UserFunctions.imgClngURL + pImageName,
                                                                    cid, lid, likes);
                            results.add(challenge_model);
                            _last++;
                        }
                        // _last is the running total, not this page's size. With 7 rows in total
                        // the button hides, while 10 or more keeps it visible.
                        if(_last < 10) {
                            btnLoadMore.setVisibility(View.GONE);
                        } else {
                            btnLoadMore.setVisibility(View.VISIBLE);
                        }

                    } else {
                        V.show(context, "Sorry!\nNo more record");
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This also runs after a parse error, so the list is redrawn from whatever results
            // holds. Setting a new adapter resets scrolling, so the first visible position is
            // captured and restored to keep the user near the rows they were viewing.
            int currentPosition = list.getFirstVisiblePosition();
            list.setAdapter(new ListViewAdapterChallenge(Challenge_List.this, results));
            list.setSelectionFromTop(currentPosition, 0);
        }
    }
}
