/*
 * Stores key-value data in three Android SharedPreferences files through one synchronized, lazily
 * created instance: "USER_INFORMATION" via the UI methods and hasKey, "USER_INFORMATION_DIGITAL"
 * via the DI methods, and "myNotes" via the MN methods and hasNotesKey. Each method loads its file
 * from Application.getAppContext() on first use and caches it in a field, so the application
 * context must exist before any call. Writes use commit(), which finishes writing before it
 * returns, except the long insert, which uses apply(). Getters ignore their second argument, which
 * only selects the overload by type, and return 0, "" or false for a missing key.
 */
package com.qualato.central.Application;

import android.content.SharedPreferences;
import android.util.Log;

import static android.content.Context.MODE_PRIVATE;

public class SharedPrefsCentral {
    private static SharedPrefsCentral INSTANCE = null;

    private SharedPrefsCentral() {}

    public static synchronized SharedPrefsCentral getInstance(){
        if(INSTANCE == null){
            INSTANCE = new SharedPrefsCentral();
        }
        return INSTANCE;
    }

    private SharedPreferences userInformation;
    private SharedPreferences digitalInformation;
    private SharedPreferences myNotes;
    private SharedPreferences assinanteDB;
    /**
     * Reads "myNotes" fresh on every call instead of using the cached myNotes field; it is the
     * same file the MN methods write.
     */
    public boolean hasNotesKey(String key){
        SharedPreferences sharedPreferences=Application.getAppContext().getSharedPreferences("myNotes", MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }
    /**
     * Checks "USER_INFORMATION", the file behind the UI methods. This is the only way to tell a
     * missing key from one stored as 0, "" or false.
     */
    public boolean hasKey(String key){
        SharedPreferences sharedPreferences=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    //UI
    public void insertValueUI(String key, String value){
        // Loads and caches the file on first use; the other UI methods repeat this same check, so
        // any of them can be called first.
        if(userInformation == null) {
            userInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        }
        // commit() writes to disk synchronously, so the value is stored before this method
        // returns.
        userInformation.edit().putString(key, value).commit();
        Log.d("UIInsertionString: ", key);
    }

    public void insertValueUI(String key, int value){
        if(userInformation == null) {
            userInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        }

        userInformation.edit().putInt(key, value).commit();
        Log.d("UIInsertionInteger: ", key);
    }

    public void insertValueUI(String key, long value){
        if(userInformation == null) {
            userInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        }

        // apply() queues the write in the background and this method logs nothing, unlike the
        // other inserts.
        userInformation.edit().putLong(key, value).apply();
    }

    public void insertValueUI(String key, boolean value){
        if(userInformation == null) {
            userInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        }
        userInformation.edit().putBoolean(key, value).commit();
        Log.d("UIInsertionBool: ", key);
    }

    public void removeValueUI(String key){
        if(userInformation == null) {
            userInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        }
        userInformation.edit().remove(key).commit();
        Log.d("UIRemoval: ", key);
    }

    /**
     * The parameter i is never read, so a missing key returns 0 whatever is passed; for example,
     * getValueUI("x", 5) with no "x" stored returns 0.
     */
    public int getValueUI(String key, int i){
        if(userInformation == null) {
            userInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        }
        int value;
        // SharedPreferences throws ClassCastException here if the key was stored with a different
        // type, such as a String written by insertValueUI.
        value = userInformation.getInt(key, 0);
        Log.d("UISelectInt: ", key);
        return value;
    }

    /**
     * Returns 0L for a missing key; the log tag reads "Int" even though this is the long reader.
     */
    public long getValueUI(String key, long i){
        if(userInformation == null) {
            userInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        }
        long value;
        value = userInformation.getLong(key, 0);
        Log.d("UISelectInt: ", key);
        return value;
    }

    public String getValueUI(String key, String s){
        if(userInformation == null) {
            userInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        }
        String value;
        // A missing key and a stored empty string both return "", so use hasKey to tell them
        // apart.
        value = userInformation.getString(key,"");
        Log.d("UISelectString: ", key);
        return value;
    }

    public boolean getValueUI(String key, boolean b){
        if(userInformation == null) {
            userInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        }
        boolean value;
        // A missing key and a stored false both return false.
        value = userInformation.getBoolean(key, false);
        Log.d("UISelectInt: ", key);
        return value;
    }

    /**
     * Removes every key in "USER_INFORMATION", including those that hasKey checks.
     */
    public void clearUI(){
        if(userInformation == null) {
            userInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        }
        userInformation.edit().clear().commit();
        Log.d("UICleansed: ", "Nullified");
    }

    //DI
    public void insertValueDI(String key, String value){
        // Uses a separate file from the UI methods, so the same key can hold different values in
        // each file; this set has no long variant.
        if(digitalInformation == null) {
            digitalInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        }
        digitalInformation.edit().putString(key, value).commit();
        Log.d("DIInsertionString: ", key);
    }

    public void insertValueDI(String key, int value){
        if(digitalInformation == null) {
            digitalInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        }
        digitalInformation.edit().putInt(key, value).commit();
        Log.d("DIInsertionInteger: ", key);
    }

    public void insertValueDI(String key, boolean value){
        if(digitalInformation == null) {
            digitalInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        }
        digitalInformation.edit().putBoolean(key, value).commit();
        Log.d("DIInsertionBool: ", key);
    }

    public void removeValueDI(String key){
        if(digitalInformation == null) {
            digitalInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        }
        digitalInformation.edit().remove(key).commit();
        Log.d("DIRemoval: ", key);
    }

    public int getValueDI(String key, int i){
        if(digitalInformation == null) {
            digitalInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        }
        // Returns 0 for a missing key and ignores i.
        int value = digitalInformation.getInt(key, 0);
        Log.d("DISelectInt: ", key);
        return value;
    }

    public String getValueDI(String key, String s){
        if(digitalInformation == null) {
            digitalInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        }
        // Returns "" for a missing key and ignores s.
        String value = digitalInformation.getString(key,"");
        Log.d("DISelectString: ", key);
        return value;
    }

    public boolean getValueDI(String key, boolean b){
        if(digitalInformation == null) {
            digitalInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        }
        // Returns false for a missing key and ignores b.
        boolean value = digitalInformation.getBoolean(key, false);
        Log.d("DISelectInt: ", key);
        return value;
    }

    /**
     * Empties only "USER_INFORMATION_DIGITAL" and leaves the UI and notes files untouched.
     */
    public void clearDI(){
        if(digitalInformation == null) {
            digitalInformation=Application.getAppContext().getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        }
        digitalInformation.edit().clear().commit();
        Log.d("DICleansed: ", "Nullified");
    }

    //MN
    public void insertValueMN(String key, String value){
        // Caches the same "myNotes" file that hasNotesKey reads, so a key written here shows up
        // there at once.
        if(myNotes == null) {
            myNotes=Application.getAppContext().getSharedPreferences("myNotes", MODE_PRIVATE);
        }
        myNotes.edit().putString(key, value).commit();
        Log.d("MNInsertionString: ", key);
    }

    public void insertValueMN(String key, int value){
        if(myNotes == null) {
            myNotes=Application.getAppContext().getSharedPreferences("myNotes", MODE_PRIVATE);
        }
        myNotes.edit().putInt(key, value).commit();
        Log.d("MNInsertionInteger: ", key);
    }

    public void insertValueMN(String key, boolean value){
        if(myNotes == null) {
            myNotes=Application.getAppContext().getSharedPreferences("myNotes", MODE_PRIVATE);
        }
        myNotes.edit().putBoolean(key, value).commit();
        Log.d("MNInsertionBool: ", key);
    }

    public void removeValueMN(String key){
        if(myNotes == null) {
            myNotes=Application.getAppContext().getSharedPreferences("myNotes", MODE_PRIVATE);
        }
        myNotes.edit().remove(key).commit();
        Log.d("MNRemoval: ", key);
    }

    public int getValueMN(String key, int i){
        if(myNotes == null) {
            myNotes=Application.getAppContext().getSharedPreferences("myNotes", MODE_PRIVATE);
        }
        // Returns 0 for a missing key and ignores i.
        int value = myNotes.getInt(key, 0);
        Log.d("MNSelectInt: ", key);
        return value;
    }

    public String getValueMN(String key, String s){
        if(myNotes == null) {
            myNotes=Application.getAppContext().getSharedPreferences("myNotes", MODE_PRIVATE);
        }
        // Returns "" for a missing key and ignores s.
        String value = myNotes.getString(key,"");
        Log.d("MNSelectString: ", key);
        return value;
    }

    public boolean getValueMN(String key, boolean b){
        if(myNotes == null) {
            myNotes=Application.getAppContext().getSharedPreferences("myNotes", MODE_PRIVATE);
        }
        // Returns false for a missing key and ignores b.
        boolean value = myNotes.getBoolean(key, false);
        Log.d("MNSelectInt: ", key);
        return value;
    }

    /**
     * Removes every note, so hasNotesKey returns false for every key afterwards.
     */
    public void clearMN(){
        if(myNotes == null) {
            myNotes=Application.getAppContext().getSharedPreferences("myNotes", MODE_PRIVATE);
        }
        myNotes.edit().clear().commit();
        Log.d("MNCleansed: ", "Nullified");
    }

}
