/*
 * Builds its screen from the openstart layout in code. initAds inflates it, places an e view at
 * the bottom of its banner container, passes a d built from a key string to that e and another to
 * a g through their a methods, and initialises StartApp. setupListeners then wires the layout's
 * button, and only after both does onCreate set the inflated root as the content view.
 */
package tube.videos.plushd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.ucweb.union.ads.d;
import com.ucweb.union.ads.e;
import com.ucweb.union.ads.g;

public class MainActivityx extends Activity implements Animation.AnimationListener{

    private g interstitialAd;

    private RelativeLayout rootLayout;

    private FrameLayout bannerContainer;

    private Button button;

    private e bannerAd;
    
	 private StartAppAd startAppAd = new StartAppAd(this);


    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // initAds must run first because it assigns rootLayout and button, which setupListeners
        // and setContentView read. Reversed, setupListeners throws a NullPointerException.
        initAds();
        setupListeners();
        setContentView(rootLayout);
    }

    /**
     * "以下为广告代码"
     */
    private void initAds() {
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.openstart, null, false);
        button = rootLayout.findViewById(R.id.button1);
        bannerContainer =
                rootLayout.findViewById(R.id.fl_banner_container);

        // e must be a View subclass, since addView places it in the container at full width,
        // wrapped height and bottom gravity.
        bannerAd = new e(this/* 传入上下文信息 */);
        // 添加到广告容器
        bannerContainer.addView(bannerAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        d bannerKey = d.a().a("YOUR_BANNER_AD_KEY").a();
        // 发送请求
        bannerAd.a(bannerKey);

        // 获取插屏（全屏广告）
        interstitialAd = new g(this);
        // 创建一个广告请求对象
        d interstitialKey = d.a().a("YOUR_INTERSTITIAL_AD_KEY").a();
        // 发出请求
        interstitialAd.a(interstitialKey);

        /*******************************************以下为 StartApp 广告代码*************************************************/
        	StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID_2", true);

    }

    /**
     * 为按钮设置点击事件
     */
    private void setupListeners() {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
            	// Opens MainActivity, then shows a StartApp ad and requests the next one. This
            	// screen is not finished, so it stays on the back stack.
            	Intent intent = new Intent(MainActivityx.this, MainActivity.class);
                MainActivityx.this.startActivity(intent);
                	startAppAd.showAd();
    		    	startAppAd.loadAd();

            }
            
        });
    }

  
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it
        // is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
