/*
 * Keeps the logged-in user's profile in a private SharedPreferences file so any screen can read it
 * back later. createLoginSession sets a login flag and stores eight strings in one commit, and the
 * small getters each read one of those keys with an empty-string fallback. checkLogin and
 * logoutUser both send the user to MainActivity in a fresh task with the back stack cleared, and
 * logoutUser wipes every stored key first. Every method shares the one editor made in the
 * constructor.
 */
package com.eldaria.akadsalam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The lint check is silenced because edit() is called in the constructor while the commit happens
 * later, in other methods.
 */
@SuppressLint("CommitPrefEdits")
public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Sharedpref file name
    private static final String PREF_NAME = "Sesi";
    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    // User name (make variable public to access from outside)
    public static final String KEY_NAME = "name";
    /**
     * The keys are public so callers can look up values in the map from getUserDetails; KEY_DUA
     * holds the value passed as name2.
     */
    public static final String KEY_DUA = "name2";
    public static final String KEY_SUKSES = "sukses";
    public static final String KEY_GB = "gb";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_UID = "uid";
    public static final String KEY_ADDR = "addr";
    public static final String KEY_HP = "hp";
    // Constructor
    public SessionManager(Context context){
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // This single editor is shared by all methods, so any edits left pending on it are written
        // by whichever method commits next.
        editor = pref.edit();
    }
    /**
     * Create login session
     **/
    public void createLoginSession(String sukses, String gb, String name, String email, String uid, String name2, String addr, String hp){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // Storing name in pref
        editor.putString(KEY_NAME, name);
        // Strings are stored as given; putString with null removes the key, so the matching getter
        // then returns "".
        editor.putString(KEY_DUA, name2);
        // Storing email in pref
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_GB, gb);
        editor.putString(KEY_SUKSES, sukses);
        editor.putString(KEY_UID, uid);
        editor.putString(KEY_ADDR, addr);
        // Stores the last of the eight profile strings; all of them are written together by the
        // commit below.
        editor.putString(KEY_HP, hp);

        // commit changes
        editor.commit();
    }





    /**
     * Get stored session data
     **/

    public String ambil(){
// The getters return "" when the key is missing, both before the first login and after logoutUser.
String  name = pref.getString(KEY_NAME, "");
        editor.commit();
        return name;
    }
    public String ambil2(){
        String  name2 = pref.getString(KEY_DUA, "");
        editor.commit();
        return name2;
    }
    public String eem(){
        String  email = pref.getString(KEY_EMAIL, "");
        editor.commit();
        return email;
    }
    public String gb(){
       String gb  = pref.getString(KEY_GB, "");
        editor.commit();
        return gb;
    }
    public String sukses(){
        String sukses  = pref.getString(KEY_SUKSES, "");
        editor.commit();
        return sukses;
    }
    public String uid(){
        String uid  = pref.getString(KEY_UID, "");
        editor.commit();
        return uid;
    }
    public String addr(){
        String addr  = pref.getString(KEY_ADDR, "");
        editor.commit();
        return addr;
    }
    public String hp(){
        String hp  = pref.getString(KEY_HP, "");
        editor.commit();
        return hp;
    }


    /**
     * Check login method will check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     **/
    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, MainActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }

    }


    /**
     * Get stored session data
     **/
    public HashMap<String, String> getUserDetails(){
        // A new map is built on each call with only the name and email entries; unlike the
        // getters, a missing value comes back as null.
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));

        // user email id
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));

        // return user
        return user;


    }

    /**
     * Clear session details
     **/

    public void logoutUser(){

        // Clearing all data from Shared Preferences
        editor.clear();
        // commit writes synchronously, so the cleared state, including the login flag, is on disk
        // before the redirect below.
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, MainActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);


    }

    /**
     * Returns false when the flag is absent, that is before createLoginSession runs or after
     * logoutUser clears it.
     */
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }
}
