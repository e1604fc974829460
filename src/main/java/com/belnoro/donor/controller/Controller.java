/*
 * Sends a like for one cid and uid through UserFunctions.saveLikes on a background thread, then
 * reads the reply's success value on the main thread.
 */
package com.belnoro.donor.controller;

import android.os.AsyncTask;

import com.belnoro.donor.V;
import com.belnoro.donor.library.UserFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class Controller{
    public static class saveLikes extends AsyncTask<String, String, JSONObject> {
        String cid,uid;
        /**
         * Both ids are fixed at construction; the arguments given to execute are ignored.
         */
        public saveLikes(String cid,String uid) {
            this.cid = cid;
            this.uid = uid;
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.saveLikes(cid,uid);
            return json;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            try {

                // getString throws JSONException when the key is absent; the exception is caught
                // below and logged.
                if (json.getString("success") != null) {
                    String res = json.getString("success");

                    Integer.parseInt(res);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                V.Log("Error", e.getMessage());
            }

        }

    }
}
