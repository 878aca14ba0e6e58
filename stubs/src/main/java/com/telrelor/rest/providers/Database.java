// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.providers;

/**
 * File name and schema version of the provider's database. The provider opens it lazily, so
 * init must run before the first query (Application.onCreate).
 */
public final class Database {

    private static volatile String sName = "rest.db";
    private static volatile int sVersion = 1;

    private Database() {
    }

    public static void init(String name, int version) {
        sName = name;
        sVersion = version;
    }

    static String getName() {
        return sName;
    }

    static int getVersion() {
        return sVersion;
    }
}
