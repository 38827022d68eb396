/*
 * A start screen that styles the action bar, initialises StartApp, and opens MainActivity from its
 * single button. The button and Back each show a StartApp ad and then call loadAd, so a fresh ad
 * is requested after every show.
 */
package tube.videos.plushd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class FirstActivity extends Activity{
	 private StartAppAd startAppAd = new StartAppAd(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstactivity);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000092")));
		getActionBar().setTitle(Html.fromHtml("<font color='#ffff00'>Video Downloader</font>"));
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);


		Button startButton=findViewById(R.id.button1);
		startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstActivity.this, MainActivity.class);
                FirstActivity.this.startActivity(intent);
                // showAd runs after startActivity, and loadAd follows so that the next show has an
                // ad prepared.
                startAppAd.showAd();
		    	startAppAd.loadAd();
				
			}
		});
	}
	@Override
	public void onBackPressed() {
		// The default Back handling finishes this activity before the ad is shown.
		super.onBackPressed();
			startAppAd.showAd();
	    	startAppAd.loadAd();
	}
}
