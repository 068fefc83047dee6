/*
 * Sends one REST call for the app and turns the reply into SharedPreferences updates, screen
 * changes or HttpCallback calls. A caller builds an HttpRequest, fills the request's parameters
 * through register, recoverPass, addProfile, postTivan or the package-visible fields, then calls
 * excTask. That starts RequestTask, which runs in three stages: onPreExecute loads the stored
 * authorization value, doInBackground chooses the method, headers and body from restTask, and
 * onPostExecute parses the reply as JSON. The reply text goes into the shared sb field and the
 * status code into httpResult. onPostExecute reads the reply only from those two fields, not from
 * the task's return value, so all parameters must be set before excTask.
 */
package tv.quaritix.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.main.ui.TourActivity;

/**
 * Holds the state of one request. doInBackground reads the fields on a worker thread and
 * onPostExecute reads them back on the UI thread, so a caller should not change them while a task
 * is running.
 */
public class HttpRequest {

    /**
     * Log tag used for every Log.e line in the request task.
     */
    public static final String TAG = "HTTPREQUEST";

    /**
     * mUserName carries the email for the login, register and recover-password bodies, and it is
     * saved as mUserEmail after a successful login. mDeviceSerial is filled from ANDROID_ID only
     * in the login branch.
     */
    private String mUserName,mPassword,mDeviceSerial;
    /**
     * Gets exactly one of success, authError, serverError or networkError from most onPostExecute
     * branches. Some branches make no call at all on certain replies.
     */
    private HttpCallback httpCallback;
    /**
     * Progress dialog closed through dismissPD. It stays open when fromActivity is "main".
     */
    HttpProgressDialog pd;
    private SharedPreferences sharedPreferences;
    /**
     * Set from getResponseCode once the request has gone out. The login/register and add-profile
     * error paths switch on it, and the push branch compares it with HTTP_OK.
     */
    private Integer httpResult;
    /**
     * mRequestUrl is the address actually opened. restTask is only the key that picks the request
     * and reply branches, matched by equals or startsWith against Constants values. Because of
     * that, the order of the else-if chains decides which branch a prefixed key reaches.
     */
    private String mRequestUrl;
    /**
     * Reply text buffer. doInBackground replaces it with a new builder, so the reply lands there
     * and not in the builder passed to the constructor.
     */
    private StringBuilder sb;
    /**
     * context provides the preferences, ANDROID_ID, string resources and startActivity. activity
     * is checked with isFinishing before non-push replies are handled, and it is finished after a
     * login navigation.
     */
    private Context context;
    private  Activity activity;
    private String restTask;
    /**
     * Label written as the "label" part or field when a child profile is added or edited.
     */
    String profileName;
    /**
     * "login" lets a successful login or register move on to TourActivity. "main" stops dismissPD
     * from closing the dialog.
     */
    String fromActivity;
    /**
     * Optional age. When null, the age part or field is left out of the profile bodies.
     */
    String childAge;
    /**
     * Sent as unique_code in the form-encoded edit-profile body.
     */
    String promoCode;
    /**
     * When non-null, the profile branches send a multipart body with a scaled picture. When null,
     * they send a form-encoded body.
     */
    String filePath;
    /**
     * Both are URL-encoded into the push-service body, and each is left out when null.
     */
    String deviceID;
    String pushToken;
    /**
     * language, phoneNum and timeZone feed both the register body and the edit-profile body. In
     * the register body, language and timeZone are appended without URL encoding.
     */
    String language;
    String mOldPass;
    String phoneNum;
    String timeZone;
    String tourTaken;
    String fenceName;
    boolean isUpdating;
    boolean pauseAll,resumeAll,blockAll;
    String blockAllString;
    String lastAppJson;
    String receiptJsonString;
    String website;


