package tube.videos.plushd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainSplashScreen extends Activity {

	private StartAppAd startAppAd = new StartAppAd(this);
	private Thread thread;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splash);
		getActionBar().hide();
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);

		// Waits one second off the main thread, then opens FirstActivity. The splash is finished
		// so Back does not return to it. An interrupted sleep skips both steps; onDestroy interrupts
		// it, so a splash left early opens nothing.
		thread = new Thread() {
			public void run() {
				try {
					sleep(1000);

					Intent intent = new Intent(getBaseContext(),
							FirstActivity.class);
					startActivity(intent);
					finish();

				} catch (Exception e) {
					

				}
			}
		};
		thread.start();

	}

	@Override
	protected void onDestroy() {
		thread.interrupt();

		super.onDestroy();
		
       
	}
}
