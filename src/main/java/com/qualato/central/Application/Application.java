package com.qualato.central.Application;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The app's process-wide Application, named in the manifest. It keeps the application context
 * for code that has none of its own, and stores whole objects as JSON in preferences.
 */
public class Application extends android.app.Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void putObjectSharedPrefs(String arquivo, String chave, Object objeto) {
        appContext.getSharedPreferences(arquivo, Context.MODE_PRIVATE).edit()
                .putString(chave, new Gson().toJson(objeto)).apply();
    }

    /**
     * Gives back what putObjectSharedPrefs stored, read as plain JSON: an object comes back as a
     * LinkedTreeMap, with numbers as Double. Null when nothing is stored under chave.
     */
    public static Object getObjectSharedPrefs(String arquivo, String chave) {
        String json = appContext.getSharedPreferences(arquivo, Context.MODE_PRIVATE).getString(chave, null);
        return json == null ? null : new Gson().fromJson(json, Object.class);
    }
}
