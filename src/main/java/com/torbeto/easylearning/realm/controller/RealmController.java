/*
 * with creates the single instance on its first call and returns the same one afterwards, ignoring
 * its Activity. getInstance returns null until with has run once.
 */
package com.torbeto.easylearning.realm.controller;

import android.app.Activity;

import io.realm.Realm;

/**
 * Holds the default Realm, so that activities and fragments share one instance
 */
public class RealmController {

    private static RealmController instance;
    private final Realm realm;

    private RealmController() {
        // The Realm is obtained once, on the thread that first calls with.
        realm = Realm.getDefaultInstance();
    }

    public static RealmController with(Activity activity) {
        if (instance == null) {
            instance = new RealmController();
        }
        return instance;
    }

    public static RealmController getInstance() {
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }
}
