/*
 * Lets the user browse in a WebView and download a video from the current page. onCreate starts
 * ConnectionCheckTask, whose answer sets youtubeBlocked and may switch the start page from Google
 * to YouTube. The download button turns the page title and URL into a VideoFetchTask. Its
 * loadLinks call fetches a keepvid page on a background thread and fills linkAdapter with URLs and
 * labelAdapter with labels. showDownloadDialog then lists the labels and queues the link at the
 * chosen index with DownloadManager. The adapters are the state these steps share: they are
 * written off the main thread and read on it afterwards.
 */
package tube.videos.plushd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MainActivity extends Activity {
	private SharedPreferences prefs;
	/**
	 * Held as a field so the finally block in loadLinks can disconnect whatever connection the
	 * call opened.
	 */
	URLConnection linkConnection=null;
	InputStreamReader htmlReader=null;
	BufferedReader bufferedReader=null;
	/**
	 * Entry i of linkAdapter is the URL used when label i of labelAdapter is chosen, so the two
	 * lists are paired only by position.
	 */
	ArrayAdapter<String> linkAdapter=null, labelAdapter=null;
	WebView webView=null;
	boolean flagU=true;
	boolean flagV=false;
	boolean flagZ=false;


	String label="test";

	private StartAppAd startAppAd = new StartAppAd(this);
	int count=1;
	
	/**
	 * Starts false, so no page is stopped until ConnectionCheckTask reads "no". Any other answer
	 * or a failed check leaves the flag unchanged.
	 */
	boolean youtubeBlocked=false;
	
	

	int counter=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0000ff")));
		getActionBar().setTitle(Html.fromHtml("<font color='#ffff00'>Video Downloader</font>"));
		 StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		// The check runs alongside the WebView setup below. When it ends with youtubeBlocked
		// false, which includes a failed request, its onPostExecute loads YouTube in place of the
		// Google page.
		new ConnectionCheckTask().execute();

	        
			webView=findViewById(R.id.webView);
			webView.setWebViewClient(new WebViewClient(){
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					Log.i("url1", url);
					
					// The test is a plain substring match on the URL being started, so any address
					// containing youtube.com is stopped, and only while youtubeBlocked is true.
					if(youtubeBlocked){
						if(url.contains("youtube.com"))
							webView.stopLoading();
					}
				};
				@Override
				public void onPageFinished(WebView view, String url) {
					Log.i("url2", url);
					setTitle(webView.getTitle());
					
					
					super.onPageFinished(view, url);
				}
			});
			webView.setWebChromeClient(new WebChromeClient(){
				
			});
			
			webView.setWebChromeClient(new WebChromeClient());
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
			webView.loadUrl("https://www.google.com");
			webView.setInitialScale(2);
		
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setScrollbarFadingEnabled(false);
		
		Button downloadButton=findViewById(R.id.button);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String title= webView.getTitle();
				
				try {
					// Drops the last 10 characters of the page title, e.g. a 25-character title
					// keeps its first 15 and a 10-character one becomes empty. A null title, or
					// one shorter than 10, throws here and passes through unchanged.
					title=title.substring(0, title.length()-10);
					Log.i("title", title);
				} catch (Exception e) {
					
				}
				// The page URL is encoded after "url=", so its own parameters stay part of it.
				new VideoFetchTask("http://keepvid.com/?url="+Uri.encode(webView.getUrl()), title, MainActivity.this).execute();
			
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Runs on the background thread. Both adapters are rebuilt on every call. The return value is
	 * always empty. If the connection fails, both adapters stay null, so no earlier links are
	 * offered. If reading fails, the parse stops and keeps whatever it has added so far.
	 */
	public String loadLinks(String fetchUrl, String title){
		linkAdapter=null; labelAdapter=null;
		try {
			URL url=new URL(fetchUrl);
			linkConnection=(HttpURLConnection) url.openConnection();
			linkConnection.connect();
			// Any exception from here back to the URL is caught below before the adapters are
			// created, so both stay null.
			InputStreamReader htmlReader=new InputStreamReader((InputStream) linkConnection.getContent());
			BufferedReader htmlBufferReader=new BufferedReader(htmlReader);
			String htmlLine="-";
			String piece="-";
			int pos1;
			// Search start for the next "--" marker. It is reset to 1 for each parsed line and
			// again for the label pass.
			int prev=1;
			linkAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1);
			labelAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1);
			while(htmlLine!=null){
				htmlLine=htmlBufferReader.readLine();
				if(htmlLine!=null){
			    // Only lines containing this div marker are parsed, each one on its own. A page
			    // can therefore add links from several lines.
			    if(htmlLine.contains("<div class=\"j")){
					Log.d("html", htmlLine);
					prev=1;
			    	// Collect download links until the markers run out, then collect their labels
			    	while(true){
			    		try {
			    			pos1=htmlLine.indexOf("--", prev);
			    		    piece=htmlLine.substring(pos1-9, htmlLine.indexOf("\"",pos1));
			    		    if(!piece.startsWith("http"))
			    		    	piece="h"+piece;
			    		    Log.d("htmlL", piece);
					    	linkAdapter.add(piece);
					    	// Moving 6 past the marker keeps the next indexOf from finding the
					    	// same one.
					    	prev=pos1+6;
			    		
						} catch (Exception e) {
							// This is the normal end of the link pass. Once no "--" is left, pos1
							// is -1, the start becomes -10 and substring throws.
							e.printStackTrace();
							prev=1;
							while(true){
								try {
									pos1=htmlLine.indexOf("--", prev);
									// A label is the text from the quote after marker i up to 9
									// characters before the next marker, cut to start at
									// "Download". The pass ends when the next marker or "Download"
									// is missing, since a -1 index makes substring throw.
									piece=htmlLine.substring(htmlLine.indexOf("\"",pos1),htmlLine.indexOf("--", pos1+6)-9);
									piece=piece.substring(piece.indexOf("Download"));
									Log.d("htmlN", piece);
											
									// fromHtml drops tags and decodes entities, so the dialog
									// shows plain text.
									labelAdapter.add(Html.fromHtml(piece).toString());
									prev=pos1+6;
								} catch (Exception e2) {
									e2.printStackTrace();
									break;
								}
							}
							// Leaves the link loop, so this line is finished once both passes have
							// run.
							break;
						}
			    	}
			    }
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(linkConnection!=null)
				((HttpURLConnection) linkConnection).disconnect();
		}
		return "";
	}
	
	
	/**
	 * Runs on the main thread from VideoFetchTask.onPostExecute, after loadLinks has rebuilt both
	 * adapters.
	 */
	public void showDownloadDialog(final String title){
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setIcon(R.mipmap.ic_launcher);
		dialog.setTitle(title);
		try {
			// A null labelAdapter, left by a failed fetch, throws here and is caught, so the
			// dialog then shows only the cancel button.
			if(labelAdapter.getCount()==0)
			labelAdapter.add("No Videos Found");
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setAdapter(labelAdapter, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The "No Videos Found" entry has no link behind it
				if(linkAdapter==null || which>=linkAdapter.getCount())
					return;
				// which is the position in labelAdapter, and the link at the same position in
				// linkAdapter is the one downloaded.
				String downloadUrl=linkAdapter.getItem(which);

				Log.i("selected link", linkAdapter.getItem(which));
	
				downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				Uri uri = Uri.parse(downloadUrl);  
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setDescription("Saving in Downloads Folder").setTitle(title);
				
				 // The file goes to the public Downloads directory under a name taken from the
				 // dialog title.
				 request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoFileName(title));

				request.setVisibleInDownloadsUi(true);
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				downloadId =downloadManager.enqueue(request);
				Log.i("dir", Environment.getExternalStorageDirectory()+"/Download/");

				
				startAppAd.showAd();
				startAppAd.loadAd();
				
				Toast.makeText(MainActivity.this, "Download Started, Check the Status bar!!", Toast.LENGTH_LONG).show();
				Toast.makeText(MainActivity.this, "Download Started, Check the Status bar!!", Toast.LENGTH_LONG).show();
			}
		});
		dialog.show();
	}
	

	/**
	 * String.valueOf turns a null title into "null". Slashes and backslashes become underscores,
	 * so "a/b\c" gives "a_b_c.mp4" and the title adds no directories under Downloads.
	 */
	private static String videoFileName(String title) {
		String name = String.valueOf(title).replaceAll("[/\\\\]", "_");
		return name + ".mp4";
	}

	BroadcastReceiver downloadReceiver;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.action_settings) {
			// Reloads the page by loading its current URL again.
			webView.loadUrl(webView.getUrl());
			
			
			return true;
		}
		if (id == R.id.action_settings1) {
            openFolder();

			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
    @Override
    public void onResume() {
    	Log.i("resume", "");
        super.onResume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
		// Any exception from unregistering, such as for a receiver that is not registered, is
		// ignored, so onPause always completes.
		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			
		}
    }
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			exitApp();
			
		}
	}
    
	long downloadId;
	DownloadManager downloadManager;
	
	public void openFolder() {
		Log.i("folder", "folder");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(Uri.parse(Environment.getExternalStorageDirectory()+"/Download/"), "video/*");
        startActivity(Intent.createChooser(intent, "Open folder"));
    } 
    public void exitApp() {
     		// When "rated" is false, its default, this finishes the activity and shows an ad. When
     		// it is true, Back on the first page does nothing.
     		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
     		boolean rated=prefs.getBoolean("rated", false);
     		if(!rated){

     		finish();
     		startAppAd.showAd();
    	    startAppAd.loadAd();
     		}
     		
    }
	
    
    class ConnectionCheckTask extends AsyncTask<Object, String, String>{
    	
    	@Override
    	protected String doInBackground(Object... params) {
    		
    		try {
				URL url=new URL("http://google.com");
				URLConnection urlConnection = url.openConnection();
				InputStream inputStream = urlConnection.getInputStream();
				
				// Uses the shared bufferedReader field and closes it after the one line is read.
				bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
				
				String answer=bufferedReader.readLine();
				bufferedReader.close();
				if(answer.equals("yes")){
					youtubeBlocked=false;
					//not blocked
						
				}else if(answer.equals("no")){
					youtubeBlocked=true;
				}
				
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
				
				
			}
    		return null;
    	}
    		@Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                	// Runs on the main thread after doInBackground, so it sees the flag that the
                	// check wrote.
                	if(!youtubeBlocked){
                		webView.loadUrl("https://www.youtube.com"); 
    				
    				}
    				
				} catch (Exception e) {
					
				}
    	}
    	 @Override
    	 protected void onPreExecute() {
             super.onPreExecute();
    	}
    	
    	
    }

    
    /**
     * Shows a cancellable spinner, runs loadLinks off the main thread, then shows the result
     * dialog. The Activity parameter and result are always null.
     */
    class VideoFetchTask extends AsyncTask<Activity, String, Activity>{
    String url, title;
    ProgressDialog progressDialog;
    public VideoFetchTask(String url, String title, Activity activity) {
		super();
		this.url=url;
		this.title=title;
		progressDialog = new ProgressDialog(activity);
	}

	@Override
	protected Activity doInBackground(Activity... params) {
    	 // The returned string is not used, because the results live in the adapter fields.
    	 loadLinks(url, title);
    	 return null;
	}
		@Override
        protected void onPostExecute(Activity result) {
            super.onPostExecute(result);
            showDownloadDialog(title);
            progressDialog.dismiss();
            Log.d("Check", "post exe");
            
    	}
    	 @Override
    	 protected void onPreExecute() {
             super.onPreExecute();
             progressDialog.setMessage("Fetching Video...");
             progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
             progressDialog.setCanceledOnTouchOutside(false);
             // Cancelling the spinner with Back only closes it. The task keeps running, and its
             // dialog still appears.
             progressDialog.setCancelable(true);
             progressDialog.show();
    	}
    	
    	
    }
	
}
