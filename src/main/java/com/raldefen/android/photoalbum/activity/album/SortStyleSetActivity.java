/*
 * Lets the user pick one of four sort orders from a list and hands the chosen index back to the
 * screen that opened it. The starting index comes from the "PROPERTY_SORTSTYLE" extra and is kept
 * in sortStyle. Each row is a map holding a title and a radio-button drawable, so the selection is
 * shown by swapping drawables rather than by the ListView's own checked state. A tap moves the
 * "on" drawable to the tapped row. The back key and the previous button both return the index as
 * "PROPERTY_EDITED_SORTSTYLE" with RESULT_OK, and a Flurry session spans onStart to onStop.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.album.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SortStyleSetActivity extends Activity {
	
	private ListView sortStyleListView;
	/**
	 * Row i in this list stands for sort style i, which is why sortStyle can be used directly as a
	 * list index when a row is tapped.
	 */
	private ArrayList<HashMap<String, Object>> sortStyleList;  
	private SimpleAdapter adapter;
	
	/**
	 * Index of the chosen sort style, expected in 0..3; it starts from the caller's extra and
	 * changes on each tap of a different row.
	 */
	private int sortStyle;
	
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.property_sortstyle);
        
        sortStyleListView=(ListView)findViewById(R.id.ListView_sortstyle_select);
        sortStyleListView.setCacheColorHint(Color.TRANSPARENT);
        sortStyleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        sortStyleList = new ArrayList<HashMap<String, Object>>();
        
    	// The caller must supply extras; if the key is absent, getInt yields 0, so the name order
    	// is preselected.
    	Bundle b= this.getIntent().getExtras();  
    	sortStyle = b.getInt("PROPERTY_SORTSTYLE"); 
    	
        // The branch order fixes what each index means: 0 is name, 1 is stars, 2 is create date
        // and 3 is modify date.
        for(int i = 0; i < 4; i++){
          	
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	
        	if(i == 0) {
               	map.put("sortTitle", getString(R.string.name));
        	}
        	else if(i == 1) {
        		map.put("sortTitle", getString(R.string.stars));
        	}
        	else if(i == 2) { 
        		map.put("sortTitle", getString(R.string.create_date));
        	}
           	else if(i == 3) { 
       		  	map.put("sortTitle", getString(R.string.modify_date));
           	}
           	
        	// Only the row whose index equals sortStyle gets the "on" drawable; if the incoming
        	// value is outside 0..3, no row shows as selected.
        	if(sortStyle == i) {
        		map.put("sortSelected", android.R.drawable.radiobutton_on_background);
        	}
        	else {
        		map.put("sortSelected", android.R.drawable.radiobutton_off_background);
        	}
           	
        	sortStyleList.add(map);
        } 
        
        // Each key feeds the view at the same array position: "sortTitle" fills the TextView, and
        // the drawable resource id under "sortSelected" fills the ImageView.
        adapter = new SimpleAdapter(this,
        		sortStyleList,//数据来源 
                R.layout.sortstyle_item,//ListItem的XML实现
         
                //动态数组与ListItem对应的子项        
                new String[] {"sortTitle", "sortSelected"}, 
                 
                //ListItem的XML文件里面的TextView和ImageView ID
                new int[] {R.id.TextView_sortStyle,R.id.ImageView_sortSelected}
        ); 
        
           //添加并且显示
           sortStyleListView.setAdapter(adapter); 

           MyOnItemClickListener itemListener = new MyOnItemClickListener();
           sortStyleListView.setOnItemClickListener(itemListener);

           
           MyToolButtonOnClickListener listener = new MyToolButtonOnClickListener();  
           
   		   Button previousBtn = (Button) this.findViewById(R.id.Button_sortstyle_previous);  
   		   previousBtn.setOnClickListener(listener);
    }
    
    @Override    
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	boolean result = false;
    	
	    // Back is handled here so that a result is set before finishing; the default handling
	    // would finish with no result, and the caller would get RESULT_CANCELED.
	    if(keyCode == KeyEvent.KEYCODE_BACK){
		    Bundle bundle = new Bundle();  
		    bundle.putInt("PROPERTY_EDITED_SORTSTYLE",sortStyle);  	
		    // The extra is written onto the intent that launched this screen, so the returned
		    // intent also still carries the original PROPERTY_SORTSTYLE value.
		    this.getIntent().putExtras(bundle);  
		    this.setResult(RESULT_OK, this.getIntent());
		    this.finish();
		    result = true;
	    } 
	    else{
	    	result = super.onKeyDown(keyCode, event);
	    }
	    
	    return result;
    }
       
    @Override    
    public void onStart(){    
       super.onStart();     
       
       //Flurry
       FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");           
    }  
        
    @Override    
    public void onStop() {    
        super.onStop();   
        
        FlurryAgent.onEndSession(this);    
    } 
 
    
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// A tap on the row already selected changes nothing. Example: with sortStyle 0,
			// tapping row 2 turns row 0 off and row 2 on, sets sortStyle to 2, then refreshes the
			// list.
			if(position != sortStyle) {
			    HashMap<String, Object> frontOne = sortStyleList.get(sortStyle);			    
			    HashMap<String, Object> current = sortStyleList.get(position);
			    
			    frontOne.put("sortSelected", android.R.drawable.radiobutton_off_background);
			    current.put("sortSelected", android.R.drawable.radiobutton_on_background);
			    	
			    // The maps were already changed in place, so these set calls put the same objects
			    // back; notifyDataSetChanged is what makes the adapter redraw the rows.
			    sortStyleList.set(sortStyle, frontOne);
			    sortStyleList.set(position, current);
			    sortStyle = position;
			    
		        adapter.notifyDataSetChanged();
			}
		}
    	
    }
       
    private class MyToolButtonOnClickListener implements View.OnClickListener {
 		public void onClick(View v) {
  	        	       
	        // Gives the same result as the back key, so both ways out return the current index.
	        Bundle bundle = new Bundle();  
		    bundle.putInt("PROPERTY_EDITED_SORTSTYLE",sortStyle);  		    
		    SortStyleSetActivity.this.getIntent().putExtras(bundle);  
		    SortStyleSetActivity.this.setResult(RESULT_OK, SortStyleSetActivity.this.getIntent()); 
		    
		    SortStyleSetActivity.this.finish();
	    }
    }
}