    /**
     * Only stores references. Reading the default SharedPreferences here lets onPreExecute and
     * onPostExecute share the same preferences file that the login reply writes the token into.
     */
    public HttpRequest(StringBuilder sb, String restTask, String mRequestUrl, String mUserName,String password, Activity activity
            ,Context context,HttpCallback httpCallback,HttpProgressDialog pd,String fromActivity) {
        this.sb = sb;
        this.restTask = restTask;
        this.mRequestUrl = mRequestUrl;
        this.mUserName = mUserName;
        this.fromActivity = fromActivity;
        this.mPassword = password;
        this.activity = activity;
        this.pd = pd;
        this.context = context;
        this.httpCallback = httpCallback;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    String appIds,groupIds;
    /**
     * Background task that performs the request. Its String arguments are not read, and
     * doInBackground returns null on every path, so onPostExecute works only from sb, httpResult
     * and the enclosing fields.
     */
    public class RequestTask extends AsyncTask<String,Void,String> {

        /**
         * Authorization header value, stored at login as "Token <id>|<token>". It stays empty for
         * the login call itself.
         */
        String mTokenAndId;
        /**
         * Parsed reply. It stays null when sb is empty or not a JSON object, and every reply
         * branch checks that first.
         */
        JSONObject jsonObject;

        /**
         * Runs on the UI thread before the network work, so the token is read before
         * doInBackground starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mTokenAndId = "";
            // A login request cannot have a token yet, so it is sent without the stored one.
            if(!restTask.equals(Constants.URL_LOGIN)) {
                mTokenAndId = sharedPreferences.getString(Constants.TOKEN_AND_ID, "");
            }
            // Cancelling here, before the background work starts, makes AsyncTask deliver
            // onCancelled instead of onPostExecute. No push registration is sent without a token,
            // and the push-sent flag is left unchanged.
            if(restTask.equals(Constants.URL_PUSH_SERVICE)){
                if(mTokenAndId.isEmpty()){
                    cancel(true);
                }
            }
        }

        private String decodeBase64(String coded){
            byte[] valueDecoded= new byte[0];
            try {
                valueDecoded = Base64.decode(coded.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
            }
            return new String(valueDecoded);
        }

        /**
         * Makes a reduced copy of the image for upload. extractThumbnail scales and center-crops
         * to the requested size, so a 1920x1080 photo asked for at 480x480 becomes a 480x480 crop
         * of its middle. The copy is written as JPEG at quality 75 to a fixed temp file under
         * external storage, and the method returns that file's path. Each call overwrites the file
         * from the previous call.
         */
        private String decodeFile(String path,int desiredWidth, int desiredHeight) {
            final String TEMP_PHOTO_FILE_NAME = "tmp.png";
            String strMyImagePath = null;

            // The outer Throwable catch covers a source file that cannot be decoded, and
            // out-of-memory while decoding. Either case leaves strMyImagePath null, so the
            // original path is returned.
            try {
                // Decode and scale the image, then store it as a temporary file
                Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), desiredWidth, desiredHeight);
                String folder = Environment.getExternalStorageDirectory().toString();
                File mFolder = new File(folder + "/TMMFOLDER");
                // mkdir creates only this one folder level under the external storage root.
                if (!mFolder.exists()) {
                    mFolder.mkdir();
                }
                File f = new File(mFolder.getAbsolutePath(), TEMP_PHOTO_FILE_NAME);
                // The path is recorded before the write. If compress or close fails, the caller
                // still gets this path and reads whatever was written.
                strMyImagePath = f.getAbsolutePath();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(f);
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Frees the scaled bitmap's pixel memory once it has been written to the file.
                scaledBitmap.recycle();
            } catch (Throwable e) {
            }


            // Fallback: when scaling failed before a temp path was chosen, the original unscaled
            // file is uploaded instead.
            if (strMyImagePath == null) {
                return path;
            }
            return strMyImagePath;

        }

