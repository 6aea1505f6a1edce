/*
 * Hosts a five-page ViewPager: options, city list, current city, hourly view and ShowCity10.
 * onCreate opens the "data" database through DbAdapter, which fragments reach via getDB, and
 * onDestroy closes it. It also saves the screen size, lights the indicator dot of the shown page,
 * opens on page 2 when cities are saved (page 1 otherwise) and loads a banner ad. update sends the
 * active city through the static UpdateEventManager.
 */
package com.torroro.weathereasy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.torroro.weathereasy.db.DbAdapter;
import com.torroro.weathereasy.update.UpdateEventManager;
import com.torroro.weathereasy.utils.PrefManager;

public class Main extends FragmentActivity {
	
	private PagerAdapter adapter;
	private ViewPager pager;
	private DbAdapter dbAdapter;
	private RelativeLayout main_layout;
	private LinearLayout points;
	private RelativeLayout ad_layout;
	/**
	 * Static so fragments can reach it without an activity reference. Each onCreate replaces it
	 * with a new manager.
	 */
	public static UpdateEventManager updateEventManager;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        updateEventManager = new UpdateEventManager();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored under "screenWidth" and "screenHeight" for code that has no display metrics of
		// its own.
		PrefManager.getInstance(this).setInt("screenWidth", dm.widthPixels);
		PrefManager.getInstance(this).setInt("screenHeight", dm.heightPixels);
		
		pager = (ViewPager) findViewById(R.id.pager);
		dbAdapter = new DbAdapter(this);
		dbAdapter.open("data");
		
		adapter = new PagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setAlwaysDrawnWithCacheEnabled(true);
		// Keeps up to three pages on each side alive, so from the middle page all five stay
		// created.
		pager.setOffscreenPageLimit(3);
		
		main_layout = (RelativeLayout) findViewById(R.id.main_layout);
		
		
		points = (LinearLayout) findViewById(R.id.points);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int num) {
				// Turns all five dots off, then lights the selected one. Pages 3 and 4 use
				// drawables numbered 5 and 4, so dots follow page order, not drawable numbers. The
				// layout needs at least five children.
				points.getChildAt(0).setBackgroundResource(R.drawable.main_point_1_off);
				points.getChildAt(1).setBackgroundResource(R.drawable.main_point_2_off);
				points.getChildAt(2).setBackgroundResource(R.drawable.main_point_3_off);
				points.getChildAt(3).setBackgroundResource(R.drawable.main_point_5_off);
				points.getChildAt(4).setBackgroundResource(R.drawable.main_point_4_off);
				switch (num) {
					case 0:
						points.getChildAt(num).setBackgroundResource(R.drawable.main_point_1);
						break;
					case 1:
						points.getChildAt(num).setBackgroundResource(R.drawable.main_point_2);
						break;
					case 2:
						points.getChildAt(num).setBackgroundResource(R.drawable.main_point_3);
						break;
					case 3:
						points.getChildAt(num).setBackgroundResource(R.drawable.main_point_5);
						break;
					case 4:
						points.getChildAt(num).setBackgroundResource(R.drawable.main_point_4);
						break;
					default:
						break;
				}
			}				
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		// A saved city means opening on the current-city page; with none, the user lands on the
		// city list.
		if(dbAdapter.getCitys().size() > 0){
			pager.setCurrentItem(2);
		}else{
			pager.setCurrentItem(1);
		}
		
		ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
		
		// Ad setup errors are swallowed. The ad area is made visible only when an ad actually
		// arrives.
		try{
			AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			ad_layout.addView(adView);
			AdRequest request = new AdRequest();
			adView.loadAd(request);
			adView.setAdListener(new AdListener() {
				@Override
				public void onReceiveAd(Ad arg0) {
					ad_layout.setVisibility(View.VISIBLE);
				}
				@Override
				public void onPresentScreen(Ad arg0) {}
				@Override
				public void onLeaveApplication(Ad arg0) {}
				@Override
				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {}
				@Override
				public void onDismissScreen(Ad arg0) {}
			});
		}catch(Exception ex){}
	}
	
	/**
	 * needJump switches to the current-city page. In either case the active city from the database
	 * is sent to the update listeners.
	 */
	public void update(boolean needJump){
		
		if(needJump){
			pager.setCurrentItem(2);
		}
		updateEventManager.sendUpdate(getDB().getActive());		
	}
	
	public class PagerAdapter extends FragmentStatePagerAdapter{		
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return 5;
		}
		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			if(position == 0){
				f = new Options();
			}else if(position == 1){
				f = new Cities();
			}else if(position == 2){
				f = new ShowCity();
			}else if(position == 3){
				f = new ShowCityHours();
			}else if(position == 4){
				f = new ShowCity10();
			}
			return f;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged is
			// called, instead of keeping the old fragments.
			return POSITION_NONE;
		}
	}
	
	public void setBackground(int num){
		// For example, num 3 looks up drawable "background3" in the app package. getIdentifier
		// returns 0 when no such drawable exists.
		main_layout.setBackgroundResource(getDrawableId("background"+num, this, GlobalConstants.PACKAGE));
	}
	
	public static int getDrawableId(String name, Context context, String appPackage){
		return context.getResources().getIdentifier("drawable/" + name, null, appPackage);
	}		

	public DbAdapter getDB(){
		return dbAdapter;
	}
	
	@Override
	protected void onDestroy() {
		if(dbAdapter != null){
			dbAdapter.close();
			// Cleared after closing, so getDB returns null once the activity is destroyed.
			dbAdapter = null;
		}
		super.onDestroy();
	}

}
