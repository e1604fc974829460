/*
 * Builds and posts every server call in the app. Each method adds a tag naming the action first
 * and then that action's fields as name/value pairs. It hands them, together with the single
 * endpoint, to JSONParser.getJSONFromUrl and returns that JSONObject unchanged. Each instance owns
 * one JSONParser made in the constructor, and no method keeps state between calls. Public static
 * fields give other code the image base paths and the share address. Controller.saveLikes calls
 * this class from doInBackground, off the main thread.
 */
package com.belnoro.donor.library;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunctions {


	/**
	 * One DefaultHttpClient is created at class load and shared across all instances.
	 */
	static DefaultHttpClient httpclient = new DefaultHttpClient();
	/**
	 * Every request goes to this one endpoint; the tag parameter, not the path, selects the
	 * action.
	 */
	private static String URL = "https://m.bloodapp.example/index.php";
	/**
	 * Public bases that other classes can read for profile and challenge pictures and for sharing;
	 * none of them is used in the requests built here.
	 */
	public static String imgURL="https://m.bloodapp.example/profilePic/";
	public static String imgClngURL="https://m.bloodapp.example/challengePic/";

	public static String MainShareURL="https://m.bloodapp.example/donorpost.aspx" ;

	/**
	 * Tag values are sent verbatim as the first parameter, so the server receives their exact
	 * spelling, including case.
	 */
	private static String register_tag="register";
	private static String register_skip_tag="register_skip";
	private static String Get_All_Service_tag="Get_All_Service";
	private static String Get_Total_Blood_Group_User_tag="Get_Total_Blood_Group_User";
	private static String send_request_tag="send_request";
	private static String rcv_request_tag="rcv_request";
	private static String get_rcv_request_details_tag="get_rcv_request_details";
	private static String snt_request_tag="snt_request";
	private static String get_snt_request_details_tag="get_snt_request_details";
	private static String save_rating_tag="save_rating";
	private static String Get_All_Place_tag="Get_All_Place";
	private static String Get_Contact_tag="Get_Contact";
	private static String Get_User_Details_tag="Get_User_Details";
	private static String Update_Place_tag="Update_Place";
	private static String Get_Notification_tag="Get_Notification";
	private static String Get_Donor_Notification_tag="Get_Donor_Notification";
	private static String Save_Challenge_tag="Save_Challenge";
	private static String Get_Challenge_List_tag="Get_Challenge_List";
	private static String Get_Country_tag="Get_Country";
	private static String Get_State_tag="Get_State";
	private static String Get_City_tag="Get_City";
	private static String Get_Country_State_City_tag="Get_Country_State_City";
	private static String Get_All_Organization_tag="Get_All_Organization";
	private static String save_likes_tag="save_likes";
	private static String Get_My_Rating_tag="Get_My_Rating";
	private static String Get_My_Unit_Times_tag="Get_My_Unit_Times";
	private static String Get_Counter_Unit_tag="Get_Counter_Unit";
	/**
	 * Made once per instance and used for every request of that instance.
	 */
	private JSONParser jsonParser;

	// constructor
	public UserFunctions() {
		jsonParser = new JSONParser();
	}

	/**
	 * Sends twelve pairs: the tag, then the profile fields, then imageName and encodedString under
	 * ImageName and image, then Action and uid, all passed through as given.
	 */
	public JSONObject registerUser(String name, String mobile, String email, String bloodgroup,String imageName,String dob,String organization,String place,String encodedString,String Action,String uid){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", register_tag));
		params.add(new BasicNameValuePair("Name", name));
		params.add(new BasicNameValuePair("Mobile", mobile));
		params.add(new BasicNameValuePair("Email", email));
		params.add(new BasicNameValuePair("BloodGroup", bloodgroup));
		params.add(new BasicNameValuePair("DOB", dob));
		params.add(new BasicNameValuePair("Organization", organization));
		params.add(new BasicNameValuePair("Place", place));
		params.add(new BasicNameValuePair("ImageName", imageName));
		params.add(new BasicNameValuePair("image", encodedString));
		params.add(new BasicNameValuePair("Action", Action));
		params.add(new BasicNameValuePair("uid", uid));
		// Callers get exactly what getJSONFromUrl returns; no method here inspects or wraps the
		// result.
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * Same shape as registerUser but with the register_skip tag and only name, mobile, email and
	 * blood group, so no image, place or uid is sent.
	 */
	public JSONObject registerUserSkip(String name, String mobile, String email, String bloodgroup){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", register_skip_tag));
		params.add(new BasicNameValuePair("Name", name));
		params.add(new BasicNameValuePair("Mobile", mobile));
		params.add(new BasicNameValuePair("Email", email));
		params.add(new BasicNameValuePair("BloodGroup", bloodgroup));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * Both arguments are forwarded as strings; allOrSome is sent exactly as the caller passes it,
	 * with no check here.
	 */
	public JSONObject GetTotalBloodGroupUser(String place,String allOrSome){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_Total_Blood_Group_User_tag));
		params.add(new BasicNameValuePair("Place", place));
		params.add(new BasicNameValuePair("allOrSome", allOrSome));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * Sends seven pairs. Parameter names are case-sensitive, so uid stays lower case while Place,
	 * Subject, Message and BloodGroup are capitalised.
	 */
	public JSONObject sendRequest(String uid,String place,String subject,String message,String bloodGroup,String sendTextTo){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", send_request_tag));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("Place", place));
		params.add(new BasicNameValuePair("Subject", subject));
		params.add(new BasicNameValuePair("Message", message));
		params.add(new BasicNameValuePair("BloodGroup", bloodGroup));
		params.add(new BasicNameValuePair("sendTextTo", sendTextTo));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);

		return json;
	}
	/**
	 * Takes uid and Place, while the sent-side counterpart SntRequest sends uid alone.
	 */
	public JSONObject RcvRequest(String uid,String Place) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", rcv_request_tag));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("Place", Place));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * Details are fetched by sid only; the tag decides whether the received or the sent side is
	 * queried (see GetSntRequestDetails).
	 */
	public JSONObject GetRcvRequestDetails(String sid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", get_rcv_request_details_tag));
		params.add(new BasicNameValuePair("sid", sid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * Sent requests need only uid, with no Place.
	 */
	public JSONObject SntRequest(String uid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", snt_request_tag));
		params.add(new BasicNameValuePair("uid", uid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	public JSONObject GetSntRequestDetails(String sid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", get_snt_request_details_tag));
		params.add(new BasicNameValuePair("sid", sid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * stars is sent as a string, so any range check must happen before this call.
	 */
	public JSONObject saveRating(String stars,String uid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", save_rating_tag));
		params.add(new BasicNameValuePair("stars", stars));
		params.add(new BasicNameValuePair("uid", uid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * The int action is turned into text with String.valueOf, for example 2 becomes "2".
	 */
	public JSONObject GetAllPlace(int action){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_All_Place_tag));
		params.add(new BasicNameValuePair("action", String.valueOf(action)));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}

	/**
	 * Filters by place and blood group and also sends uid.
	 */
	public JSONObject GetContact(String place,String bloodGroup,String uid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_Contact_tag));
		params.add(new BasicNameValuePair("Place", place));
		params.add(new BasicNameValuePair("BloodGroup", bloodGroup));
		params.add(new BasicNameValuePair("uid", uid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * User details are looked up by mobile alone.
	 */
	public JSONObject getUserDetails(String mobile){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_User_Details_tag));
		params.add(new BasicNameValuePair("Mobile", mobile));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	public JSONObject UpdatePlace(String Place,String uid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Update_Place_tag));
		params.add(new BasicNameValuePair("Place", Place));
		params.add(new BasicNameValuePair("uid", uid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * LDTime is sent under that exact key, while the donor variant getDonorNotification uses
	 * DLDTime instead.
	 */
	public JSONObject getNotification(String LDTime,String uid,String bloodGroup,String place){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_Notification_tag));
		params.add(new BasicNameValuePair("LDTime", LDTime));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("BloodGroup", bloodGroup));
		params.add(new BasicNameValuePair("Place",place));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * The city argument is sent under the Place key, the same key other calls use for a place; the
	 * image goes as ImageName plus image, as in registerUser.
	 */
	public JSONObject saveChallenge(String hospital,String city,String unit,String message,String imageName,String encodedString,String uid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Save_Challenge_tag));
		params.add(new BasicNameValuePair("Hospital", hospital));
		params.add(new BasicNameValuePair("Place", city));
		params.add(new BasicNameValuePair("Unit", unit));
		params.add(new BasicNameValuePair("Message", message));
		params.add(new BasicNameValuePair("ImageName", imageName));
		params.add(new BasicNameValuePair("image", encodedString));
		params.add(new BasicNameValuePair("uid", uid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * All three arguments, including lastNo, are already strings and are sent unchanged.
	 */
	public JSONObject GetChallengeList(String action,String uid,String lastNo){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_Challenge_List_tag));
		params.add(new BasicNameValuePair("action", action));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("lastNo", lastNo));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	public JSONObject GetCountry(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_Country_tag));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * GetState and GetCity both send their argument under the Name key, so only the tag tells the
	 * two requests apart.
	 */
	public JSONObject GetState(String country){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_State_tag));
		params.add(new BasicNameValuePair("Name", country));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	public JSONObject GetCity(String state){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_City_tag));
		params.add(new BasicNameValuePair("Name", state));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * Takes a place rather than a name and sends it under Place, unlike GetState and GetCity.
	 */
	public JSONObject GetCountryStateCityByCity(String place){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_Country_State_City_tag));
		params.add(new BasicNameValuePair("Place", place));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	public JSONObject getDonorNotification(String dldTime,String uid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_Donor_Notification_tag));
		params.add(new BasicNameValuePair("DLDTime", dldTime));
		params.add(new BasicNameValuePair("uid", uid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}

	/**
	 * Like GetCountry and getCounterUnit, this sends the tag alone.
	 */
	public JSONObject GetAllOrganization(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_All_Organization_tag));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * Used by Controller.saveLikes, which runs it in doInBackground.
	 */
	public JSONObject saveLikes(String cid,String uid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", save_likes_tag));
		params.add(new BasicNameValuePair("cid", cid));
		params.add(new BasicNameValuePair("uid", uid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}

	public JSONObject GetMyRating(String uid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_My_Rating_tag));
		params.add(new BasicNameValuePair("uid", uid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	/**
	 * Keyed by cid, unlike GetMyRating, which is keyed by uid.
	 */
	public JSONObject GetMyUnitTimes(String cid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_My_Unit_Times_tag));
		params.add(new BasicNameValuePair("cid", cid));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
	public JSONObject getCounterUnit(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", Get_Counter_Unit_tag));
		JSONObject json = jsonParser.getJSONFromUrl(URL, params);
		return json;
	}
}
