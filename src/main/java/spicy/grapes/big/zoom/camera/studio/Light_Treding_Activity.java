/*
 * Exit screen that loads two remote app lists in the background and shows them as a list and a
 * grid of store links. onCreate wires the yes, no and rate buttons, prepares the image loader and,
 * when a network is available, starts AppLoadTask and TrendingLoadTask; otherwise it shows an
 * alert. Each task calls a fetch method that turns the JSON "data" array into Item objects,
 * leaving out this app's own package. The task then reorders or samples those items and posts
 * message 0 or 1 to the handler. The handler binds the chosen items to an adapter whose rows open
 * the store page for each item's package.
 */
package spicy.grapes.big.zoom.camera.studio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.a.b.b.h;
import org.apache.a.g.b.i;
import org.apache.a.i.l;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spicy.grapes.big.zoom.camera.studio.utils.ExpandedGridView;
import spicy.grapes.big.zoom.camera.studio.utils.Item;

@SuppressLint("NewApi")
public class Light_Treding_Activity extends Activity {
	
	/** Remote Webservice URL */
	String appListUrl = "http://www.apps.example/store/exit/allexit.php";
	String trendingUrl = "http://www.apps.example/store/trendingexit/trendingexit.php";
	
	/** Remote response */
	String response;
	
	/** Common child items holder */
	ArrayList<Item> appList = new ArrayList<Item>();
	/**
	 * appList and trendingApps collect every fetched item, while niceApps and trendingPicks are
	 * replaced with new lists by the background tasks and then read by the handler.
	 */
	ArrayList<Item> niceApps = new ArrayList<Item>();
	ArrayList<Item> trendingApps = new ArrayList<Item>();
	ArrayList<Item> trendingPicks = new ArrayList<Item>();
	
	/**
	 * Shared by every row: each getView call reassigns these fields, while each row keeps its own
	 * holder as its view tag.
	 */
	YouLikeHolder youLikeHolder;
	TrendingHolder trendingHolder;
	
	/** Exit screen buttons */
	TextView yesButton;
	TextView noButton;
	TextView rateButton;
		
	/** List view items */
	ListView niceListView;
	ExpandedGridView trendingGrid;
	/**
	 * Indexes already drawn from appList and trendingApps, used to keep the random picks distinct.
	 */
	ArrayList<Integer> appIndexes;
	ArrayList<Integer> trendingIndexes;
	
	/** Image loading configuration */
    protected com.a.a.b.d_2 imageLoader = com.a.a.b.d_2.a();
    com.a.a.b.c_2 displayOptions;
	
    /** Common own package name */
    String appListOwnPackage;
    /**
     * Both get this application's trimmed package name on every parsed entry and are used to keep
     * the app out of its own listings.
     */
    String trendingOwnPackage;
    
	/** Android context */
	Context context;
	
	/**
	 * Created with the activity, so messages from the background tasks are handled on the thread
	 * that owns the views. What 0 binds niceApps to the list and 1 binds trendingPicks to the
	 * grid. Any other value, such as 99 from a failed task, matches no case and does nothing. An
	 * empty list leaves the view untouched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//Load data of the application list view
				if (niceApps.size() > 0) {
					populateNiceList(niceApps);
				}
				break;
			case 1:
				//Load data of the trending list view
				if (trendingPicks.size() > 0) {
					populateTrendingGrid(trendingPicks);
				}
				break;
			}
		}
	};
	
	/**
	 * Looks up the list view on each call and attaches a new YouLikeAdapter backed by the given
	 * list.
	 */
	private void populateNiceList(ArrayList<Item> items) {
		if (0 <= items.size()) {
			niceListView = (ListView) findViewById(R.id.nice_list);
			YouLikeAdapter adapter = new YouLikeAdapter(Light_Treding_Activity.this, R.layout.youlike_list_appstore, items);
			niceListView.setAdapter(adapter);
		}
	}
	
