package android.support.v7.app;

import android.app.ActionBar;

/** Stand-in for the support library's action bar, handing on to the framework's ActionBar. */
public class a {

    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows home as an up arrow. */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Shows the title. */
    public void b(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }
}
