package com.pelneria.dynamicpath.main_f;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Sets Realm's default configuration before any activity asks for Realm.getDefaultInstance().
 */
public class ExamApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).build());
    }
}