	/**
	 * Runs on the AppLoadTask background thread and does nothing when appListUrl is empty. The
	 * response text goes into the shared response field. A failed request is swallowed, leaving
	 * response unchanged. A JSONException or IOException ends parsing but keeps the items already
	 * added to appList.
	 */
	private void fetchAppList() {
		if (!appListUrl.equals("")) {
			i httpClient = new i();
			// Replaces the calling thread's StrictMode policy with one that permits everything, so
			// the network call made on this thread is not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			h httpPost = new h(appListUrl);
			try {
				// The request data holds a single entry: the key "packagename" paired with this
				// app's package name.
				ArrayList<l> data = new ArrayList<l>(3);
				data.add(new l("packagename", context.getPackageName()));
				httpPost.a(new org.apache.a.b.a.a(data));
				try {
					response = org.apache.a.m.f.c(httpClient.a(httpPost).b());
			    } catch (Exception e) {
			        e.toString();
			    }
				// Expects an object whose "data" array holds objects with AppName, PkgName and
				// AppIcon strings; a missing key throws JSONException, which stops the loop.
				JSONObject responseObject = new JSONObject(response);
				JSONArray responseArray = responseObject.getJSONArray("data");
				for (int i = 0; i < responseArray.length(); i++){
					JSONObject json = responseArray.getJSONObject(i);
		            String appName = json.getString("AppName");
		            String pkgName = json.getString("PkgName");
		            String appIcon = json.getString("AppIcon");
		            
		            appListOwnPackage = getApplicationContext().getPackageName().trim();
		            
		            //Skip if its own package
		            if (!pkgName.equals(appListOwnPackage)) {
		            	//Add item to array list
		            	Item item = new Item();
		            	// Item keeps the app name as title, the package as subtitle and the icon
		            	// address as summary; the adapters read the fields back with the same
		            	// mapping.
		            	item.setTitle(appName);
		            	item.setSubtitle(pkgName);
		            	item.setSummary(appIcon);
		            	appList.add(item);
		            	// Passes the growing list to Item after every addition.
		            	Item.setHistory(appList);
		            }
		        }
			} catch (JSONException je) {
				je.toString();
			} catch (IOException ie) {
				ie.toString();
			} 
		}
	}
	
	/**
	 * Same pattern as populateNiceList, but for the grid and a TrendingAdapter; setExpanded(true)
	 * is applied after the adapter is set.
	 */
	private void populateTrendingGrid(ArrayList<Item> items) {
		if (0 <= items.size()) {
			trendingGrid = (ExpandedGridView) findViewById(R.id.treding_gridlist);
			TrendingAdapter adapter = new TrendingAdapter(Light_Treding_Activity.this, R.layout.treding_list_appstore, items);
			trendingGrid.setAdapter(adapter);
			trendingGrid.setExpanded(true);
		}
	}
	
	/**
	 * Runs on the TrendingLoadTask background thread and sends the same request to trendingUrl.
	 * Unlike fetchAppList, there is no empty-URL check and no StrictMode change. Results go into
	 * trendingApps and Item.setItems. JSON and IO failures are swallowed without a trace, so only
	 * the items added before a failure remain.
	 */
	private void fetchTrendingList() {
		i httpClient = new i();
		h httpPost = new h(trendingUrl);
		try {
			ArrayList<l> data = new ArrayList<l>(3);
			data.add(new l("packagename", context.getPackageName()));
			httpPost.a(new org.apache.a.b.a.a(data));
			try {
				response = org.apache.a.m.f.c(httpClient.a(httpPost).b());
		    } catch (Exception e) {
		        e.toString();
		        // No stale app-list response is parsed as trending data.
		        response = null;
		    } 
			Log.i("Response : ", response);
			
			JSONObject responseObject = new JSONObject(response);
			JSONArray responseArray = responseObject.getJSONArray("data");
			for (int i = 0; i < responseArray.length(); i++){
				JSONObject json = responseArray.getJSONObject(i);
	            String appName = json.getString("AppName");
	            String pkgName = json.getString("PkgName");
	            String appIcon = json.getString("AppIcon");
	            
	            trendingOwnPackage = getApplicationContext().getPackageName().trim();
	            
	            //Skip if its own package
	            if (!pkgName.equals(trendingOwnPackage)) {
	            	//Add item to array list
	            	Item item = new Item();
	            	item.setTitle(appName);
	            	item.setSubtitle(pkgName);
	            	item.setSummary(appIcon);
	            	trendingApps.add(item);
	            	Item.setItems(trendingApps);
	            }
	        }
		} catch (JSONException | IOException je) {
		} 
	}
	
