/*
 * Keeps a key–value JSON object in memory as a lazy singleton, loaded once from bundle.json in the
 * ColorPicker folder and written back only by saveBundle. putString changes memory only, so
 * callers must call saveBundle to persist. A missing or unparsable file leaves an empty object,
 * and read and write errors are logged, not thrown.
 */
package com.wellalio.colorpicker.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBundle {

    private static MyBundle myBundle;
    private final static String BUNDLE_NAME = "bundle.json";
    private static final String BUNDLE_PATH =  Constants.COLOR_PICKER_PATH + "/" + BUNDLE_NAME;
    private final static String TAG = "MyBundle";

    private JSONObject data;

    private MyBundle(){
        data = getDataFromDisk();
        if(data == null){
            data = new JSONObject();
        }
    }

    public static MyBundle getInstance(){
        if(myBundle==null){
            myBundle = new MyBundle();
        }
        return myBundle;
    }

    public String getString(String key){
        String rv = null;
        try {
            // getString throws JSONException for an absent key, and that becomes a null return
            // here.
            rv = data.getString(key);
        } catch (JSONException e) {
            Log.e(TAG, "Error getting value from JSON Object" + e.getLocalizedMessage());
        }
        return rv;
    }

    public void putString(String key, String value){
        try {
            // With a null value, org.json's put removes the key instead of storing it.
            data.put(key, value);
            Log.e(TAG,"putting success   value =  "+value);
            Log.e(TAG,"data = "+data.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error putting value in JSON Object" + e.getLocalizedMessage());
        }
    }

    private JSONObject getDataFromDisk(){
        JSONObject rv = null;
        try (FileInputStream inputStream = new FileInputStream(BUNDLE_PATH)) {
            StringBuilder jsonStringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // Lines are joined without their breaks, which parsing tolerates because whitespace
            // between JSON tokens carries no meaning.
            while ((line = bufferedReader.readLine()) != null) {
                jsonStringBuilder.append(line);
            }
            try {
                rv = new JSONObject(jsonStringBuilder.toString());
            } catch (JSONException e) {
                Log.e(TAG, "Error casting JSON");
            }

        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "io error" + e.getMessage());
        }
        return rv;
    }

    public void saveBundle(){
        // When external storage is not mounted, nothing is written and no error is logged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Constants.COLOR_PICKER_PATH);
            if (!file.exists()) {
                // mkdir creates only the last folder, so the parent directory must already exist,
                // and its result is ignored.
                file.mkdir();
            }
            File json = new File(file,BUNDLE_NAME);
            try (FileOutputStream fileOutputStream = new FileOutputStream(json)) {
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
                bw.write(data.toString());
                bw.close();
            }catch (Exception e){
                Log.e(TAG,"Some error occured when creating the file");
            }
        }
    }

}
