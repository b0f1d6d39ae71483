/*
 * Shows a home screen with a toolbar, an AdView, two buttons that lead to MainActivity or
 * MyCreation, and, when the device is online, a grid of up to three other apps listed by a server.
 * onCreate wires the ad objects, toolbar and buttons, sets context, and then starts LoadTask.
 * LoadTask's background thread calls fetchAppList to fill appList, copies distinct random entries
 * into sampleList, and posts message 0 to handler. handler runs on the main thread and calls
 * showLinkGrid, which fills a GridView through AppAdapter; tapping a cell opens that app's store
 * page. appList, sampleList and response are fields that the background task writes and the UI
 * thread later reads.
 */
package spicy.grapes.big.zoom.camera.studio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.a.b.b.h;
import org.apache.a.g.b.i;
import org.apache.a.i.l;
import org.apache.a.m.f;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spicy.grapes.big.zoom.camera.studio.utils.Item;

public class Home_Activity extends android.support.v7.app.c {

    /**
     * Set in onCreate, so it holds the most recently created instance.
     */
    static Home_Activity homeInstance;
    /**
     * Both are set up in setupAds; the button listeners and reloadAds read them, so setupAds must
     * run before any click.
     */
    g selectAd, myAlbumAd;
    c_2 displayOptions;
    @SuppressLint("NewApi")
    String response;
    /**
     * The endpoint that fetchAppList sends its request to.
     */
    String serverUrl = "https://www.appserver.example/AppStudio/AppHome/front.php";
    private Context context;
    /**
     * Every server entry except this app itself, in server order; it is filled only by
     * fetchAppList.
     */
    ArrayList<Item> appList = new ArrayList<Item>();
    /**
     * At most three distinct entries drawn from appList; it starts empty, so message 0 with no
     * loaded apps shows nothing.
     */
    ArrayList<Item> sampleList = new ArrayList<Item>();
    String packageName;
    /**
     * Positions in appList already drawn, used to reject repeated random numbers.
     */
    ArrayList<Integer> randomIndices;
    /**
     * Shared by every getView call and reassigned on each one, so it only points at the row
     * currently being bound.
     */
    ViewHolder viewHolder;
    TextView titleView;
    ImageView arrowView;
    android.support.v7.app.a actionBar;
    Button selectButton;
    Button myAlbumButton;
    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views even though the messages come from LoadTask's worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:

                    // Message 0 arrives even when nothing was loaded, so the size check stops an
                    // empty grid from being shown.
                    if (sampleList.size() > 0) {
                        showLinkGrid(sampleList);
                    }