	/**
	 * Show simple AlertDialog  
	 */
	public void showAlert(String message) {
		// Cannot be cancelled, so the OK button is the only way to close the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(Light_Treding_Activity.this).create();
		alertDialog.setTitle("Alert !");
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	/** Check whether Network-Connection available or not */
	public boolean isNetworkAvailable() {
	    // True only when an active network exists and reports connected-or-connecting, available
	    // and connected; the last two checks query the active network again instead of reusing
	    // activeNetworkInfo.
	    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null 
	    		&& activeNetworkInfo.isConnectedOrConnecting()
	            && connectivityManager.getActiveNetworkInfo().isAvailable()
	            && connectivityManager.getActiveNetworkInfo().isConnected();
	}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, sends the task to the background and kills this
		// process, ending the whole app rather than just this screen.
		super.onBackPressed();
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		finish();
	}
	
	/** Activity onCreate() */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, which is why the title and
		// fullscreen setup come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags
         (WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.treding_activity);
		
		// Must be set before the tasks start, because the fetch methods and the adapters' click
		// handlers read this field.
		context = this;
		
		/** Assign button views */		
		yesButton = (TextView) findViewById(R.id.btnYes);
		noButton = (TextView) findViewById(R.id.btnNo);
		rateButton = (TextView) findViewById(R.id.btnRate);
		
