/*
 * Activity that shows the twenty background thumbnails and returns the one the user picks.
 * onCreate groups the ids into BackgroundType rows of three for BackgroundAdapter. A tap sets
 * RESULT_OK with the extra "num" and closes the screen.
 */
package com.torroro.weathereasy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.torroro.weathereasy.model.BackgroundType;

import java.util.ArrayList;

public class BackgroundSelecter extends Activity {
	
	private ListView picture_list;
	private BackgroundAdapter adapter;
	
	/**
	 * The order matters: an id's index here is the index the adapter reports when it is tapped.
	 */
	private int[] values = new int[]{
			R.drawable.background1_thumb,
			R.drawable.background2_thumb,
			R.drawable.background3_thumb,
			R.drawable.background4_thumb,
			R.drawable.background5_thumb,
			R.drawable.background6_thumb,
			R.drawable.background7_thumb,
			R.drawable.background8_thumb,
			R.drawable.background9_thumb,
			R.drawable.background10_thumb,
			R.drawable.background11_thumb,
			R.drawable.background12_thumb,
			R.drawable.background13_thumb,
			R.drawable.background14_thumb,
			R.drawable.background15_thumb,
			R.drawable.background16_thumb,
			R.drawable.background17_thumb,
			R.drawable.background18_thumb,
			R.drawable.background19_thumb,
			R.drawable.background20_thumb
		};
	
	private BackgroundAdapter.ItemSelectListener itemSelectListener = new BackgroundAdapter.ItemSelectListener() {
		
		@Override
		public void onItem(int num) {
			// Reuses the launching intent as the result intent.
			Intent intent = getIntent();
			// Turns the zero-based index into a 1-based number, so index 0 (background1_thumb)
			// returns 1, matching the numbers in the thumbnail names.
			intent.putExtra("num", (num+1));
			setResult(RESULT_OK, intent);
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.background_selecter);
		
		picture_list = (ListView) findViewById(R.id.picture_list);
		adapter = new BackgroundAdapter(this, itemSelectListener);
		picture_list.setAdapter(adapter);
		
		ArrayList<BackgroundType> itemList = new ArrayList<BackgroundType>();
		
		// Steps by three, so 20 values give rows at i = 0, 3, …, 18. The last row holds values 18
		// and 19 only, and its img3 is left at its default.
		for(int i = 0; i < values.length; i += 3){
			
			BackgroundType bt = new BackgroundType();
			bt.img1 = values[i];
			
			if((i+1) < values.length){
				bt.img2 = values[i+1];
			}
			if((i+2) < values.length){
				bt.img3 = values[i+2];
			}			
			
			itemList.add(bt);
		}
		
		adapter.setItemList(itemList);
		
	}	

}
