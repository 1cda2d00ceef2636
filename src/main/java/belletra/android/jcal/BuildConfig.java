package belletra.android.jcal;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