		// Yes ends the app the same way as the back button.
		yesButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v){
        		Light_Treding_Activity.this.moveTaskToBack(true); 
        		android.os.Process.killProcess(android.os.Process.myPid());
        		System.exit(0);
        		Light_Treding_Activity.this.finish();
        	}
		});
		
		// No goes to Home_Activity and finishes this screen so it does not stay on the back stack.
		noButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v){
            	Intent homeIntent = new Intent(getApplicationContext(),
    					Home_Activity.class);
            	startActivity(homeIntent);
            	finish();
        	}
		});
		
		// Tries the store app's market URI first and falls back to the web store page when no
		// activity handles that URI.
		rateButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v){
            	Uri marketUri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
				final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				try {
				    startActivity(rateAppIntent);
				} catch (ActivityNotFoundException e) {
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
				}
        	}
		});
		
		
		/** Prepare the image loader configuration */
        imageLoader.a(com.a.a.b.e_2.a(this));
   	 	displayOptions = new com.a.a.b.c_2.a().b(R.drawable.icon128).c(R.drawable.icon128).d(R.drawable.icon128).a(true).b(true).c(true).a(Bitmap.Config.RGB_565).a();
   	 	
		/** Start data loading task */
		if (isNetworkAvailable()) {
			// The two tasks fill separate lists and report through different handler messages, so
			// either view can appear without the other.
			new AppLoadTask().execute(new Void[0]);
			new TrendingLoadTask().execute(new Void[0]);
		} else {
			showAlert("Please Connect Internet !!!!");
		}
	}
	
	/** 
	 * Custom adapter class which extends array adapter to handle list item view
	 * You like the most button view populate
	 */
	private class YouLikeAdapter extends ArrayAdapter<Item> {
		
		/**
		 * The adapter's own copy of the context is only used to inflate rows; the click handlers
		 * use the activity's context field.
		 */
		Context context;
		ArrayList<Item> items = new ArrayList<Item>();
		int layoutResId;
		
		/**
		 * Passes the same list to ArrayAdapter and keeps it in items, so the row count and getView
		 * read the same data.
		 */
		public YouLikeAdapter(Context context, int layoutResourceId, ArrayList<Item> objects) {
			super(context, layoutResourceId, objects);
			this.layoutResId = layoutResourceId;
			this.context = context;
			this.items = objects;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given, inflating and tagging a new holder only for
			// fresh rows.
			View row = convertView;
	        if (row == null) {
	            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	            row = inflater.inflate(layoutResId, parent, false);
	            
	            youLikeHolder = new YouLikeHolder();
	            youLikeHolder.logoImage = (ImageView) row.findViewById(R.id.youlike_imglogo);
	            youLikeHolder.nameText = (TextView) row.findViewById(R.id.youlike_txtname);
	            youLikeHolder.installButton = (Button) row.findViewById(R.id.youlike_install);
	            youLikeHolder.itemLayout = (RelativeLayout) row.findViewById(R.id.youlike_lay);
	            row.setTag(youLikeHolder);
	            
	        } else {
	        	youLikeHolder = (YouLikeHolder) row.getTag();
	        }
	        Item item = items.get(position);
	        
	        /** Set image for item logo view */
	        imageLoader.a(item.getSummary(), youLikeHolder.logoImage);
        	
	        /** Assign item object values to item views */
	        youLikeHolder.nameText.setText(item.getTitle());
	        // position is final, so each click opens the store page for the package shown in that
	        // row, using the web page when no store app is present.
	        youLikeHolder.itemLayout.setOnClickListener(new OnClickListener() {
	            public void onClick(View v){
	                try {
					    Light_Treding_Activity.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + items.get(position).getSubtitle())));
					} catch (ActivityNotFoundException anfe) {
						Light_Treding_Activity.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + items.get(position).getSubtitle())));
					}
	        	}
			});
	        return row;
		}
	}
	
	/** view holder for the list view */
	static class YouLikeHolder {
		ImageView logoImage;
		TextView nameText;
		Button installButton;
		RelativeLayout itemLayout;
	}
	
	/** 
	 * Custom adapter class which extends array adapter to handle grid view item
	 * Trending item view populate
	 */
	private class TrendingAdapter extends ArrayAdapter<Item> {
		
		Context context;
		ArrayList<Item> items = new ArrayList<Item>();
		int layoutResId;
		
		/**
		 * Same setup as YouLikeAdapter, for the grid cells.
		 */
		public TrendingAdapter(Context context, int layoutResourceId, ArrayList<Item> objects) {
			super(context, layoutResourceId, objects);
			this.layoutResId = layoutResourceId;
			this.context = context;
			this.items = objects;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Same reuse pattern as YouLikeAdapter, storing the shared trendingHolder as the
			// cell's tag.
			View row = convertView;
	        if (row == null) {
	            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	            row = inflater.inflate(layoutResId, parent, false);
	            
	            trendingHolder = new TrendingHolder();
	            trendingHolder.logoImage = (ImageView) row.findViewById(R.id.treding_imglogo);
	            trendingHolder.nameText = (TextView) row.findViewById(R.id.treding_txtname);
	            trendingHolder.itemLayout = (LinearLayout) row.findViewById(R.id.treding_lay);
	            row.setTag(trendingHolder);
	            
	        } else {
	        	trendingHolder = (TrendingHolder) row.getTag();
	        }
	        Item item = items.get(position);
	        
	        /** Set image for item logo view */
	        imageLoader.a(item.getSummary(), trendingHolder.logoImage);
        	
	        /** Assign item object values to item views */
	        trendingHolder.nameText.setText(item.getTitle());
	        // Opens the store page for the package at this cell's position, falling back to the
	        // web page.
	        trendingHolder.itemLayout.setOnClickListener(new OnClickListener() {
	            public void onClick(View v){
	            	try {
					    Light_Treding_Activity.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + items.get(position).getSubtitle())));
					} catch (ActivityNotFoundException anfe) {
						Light_Treding_Activity.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + items.get(position).getSubtitle())));
					}
	        	}
			});
	        return row;
		}
	}
	
	/** view holder for the grid view */
	static class TrendingHolder {
		ImageView logoImage;
		TextView nameText;
		LinearLayout itemLayout;
	}
	
	/** 
	 * Background task to load data from the remote service
	 * You like the most points
	 */
	private class AppLoadTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground(Object[] objectArray) {
			// The raw AsyncTask hands over Object[]; the cast works because onCreate calls execute
			// with a Void[].
			return loadAppListInBackground((Void[]) objectArray);
		}
		
		@Override
		protected void onPostExecute(Object resultObject) {
			// The result is always null, and casting null to Void succeeds.
			publishAppListResult((Void) resultObject);
		}
		
		protected void publishAppListResult(Void result) {
			super.onPostExecute(result);
		}
		
		/**
		 * Shuffles appList into niceApps. For each slot it draws random indexes until it finds one
		 * not already in appIndexes, so every item appears exactly once. With 3 items, draws of 2,
		 * then 2 (rejected) and 0, then 1 give the order 2, 0, 1. Message 0 is posted even when
		 * nothing was fetched, and the handler ignores the empty list.
		 */
		protected Void loadAppListInBackground(Void[] params) {
			try {
				fetchAppList();
				if (appList.size() > 0) {
					Random random = new Random();
					niceApps = new ArrayList<Item>(appList.size());
					appIndexes = new ArrayList<Integer>(appList.size());
					int index = -1;
					for (int i = 0; i < appList.size(); i++) {
						index = random.nextInt(appList.size());
						while (appIndexes.contains(index)) {
							index = random.nextInt(appList.size());
						}
						appIndexes.add(index);
						Item item = appList.get(index);
						niceApps.add(item);
					}
				}
				handler.sendMessage(handler.obtainMessage(0));
			} catch (Exception e) {
				// Any exception posts 99, which the handler has no case for, so the list stays
				// empty.
				handler.sendMessage(handler.obtainMessage(99));
			}
			return null;
		}
	}
	
	/** 
	 * Background task to load data from the remote service
	 * Trending new applications update
	 */
	private class TrendingLoadTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground(Object[] objectArray) {
			return loadTrendingInBackground((Void[]) objectArray);
		}
		
		@Override
		protected void onPostExecute(Object resultObject) {
			publishTrendingResult((Void) resultObject);
		}
		
		protected void publishTrendingResult(Void result) {
			super.onPostExecute(result);
		}
		
		/**
		 * Same rejection sampling as the app list, but it keeps at most six items. With 4 items
		 * all four come back in random order; with 10 items six distinct ones are picked.
		 */
		protected Void loadTrendingInBackground(Void[] params) {
			try {
				fetchTrendingList();
				if (trendingApps.size() > 0) {
					Random random = new Random();
					trendingPicks = new ArrayList<Item>(6);
					trendingIndexes = new ArrayList<Integer>(6);
					int index = -1;
					// Never ask for more distinct picks than there are items
					int pickCount = Math.min(6, trendingApps.size());
					for (int i = 0; i < pickCount; i++) {
						index = random.nextInt(trendingApps.size());
						while (trendingIndexes.contains(index)) {
							index = random.nextInt(trendingApps.size());
						}
						trendingIndexes.add(index);
						Item item = trendingApps.get(index);
						trendingPicks.add(item);
					}
				}
				handler.sendMessage(handler.obtainMessage(1));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(99));
			}
			return null;
		}
	}
}
