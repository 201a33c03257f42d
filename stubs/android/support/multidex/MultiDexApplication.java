package android.support.multidex;

import android.app.Application;

/**
 * Stand-in for the support library's MultiDexApplication, which no registry here serves. The
 * runtimes this app targets load every dex file themselves, so there is nothing to install.
 */
public class MultiDexApplication extends Application {
}