                    break;
                default:
                    break;
            }
        }
    };
    protected d_2 imageLoader = d_2.a();

    /**
     * The parameter shadows the appList field, so grid positions index whatever list is passed in,
     * which from the handler is sampleList.
     */
    private void showLinkGrid(ArrayList<Item> appList) {

        if (0 <= appList.size()) {

            RelativeLayout spicyLinkLayout = (RelativeLayout) findViewById(R.id.spicy_link_layout);
            spicyLinkLayout.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View additionalView = layoutInflater.inflate(R.layout.spicy_front_link_layout, null);
            spicyLinkLayout.addView(additionalView);

            GridView grid = (GridView) additionalView.findViewById(R.id.bottom_gridview);
            // Each Item's title labels a cell; its summary is handed to imageLoader for that
            // cell's icon.
            grid.setAdapter(new AppAdapter(context, R.layout.spicy_front_listitem, appList));

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // The subtitle holds the package name stored by fetchAppList. If no app
                        // handles the market URI, the catch opens the same page as an https Play
                        // Store link.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + appList.get(position).getSubtitle())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + appList.get(position).getSubtitle())));
                    }

                }
            });
        }

    }

    /**
     * Puts the app name in the toolbar title in white at size 22 (sp, the TextView default) and
     * hides the arrow view.
     */
    private void setupToolbar() {
        Toolbar mainToolBar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(getResources().getString(R.string.app_name));
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(22);
        arrowView = (ImageView) findViewById(R.id.arrow);
        arrowView.setVisibility(View.GONE);

        a(mainToolBar);
        actionBar = g();
        actionBar.b(false);
        actionBar.a(false);
        
    }

    /**
     * The AdView gets its own request. Each of the two ad objects gets the google_full_id string,
     * a listener, and a separate request.
     */
    private void setupAds() {
        AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
        com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a().a();
        mAdView.a(adRequest);
        selectAd = new g(this);
        selectAd.a(getString(R.string.google_full_id));
        selectAd.a(new a_2() {
            // In this callback the listener opens MainActivity and then calls reloadAds, which
            // sends new requests to both ad objects.
            @Override
            public void c() {

                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);

                reloadAds();

            }

            @Override
            public void a(int errorCode) {
            }

            @Override
            public void a() {
            }
        });
        adRequest = new com.google.android.gms.ads.c_2.a()
                .a();
        selectAd.a(adRequest);


        // Same setup as selectAd, except that its callback opens MyCreation instead of
        // MainActivity.
        myAlbumAd = new g(this);
        myAlbumAd.a(getString(R.string.google_full_id));
        myAlbumAd.a(new a_2() {
            @Override
            public void c() {

                Intent i = new Intent(getApplicationContext(), MyCreation.class);
                startActivity(i);

                reloadAds();

            }

            @Override
            public void a(int errorCode) {
            }

            @Override
            public void a() {
            }
        });
        adRequest = new com.google.android.gms.ads.c_2.a()
                .a();
        myAlbumAd.a(adRequest);


    }

    /**
     * Runs on LoadTask's worker thread. It sends one "packagename" pair with this app's package
     * name to serverUrl, keeps the reply text in response, and parses it as JSON.
     */
    private void fetchAppList() {

        i httpClient = new i();
        h httppost = new h(serverUrl);
        try {

            ArrayList<l> nameValuePairs = new ArrayList<l>(3);
            nameValuePairs.add(new l("packagename", context
                    .getPackageName()));
            httppost.a(new org.apache.a.b.a.a(nameValuePairs));
            try {
                // Any failure here is caught and ignored, and response keeps its previous value.
                response = f.c(httpClient.a(httppost).b());
            } catch (Exception e) {
                e.toString();
            }

            Log.i("Response : ", response);

            // The reply must be an object with a "data" array whose entries each have AppName,
            // PkgName and AppIcon. A missing key throws JSONException and ends the loop, but items
            // added before that stay in appList.
            JSONObject jsonObj = new JSONObject(response);

            // Getting JSON Array node
            JSONArray data = jsonObj.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                JSONObject c = data.getJSONObject(i);

                String appName = c.getString("AppName");
                String pkgName = c.getString("PkgName");
                String appIcon = c.getString("AppIcon");
                // Trimmed here so the comparison below matches a PkgName that equals this app's
                // own package.
                packageName = getApplicationContext().getPackageName().trim();

                // Skips the server's entry for this app, so it never advertises itself.
                if (!pkgName.equals(packageName)) {

                    Item item = new Item();
                    item.setTitle(appName);
                    item.setSubtitle(pkgName);
                    item.setSummary(appIcon);

                    appList.add(item);

                    // Called after every add with the same growing list, so its final call sees
                    // all kept entries.
                    Item.setItems(appList);
                }

            }
        } catch (JSONException | IOException e) {

        }

    }

    /**
     * Builds a fresh request for each ad object. It is called from both listeners' c() callbacks.
     */
    protected void reloadAds() {
        com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a().a();
        selectAd.a(adRequest);
        adRequest = new com.google.android.gms.ads.c_2.a().a();
        myAlbumAd.a(adRequest);
    }

    /**
     * Returns true only when active network info exists and reports connected-or-connecting,
     * available and connected; with no active network, netInfo is null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Replaces the default back behaviour: opens Light_Treding_Activity and finishes this screen
     * so it is removed from the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Light_Treding_Activity.class);
        startActivity(i);
        finish();
    }

    /**
     * Order matters: setupAds runs before the buttons are wired, and context is assigned before
     * LoadTask starts, because showLinkGrid and AppAdapter use context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.home_activity);
        homeInstance = this;

        setupAds();
        setupToolbar();
        try {
            selectButton = (Button) findViewById(R.id.btnselect);
            myAlbumButton = (Button) findViewById(R.id.btnmyalbum);
        } catch (NullPointerException ex) {
        }

        // If selectAd.a() returns true, b() is called and navigation is left to the listener's c()
        // callback; otherwise MainActivity opens directly. Any exception is swallowed, so a tap
        // may do nothing.
        selectButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    if (selectAd.a()) {
                        selectAd.b();
                    } else {
                        Intent intent = new Intent(getApplicationContext(),
                                MainActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception ex) {

                }

            }
        });

        // Same pattern as the select button, using myAlbumAd and MyCreation.
        myAlbumButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    if (myAlbumAd.a()) {
                        myAlbumAd.b();
                    } else {
                        Intent intent = new Intent(getApplicationContext(),
                                MyCreation.class);
                        startActivity(intent);
                    }
                } catch (Exception ex) {

                }

            }
        });
        // Must be set before LoadTask runs, because the handler path inflates views and builds
        // AppAdapter with this field.
        context = this;
        imageLoader.a(e_2.a(this));
        displayOptions = new c_2.a().b(R.drawable.icon128).c(R.drawable.icon128).d(R.drawable.icon128).a(true).b(true).c(true).a(Bitmap.Config.RGB_565).a();

        // With no connection the task never starts and the link layout is never made visible.
        if (isOnline())
            new LoadTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    /**
     * menu_rate opens this app's own store page with the same market-then-https fallback; every
     * other item's result comes from super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {

            case R.id.menu_rate:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
                break;


            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Stored as the row's tag so a recycled row reuses its looked-up name and icon views instead
     * of finding them again.
     */
    static class ViewHolder {

        TextView name;
        ImageView icon;
    }

    /**
     * Binds each Item to a row of layoutRes. items is the same list passed to super, so both see
     * the same entries.
     */
    private class AppAdapter extends ArrayAdapter<Item> {

        Context context;
        int layoutRes;
        ArrayList<Item> items = new ArrayList<Item>();

        public AppAdapter(Context context, int layoutRes, ArrayList<Item> sampleList) {
            super(context, layoutRes, sampleList);
            this.layoutRes = layoutRes;
            this.context = context;
            this.items = sampleList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            // A new row is inflated with parent but not attached (false), because the GridView
            // attaches the rows itself.
            if (row == null) {
                row = ((Activity) context).getLayoutInflater().inflate(
                        layoutRes, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) row
                        .findViewById(R.id.bottom_icon);
                viewHolder.name = (TextView) row
                        .findViewById(R.id.bottom_name);
                row.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) row.getTag();
            }
            Item item = items.get(position);


            // loading image from url
            imageLoader.a(item.getSummary(), viewHolder.icon);

            viewHolder.name.setText(item.getTitle());

            return row;
        }

    }

    /**
     * doInBackground and onPostExecute only delegate to loadApps and finishLoad.
     */
    private class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Every path sends exactly one message: 0 after a normal run (even with no apps) or 99
         * after an exception, which the handler's default case ignores.
         */
        protected Void loadApps(Void[] params) {

            try {
                fetchAppList();

                if (appList.size() > 0) {
                    // pick distinct random apps, at most three
                    Random random = new Random();
                    sampleList = new ArrayList<Item>(3);
                    randomIndices = new ArrayList<Integer>(3);
                    // Stops at three picks or when every app is picked, so a list of two ends at i
                    // = 2 instead of looping forever. Example: with five apps and draws 3, 3, 0,
                    // 4, the second 3 is rejected (i stays 1), giving picks 3, 0, 4.
                    for (int i = 0; i < 3 && i < appList.size(); ) {
                        int randomNumber = random.nextInt(appList.size());
                        // continue skips i++, so a repeated index costs another draw, not a slot.
                        if (randomIndices.contains(randomNumber)) {
                            continue;
                        } else {
                            randomIndices.add(randomNumber);
                            Item item = appList.get(randomNumber);
                            sampleList.add(item);
                            i++;
                        }

                    }
                }

                // Hands sampleList to the UI thread, since showLinkGrid changes views and must not
                // run on this worker thread.
                handler.sendMessage(handler.obtainMessage(0));

            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(99));
            }
            return null;
        }

        protected void finishLoad(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            return loadApps(arg0);
        }

        /**
         * Runs on the main thread after loadApps; it adds nothing beyond the default post-execute
         * behaviour.
         */
        @Override
        protected void onPostExecute(Void result) {
            finishLoad(result);
        }
    }

}