        /**
         * Opens mRequestUrl and uses restTask to pick one branch, which sets the method and
         * headers, connects and writes the body. Then it reads the status and copies the reply or
         * error body into sb. A restTask that matches no branch is sent with the connection's
         * default settings and no body. Any IO failure returns early and leaves sb empty or partly
         * filled.
         */
        @Override
        protected String doInBackground(String... strings) {
            // A fresh buffer per run keeps one reply from being appended to an earlier one.
            sb = new StringBuilder();
            HttpURLConnection connection = null;
            URL url;
            try {
                url = new URL(mRequestUrl);
                connection = (HttpURLConnection) url.openConnection();

                // Every call except the Tivan call sends the app marker header and form encoding.
                // The Tivan branch sets its own Content-Type of text/plain.
                if(!restTask.equals(TivanUtil.URL_TIVAN)){
                    connection.setRequestProperty("lilu-mobile","1");
                    connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                }

                // Multipart framing pieces. Each part opens with "--*****\r\n", and the body ends
                // with "--*****--\r\n".
                String urlParameters = "",
                        boundary = "*****",
                        lineEnd = "\r\n",
                        twoHyphens = "--";

                Log.e(TAG, "doInBackground: "+mRequestUrl+" "+restTask);
                if (restTask.equals(Constants.URL_LOGIN)) {
                    connection.setRequestMethod("POST");
                    connection.connect();
                    // The same ANDROID_ID value is sent both as device_uid and as serial_number.
                    mDeviceSerial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    urlParameters = "";
                    urlParameters += "email=" + (mUserName != null ? URLEncoder.encode(mUserName, "UTF-8") : mUserName);
                    urlParameters += "&password=" + (mPassword != null ? URLEncoder.encode(mPassword, "UTF-8") : mPassword);
                    urlParameters += "&device_uid=" + mDeviceSerial;
                    urlParameters += "&serial_number=" + mDeviceSerial;

                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();
                } else if (restTask.equals(Constants.URL_PROFILES) || restTask.equals(Constants.URL_CONFIG) ||
                        restTask.equals(Constants.URL_DEVICES) || restTask.startsWith(Constants.URL_BLOCKABLES)) {
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("authorization", mTokenAndId);
                    connection.connect();
                    Log.e(TAG, "doInBackground: header field: " + connection.getHeaderFields().toString() + "url: " + mRequestUrl);
                }
                else if (restTask.startsWith(Constants.URL_ME)) {
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("authorization", mTokenAndId);
                    connection.connect();
                    Log.e(TAG, "doInBackground: header field: " + connection.getHeaderFields().toString() + "url: " + mRequestUrl);
                }
                else if (restTask.equals(Constants.URL_TOUR_TAKEN)) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("authorization", mTokenAndId);
                    connection.connect();
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes("action=yes");
                    wr.flush();
                    wr.close();
                }
                else if (restTask.equals(Constants.URL_RECOVER_PASS)) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("authorization", mTokenAndId);
                    connection.connect();
                    String data = "";
                    if(mUserName!=null){
                        data += "email="+URLEncoder.encode(mUserName,"UTF-8");
                    }
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(data);
                    wr.flush();
                    wr.close();
                }
                else if (restTask.equals(TivanUtil.URL_TIVAN)) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("tivan-project", "lilutv");
                    connection.setRequestProperty("Authorization", TivanUtil.TIVAN_AUTH_TOKEN);
                    connection.setRequestProperty("Content-Type", "text/plain");
                    Log.e(TAG, "doInBackground: " + tivanJson.toString());
                    connection.connect();
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(tivanJson.toString());
                    wr.flush();
                    wr.close();
                }
                else if (restTask.startsWith(Constants.EDIT_CHILD_PROFILE)) {
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("authorization", mTokenAndId);
                    if( filePath != null){
                        connection.setUseCaches(false);
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.setRequestProperty("Cache-Control", "no-cache");
                        connection.setRequestProperty(
                                "Content-Type", "multipart/form-data;boundary=" + boundary);
                        connection.connect();
                        BitmapFactory.decodeFile(filePath);
                        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                        wr.writeBytes(twoHyphens + boundary + lineEnd);
                        String pictureHeader = "Content-Disposition: form-data; name=\"" + "picture" + "\";filename=\""
                                + "avatar.jpeg" + "\"" + lineEnd;
                        wr.writeBytes(pictureHeader);
                        wr.writeBytes(lineEnd);
                        // The picture part carries the 480x480 scaled copy from decodeFile, not
                        // the original file.
                        String scaledFile = decodeFile(filePath, 480, 480);
                        FileInputStream fileInputStream = new FileInputStream(scaledFile);
                        // Copies the file in 4096-byte chunks until read returns -1.
                        int bufferSize = 1024 * 4;
                        byte[] buffer = new byte[bufferSize];
                        int bytesRead;
                        while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                            wr.write(buffer, 0, bytesRead);
                        }
                        fileInputStream.close();
                        wr.writeBytes(lineEnd);
                        Log.e(TAG, "doInBackground: "+wr.toString());
                        wr.flush();
                        wr.writeBytes(twoHyphens + boundary + lineEnd);
                        String labelHeader = "Content-Disposition: form-data; name=\"label\"" + lineEnd;
                        wr.writeBytes(labelHeader);
                        wr.writeBytes(lineEnd);
                        // writeBytes keeps only the low eight bits of each char, so the label
                        // bytes equal the text only for characters in that range.
                        wr.writeBytes(profileName);
                        wr.writeBytes(lineEnd);
                        wr.flush();
                        if(childAge!=null){
                            wr.writeBytes(twoHyphens + boundary + lineEnd);
                            String ageHeader = "Content-Disposition: form-data; name=\"age\"" + lineEnd;
                            wr.writeBytes(ageHeader);
                            wr.writeBytes(lineEnd);
                            wr.writeBytes(childAge);
                            wr.writeBytes(lineEnd);
                        }
                        wr.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                        wr.close();
                    }else{
                        connection.setDoOutput(true);
                        connection.connect();
                        urlParameters = "label="+URLEncoder.encode(profileName,"UTF-8");
                        if(childAge!=null)
                            urlParameters += "&age="+childAge;
                        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                        wr.writeBytes(urlParameters);
                        Log.e(TAG, "doInBackground: "+urlParameters);
                        wr.flush();
                        wr.close();
                    }
                }
                else if (restTask.equals(Constants.URL_ADD_PROFILE)) {
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("authorization",mTokenAndId);
                    if( filePath != null){
                        connection.setUseCaches(false);
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.setRequestProperty("Cache-Control", "no-cache");
                        connection.setRequestProperty(
                                "Content-Type", "multipart/form-data;boundary=" + boundary);
                        connection.connect();
                        BitmapFactory.decodeFile(filePath);
                        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                        wr.writeBytes(twoHyphens + boundary + lineEnd);
                        String pictureHeader = "Content-Disposition: form-data; name=\"" + "picture" + "\";filename=\""
                                + "avatar.jpeg" + "\"" + lineEnd;
                        wr.writeBytes(pictureHeader);
                        wr.writeBytes(lineEnd);
                        String scaledFile = decodeFile(filePath, 480, 480);
                        FileInputStream fileInputStream = new FileInputStream(scaledFile);
                        int bufferSize = 1024 * 4;
                        byte[] buffer = new byte[bufferSize];
                        int bytesRead;
                        while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                            wr.write(buffer, 0, bytesRead);
                        }
                        fileInputStream.close();
                        wr.writeBytes(lineEnd);
                        Log.e(TAG, "doInBackground: "+wr.toString());
                        wr.flush();
                        wr.writeBytes(twoHyphens + boundary + lineEnd);
                        String labelHeader = "Content-Disposition: form-data; name=\"label\"" + lineEnd;
                        wr.writeBytes(labelHeader);
                        wr.writeBytes(lineEnd);
                        wr.writeBytes(profileName);
                        wr.writeBytes(lineEnd);
                        wr.flush();
                        if(childAge!=null){
                            wr.writeBytes(twoHyphens + boundary + lineEnd);
                            String ageHeader = "Content-Disposition: form-data; name=\"age\"" + lineEnd;
                            wr.writeBytes(ageHeader);
                            wr.writeBytes(lineEnd);
                            wr.writeBytes(childAge);
                            wr.writeBytes(lineEnd);
                        }
                        wr.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                        wr.close();
                    }else{
                        connection.setDoOutput(true);
                        connection.connect();
                        urlParameters = "label="+URLEncoder.encode(profileName,"UTF-8");
                        if(childAge!=null)
                            urlParameters += "&age="+childAge;
                        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                        wr.writeBytes(urlParameters);
                        wr.flush();
                        wr.close();
                    }
                }
                else if (restTask.equals(Constants.URL_DELETE_PROFILE)) {
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("authorization",mTokenAndId);

                    connection.connect();
                    urlParameters = "";
                    urlParameters += "pc_profile_id="+profileID;
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();
                }
                else if (restTask.startsWith(Constants.URL_REGISTER)) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.connect();
                    urlParameters = "";
                    urlParameters += "email=" + (mUserName != null ? URLEncoder.encode(mUserName, "UTF-8") : mUserName);
                    urlParameters += "&password="+ URLEncoder.encode(mPassword,"UTF-8");
                    urlParameters += "&language="+ language;
                    urlParameters += "&version=2.5.1";
                    urlParameters += "&os=android&no_default_profile=1";
                    urlParameters += "&timezone="+timeZone;
                    if(phoneNum!=null)
                        urlParameters += "&mobile="+phoneNum;
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();

                }

                else if (restTask.equals(Constants.URL_BED_TIME) && !(restTask.contains("delete"))) {
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("authorization",mTokenAndId);

                    connection.connect();
                    urlParameters = "";
                    if(profileID!=null){
                        urlParameters += "pc_profile_id="+profileID;
                    }
                    if(!urlParameters.isEmpty())
                        urlParameters += "&";
                    if(isOn!=null)
                        urlParameters += "&bed_time="+isOn;
                    if(!urlParameters.isEmpty()&&!urlParameters.endsWith("&")){
                        urlParameters += "&";
                    }
                    if(wday_start!=null)
                        urlParameters += "&wday_start="+wday_start;
                    if(!urlParameters.isEmpty()&&!urlParameters.endsWith("&")){
                        urlParameters += "&";
                    }
                    if(wday_stop!=null)
                        urlParameters += "&wday_stop="+wday_stop;
                    if(!urlParameters.isEmpty()&&!urlParameters.endsWith("&")){
                        urlParameters += "&";
                    }
                    if(wend_start!=null)
                        urlParameters += "&wend_start="+wend_start;
                    if(!urlParameters.isEmpty()&&!urlParameters.endsWith("&")){
                        urlParameters += "&";
                    }
                    if(wend_stop!=null)
                        urlParameters += "&wend_stop="+wend_stop;
                    if(!urlParameters.isEmpty()&&!urlParameters.endsWith("&")){
                        urlParameters += "&";
                    }
                    // Strip the trailing separators
                    if(urlParameters.endsWith("&"))
                        urlParameters = trimTrailingAmpersand(urlParameters);
                    if(urlParameters.endsWith("&"))
                        urlParameters = trimTrailingAmpersand(urlParameters);
                    if(urlParameters.endsWith("&"))
                        urlParameters = trimTrailingAmpersand(urlParameters);

                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();
                }

                else if (restTask.startsWith(Constants.URL_HISTORY)) {
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("authorization",mTokenAndId);
                    connection.connect();
                }
                else if (restTask.startsWith(Constants.URL_DELETE_FENCE)) {
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("authorization",mTokenAndId);
                    connection.connect();
                }

                else if (restTask.equals(Constants.URL_EDIT_PROFILE)) {
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("authorization",mTokenAndId);
                    if( filePath != null){
                        connection.setUseCaches(false);
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.setRequestProperty("Cache-Control", "no-cache");
                        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                        connection.connect();
                        BitmapFactory.decodeFile(filePath);
                        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                        wr.writeBytes(twoHyphens + boundary + lineEnd);
                        String pictureHeader = "Content-Disposition: form-data; name=\"" + "picture" + "\";filename=\""
                                + "avatar.jpeg" + "\"" + lineEnd;
                        wr.writeBytes(pictureHeader);
                        wr.writeBytes(lineEnd);
                        String scaledFile = decodeFile(filePath, 480, 480);
                        FileInputStream fileInputStream = new FileInputStream(scaledFile);
                        int bufferSize = 1024 * 4;
                        byte[] buffer = new byte[bufferSize];
                        int bytesRead;
                        while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                            wr.write(buffer, 0, bytesRead);
                        }
                        fileInputStream.close();
                        wr.writeBytes(lineEnd);
                        Log.e(TAG, "doInBackground: "+wr.toString());
                        wr.flush();
                        wr.flush();
                        if(phoneNum!=null){
                            wr.writeBytes(twoHyphens + boundary + lineEnd);
                            String mobileHeader = "Content-Disposition: form-data; name=\"mobile\"" + lineEnd;
                            wr.writeBytes(mobileHeader);
                            wr.writeBytes(lineEnd);
                            wr.writeBytes(phoneNum);
                            wr.writeBytes(lineEnd);
                            wr.flush();
                        }
                        if(timeZone!=null){
                            wr.writeBytes(twoHyphens + boundary + lineEnd);
                            String timezoneHeader = "Content-Disposition: form-data; name=\"timezone\"" + lineEnd;
                            wr.writeBytes(timezoneHeader);
                            wr.writeBytes(lineEnd);
                            wr.writeBytes(timeZone);
                            wr.writeBytes(lineEnd);
                            wr.flush();
                        }
                        if(language!=null){
                            wr.writeBytes(twoHyphens + boundary + lineEnd);
                            String languageHeader = "Content-Disposition: form-data; name=\"language\"" + lineEnd;
                            wr.writeBytes(languageHeader);
                            wr.writeBytes(lineEnd);
                            wr.writeBytes(language);
                            wr.writeBytes(lineEnd);
                            wr.flush();
                        }
                        wr.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                        wr.close();
                    }else {
                        connection.connect();
                        String editParameters = "";
                        if(timeZone!=null){
                            if(editParameters.endsWith("&"))
                                editParameters += "timezone="+timeZone;
                            else if(!editParameters.endsWith("&")&&editParameters.isEmpty())
                                editParameters += "timezone="+timeZone;
                            else
                                editParameters += "&timezone="+timeZone;
                        }
                        if(!editParameters.isEmpty()&&!editParameters.endsWith("&")){
                            editParameters += "&";
                        }
                        if(language!=null){
                            if(editParameters.endsWith("&")&&!editParameters.isEmpty())
                                editParameters += "language="+language;
                            else if(!editParameters.endsWith("&")&&editParameters.isEmpty())
                                editParameters += "language="+language;
                            else
                                editParameters += "&language="+language;
                        }
                        if(!editParameters.isEmpty()&&!editParameters.endsWith("&")){
                            editParameters += "&";
                        }
                        if(phoneNum!=null){
                            if(editParameters.endsWith("&")&&!editParameters.isEmpty())
                                editParameters += "mobile="+phoneNum;
                            else if(!editParameters.endsWith("&")&&editParameters.isEmpty())
                                editParameters += "mobile="+phoneNum;
                            else
                                editParameters += "&mobile="+phoneNum;
                        }
                        // affiliate_code and unique_code are always written with a leading "&" and
                        // are not URL-encoded.
                        if(affiliate_code!=null){
                            editParameters += "&affiliate_code="+affiliate_code;
                        }
                        if(promoCode!=null){
                            editParameters += "&unique_code="+promoCode;
                        }
                        // Each call removes at most one trailing "&", so four calls clear up to
                        // four.
                        editParameters = trimTrailingAmpersand(editParameters);
                        editParameters = trimTrailingAmpersand(editParameters);
                        editParameters = trimTrailingAmpersand(editParameters);
                        editParameters = trimTrailingAmpersand(editParameters);

                        urlParameters = editParameters;
                        Log.e(TAG, "doInBackground: "+urlParameters);
                        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                        wr.writeBytes(urlParameters);
                        wr.flush();
                        wr.close();
                    }
                }

                else if (restTask.equals(Constants.URL_PUSH_SERVICE)) {
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("authorization",mTokenAndId);

                    connection.connect();

                    urlParameters = "platform=android";
                    if(deviceID!=null)
                        urlParameters += "&device_id="+URLEncoder.encode(deviceID,"UTF-8");
                    if(pushToken!=null){
                        urlParameters += "&push_token="+URLEncoder.encode(pushToken,"UTF-8");
                    }

                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();
                }

                // Asking for the status completes the request if it is not done yet. A 200 reply
                // is read from the input stream. Any other code is read from the error stream, and
                // when that stream is null, sb stays empty.
                httpResult = connection.getResponseCode();
                if (httpResult == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(connection.getInputStream(), "utf-8"));
                    String line = null;
                    // readLine drops line endings, so each line is put back with "\n" before the
                    // JSON parse.
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    System.out.println("Http_ok: " + httpResult);
                } else if (connection.getErrorStream() != null) {
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(connection.getErrorStream(),"utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    if(sb != null)
                        System.out.println("err: " + connection.getResponseMessage() + " " + connection.getResponseCode() + ":" + sb.toString());
                    else
                        System.out.println("err: " + connection.getResponseMessage() + " " + connection.getResponseCode());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (ProtocolException e) {
                e.printStackTrace();
                return null;

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            finally {
                // Disconnects on every path, including the early returns, so the socket is
                // released.
                if ( connection != null ) connection.disconnect();
            }
            return null;
        }

        /**
         * The push reply is handled even when the activity is finishing, because it updates only
         * preferences. Every other reply is ignored once the activity is finishing. For those, a
         * reply that cannot be parsed leads to networkError, except for Tivan calls.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(restTask.equals(Constants.URL_PUSH_SERVICE)){
                try {
                    // An empty or non-JSON sb throws here and leaves jsonObject null, so the push
                    // flag is left unchanged.
                    jsonObject = new JSONObject(sb.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonObject != null){
                    boolean isError = false;
                    String message = null;
                    try {
                        // A reply without an "error" key keeps isError false and so counts as
                        // success.
                        isError = jsonObject.getBoolean("error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(!isError){
                        sharedPreferences.edit().putBoolean(Constants.HAS_PUSH_SENT,true).apply();

                    }else{
                        try {
                            message = jsonObject.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An error reply with a message records the push as not sent. An error
                        // reply without a message falls back to the HTTP status, where 200 still
                        // counts as sent.
                        if(message != null ){
                            sharedPreferences.edit().putBoolean(Constants.HAS_PUSH_SENT,false).apply();
                        }
                        else{
                            if(httpResult != HttpURLConnection.HTTP_OK){
                                sharedPreferences.edit().putBoolean(Constants.HAS_PUSH_SENT,false).apply();
                            }else
                                sharedPreferences.edit().putBoolean(Constants.HAS_PUSH_SENT,true).apply();
                        }
                    }
                }
            }
            else if (!activity.isFinishing()){
                // Cleared first, so a failed parse shows up as null in the checks below.
                jsonObject = null;
                try {
                    jsonObject = new JSONObject(sb.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonObject!=null){
                    // Login and register replies share this handling. A missing "error" key counts
                    // as success.
                    if (restTask.equals(Constants.URL_LOGIN)||restTask.startsWith(Constants.URL_REGISTER)){
                        boolean isError = false;
                        if(jsonObject!=null){
                            try {
                                isError = jsonObject.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(!isError){
                            // Only a screen marked "login" stores the session and moves on. For
                            // any other fromActivity, a successful reply makes no callback and
                            // does not dismiss the dialog.
                            if(fromActivity.equals("login")){
                                dismissPD();
                                sharedPreferences.edit().putBoolean(Constants.IS_LOGGED_IN,true).apply();

                                // Defaults used when a key is missing. The token is stored only
                                // when both token and id were read.
                                String token = "";
                                int id = -1;
                                String timezone = "";
                                String language = "";
                                if(jsonObject!=null){
                                    try {
                                        token = jsonObject.getString("token");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        id = jsonObject.getInt("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Each field is read in its own try, so one missing key does
                                    // not stop the others from being saved to preferences.
                                    try {
                                        boolean isTourTaken = jsonObject.getBoolean("tour_taken");
                                        sharedPreferences.edit().putBoolean(Constants.HAS_TOUR_TAKEN,isTourTaken).apply();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        timezone = jsonObject.getString("timezone");
                                        sharedPreferences.edit().putString(Constants.PARENT_TIME_ZONE,timezone).apply();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        language = jsonObject.getString("language");
                                        sharedPreferences.edit().putString(Constants.PARENT_LANGUAGE,language).apply();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        String pictureURl = jsonObject.getString("picture");
                                        sharedPreferences.edit().putString(Constants.PARENT_IMG_URL,pictureURl).apply();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        String parentName = jsonObject.getString("name");
                                        sharedPreferences.edit().putString(Constants.PARENT_NAME,parentName).apply();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // With id 42 and token "abc" this stores "Token 42|abc".
                                // onPreExecute later sends that string as the authorization
                                // header.
                                if(!token.equals("") && id != -1){
                                    sharedPreferences.edit().putString(Constants.TOKEN_AND_ID,"Token "+String.valueOf(id)+"|"+token).apply();
                                }
                                // A register reply also sets hasRegistered and keeps the raw JSON
                                // under registerJsonStr.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("mUserEmail",mUserName);
                                if(restTask.startsWith(Constants.URL_REGISTER)){
                                    editor.putBoolean("hasRegistered",true);
                                    editor.putString("registerJsonStr",jsonObject.toString());
                                }
                                editor.apply();
                                // Starts TourActivity with the reply JSON. NEW_TASK and CLEAR_TASK
                                // drop the existing back stack, and the current activity is
                                // finished as well.
                                Intent intent = new Intent(activity, TourActivity.class);
                                intent.putExtra("json",jsonObject.toString());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                                activity.finish();
                            }
                        }else{
                            String message = null;
                            try {
                                message = jsonObject.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Error mapping: 401 calls authError. 403 checks the message prefix:
                            // already_exist calls authError, cannot_authenticate calls
                            // serverError, and any other message calls authError. Any other status
                            // calls networkError.
                            switch (httpResult) {
                                case HttpURLConnection.HTTP_UNAUTHORIZED:
                                    dismissPD();
                                    httpCallback.authError();
                                    break;
                                case HttpURLConnection.HTTP_FORBIDDEN:
                                    if(message!=null){
                                        dismissPD();
                                        if(message.startsWith("already_exist")){
                                            httpCallback.authError();
                                        }
                                        else if(message.startsWith("cannot_authenticate")){
                                            httpCallback.serverError();
                                        }
                                        else {
                                            httpCallback.authError();
                                        }
                                    }else{
                                        httpCallback.authError();
                                    }
                                    break;
                                default:
                                    dismissPD();
                                    httpCallback.networkError();
                                    break;
                            }

                        }
                    }else if(restTask.startsWith(TivanUtil.URL_TIVAN)){
                        if(jsonObject!=null){
                            boolean isError = false;
                            try {
                                isError = jsonObject.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "onPostExecute: TIVAN ERROR: "+isError);
                        }
                    }else if(restTask.startsWith(Constants.EDIT_CHILD_PROFILE)){
                        if (jsonObject != null){
                            boolean isError = false;
                            try {
                                isError = jsonObject.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dismissPD();
                            if(!isError){

                                httpCallback.success(jsonObject);
                            }else{
                                String message = null;
                                try {
                                    message = jsonObject.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(message!=null){
                                    if(message.equalsIgnoreCase("missing_param")){
                                        httpCallback.authError();
                                    }
                                    else{
                                        httpCallback.serverError();
                                    }
                                }else{
                                    httpCallback.serverError();
                                }
                            }
                        }else{
                            httpCallback.networkError();
                        }
                    }
                    else if(restTask.startsWith(Constants.URL_RECOVER_PASS)){
                        if (jsonObject != null){
                            boolean isError = false;
                            try {
                                isError = jsonObject.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dismissPD();
                            if(!isError){

                                httpCallback.success(jsonObject);
                            }else{
                                String message = null;
                                try {
                                    message = jsonObject.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(message!=null){
                                    if(message.equalsIgnoreCase("user_does_not_exist")){
                                        httpCallback.authError();
                                    }
                                    else{
                                        httpCallback.serverError();
                                    }
                                }
                            }
                        }
                    }

                    else if(restTask.startsWith(Constants.URL_TOUR_TAKEN) || restTask.equals(Constants.URL_DELETE_PROFILE)
                            || restTask.equals(Constants.URL_BED_TIME) || restTask.startsWith(Constants.URL_HISTORY)){
                        if (jsonObject != null){
                            boolean isError = false;
                            try {
                                isError = jsonObject.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dismissPD();
                            if(!isError){
                                httpCallback.success(jsonObject);

                            }else{
                                httpCallback.serverError();
                            }
                        }
                    }
                    else if(restTask.equals(Constants.URL_EDIT_PROFILE)){
                        if (jsonObject != null){
                            boolean isError = false;
                            try {
                                isError = jsonObject.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dismissPD();
                            if(!isError){
                                httpCallback.success(jsonObject);

                            }else{
                                httpCallback.success(jsonObject);
                            }
                        }
                    }

                    else if(restTask.startsWith(Constants.URL_ME)){
                        if (jsonObject != null){
                            dismissPD();
                            httpCallback.success(jsonObject);
                        }
                    }
                    else if(restTask.equals(Constants.URL_CONFIG)){
                        if (jsonObject != null){
                            httpCallback.success(jsonObject);
                        }else{
                            httpCallback.networkError();
                        }
                    }

                    else if(restTask.equals(Constants.URL_ADD_PROFILE)){
                        if (jsonObject != null){
                            boolean isError = false;
                            try {
                                isError = jsonObject.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dismissPD();
                            if(!isError){
                                httpCallback.success(jsonObject);
                            }else{
                                String message = null;
                                try {
                                    message = jsonObject.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                switch (httpResult) {
                                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                                        dismissPD();
                                        httpCallback.authError();
                                        break;
                                    case HttpURLConnection.HTTP_FORBIDDEN:
                                        if (message != null) {
                                            dismissPD();
                                            if (message.startsWith("already_exist")) {
                                                httpCallback.authError();
                                            } else if (message.startsWith("subscription_limit_reached")) {
                                                httpCallback.serverError();
                                            } else {
                                                httpCallback.networkError();
                                            }
                                        } else {
                                            httpCallback.networkError();
                                        }
                                        break;
                                    default:
                                        dismissPD();
                                        httpCallback.networkError();
                                        break;
                                }
                            }
                        }
                    }
                    else if(restTask.equals(Constants.URL_PAUSE_INTERNET)){
                        if (jsonObject != null){
                            boolean isError = false;
                            try {
                                isError = jsonObject.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dismissPD();
                            if(!isError){
                                httpCallback.success(jsonObject);
                            }
                        }
                    }
                    else if(restTask.equals(Constants.URL_DEVICES_DELETE)){
                        if (jsonObject != null){
                            boolean isError = false;
                            try {
                                isError = jsonObject.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(!isError){
                                dismissPD();
                                httpCallback.success(jsonObject);
                            }
                        }
                    }
                    else if(restTask.equals(Constants.URL_PROFILES)){
                        if (jsonObject != null){
                            dismissPD();
                            httpCallback.success(jsonObject);
                        }
                    }
                    else if(restTask.equals(Constants.URL_DEVICES)){
                        if (jsonObject != null){
                            dismissPD();
                            httpCallback.success(jsonObject);
                        }
                    }
                    else if(restTask.startsWith(Constants.INSTANT_RULE_GET_URL) && ! (restTask.endsWith("create/")) && !restTask.endsWith("delete/")){
                        if (jsonObject != null){
                            boolean isError = false;
                            try {
                                isError = jsonObject.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(!isError){
                                dismissPD();
                                httpCallback.success(jsonObject);
                            }else{
                                String message = null;
                                try {
                                    message = jsonObject.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(message!=null && message.equals("not_found")){
                                    dismissPD();
                                    httpCallback.success(null);
                                }
                            }
                        }
                    }
                    else if(restTask.startsWith(Constants.URL_BLOCKABLES)){
                        if (jsonObject != null){
                            try {
                                jsonObject.getJSONObject("apps");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dismissPD();
                            httpCallback.success(jsonObject);
                        }
                    }
                    else{
                        dismissPD();
                        Toast.makeText(context,context.getResources().getString(R.string.connection_server_err),Toast.LENGTH_LONG).show();
                    }
                }else {
                    if (!restTask.startsWith(TivanUtil.URL_TIVAN)) {
                        dismissPD();
                        httpCallback.networkError();
                    }
                }
            }
        }

        /**
         * Closes the dialog only when the caller is not "main" and the dialog exists and is
         * showing, so repeated calls are harmless.
         */
        public void dismissPD(){
            if(!fromActivity.equals("main")){
                if(pd!=null && pd.isShowing()){
                    pd.dismiss();
                }
            }
        }
    }

    /**
     * Sets the email that the recover-password branch encodes. Call it before excTask.
     */
    public void recoverPass(String email){
        mUserName = email;
    }

    /**
     * Stores the fields for the register body. password must be non-null, because that branch
     * URL-encodes it without a null check.
     */
    public void register(String email, String password,String phoneNum,String timeZone,String language){
        mUserName = email;
        mPassword = password;
        this.phoneNum = phoneNum;
        this.timeZone = timeZone;
        this.language = language;
    }

    /**
     * affiliate_code is appended to the form-encoded edit-profile body when non-null.
     */
    String uninstall,daily_usage,usage_access,invalid_move,affiliate_code;
    String ruleID;

    /**
     * Removes at most one trailing "&": "a=1&&" becomes "a=1&". Null and empty strings are
     * returned unchanged.
     */
    public String trimTrailingAmpersand(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == '&') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }


    /**
     * Sent as pc_profile_id by the delete-profile and bed-time branches.
     */
    String profileID;
    /**
     * Bed-time values, each appended as it is and left out when null.
     */
    String isOn,wday_start,wday_stop,wend_start,wend_stop;

    List<String> appIDS = new ArrayList<>();
    Set<String> profileIDS = new TreeSet<>();
    int appCount;

    /**
     * Sets the label, optional picture path and optional age used by the add-profile and
     * child-profile branches. A null filePath selects the form-encoded body.
     */
    public void addProfile(String name, String filePath, boolean isUpdating,String childAge) {
        profileName = name;
        this.isUpdating = isUpdating;
        this.filePath = filePath;
        this.childAge = childAge;
    }

    /**
     * Each call starts a new RequestTask, but all tasks from one HttpRequest share sb, httpResult
     * and the parameter fields.
     */
    public void excTask() {
        new RequestTask().execute();
    }

    List<String> groupIDS = new ArrayList<>();
    Set<String> ruleIDS = new TreeSet<>();

    double lat,lng,radius;
    boolean onEnter,onExit;

    String period;
    int periodInt;

    /**
     * JSON body for the Tivan branch, set by postTivan.
     */
    JSONObject tivanJson;

    public void postTivan(JSONObject json) {
        tivanJson = json;
    }

    Set<String> lockedAppsSet = new TreeSet<>();
}
