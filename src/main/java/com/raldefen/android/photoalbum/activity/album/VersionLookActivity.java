/*
 * Shows the version string passed in the "PROPERTY_VERSION" extra and closes when the previous
 * button is tapped. It sets no result, so the caller receives RESULT_CANCELED. A Flurry analytics
 * session is opened in onStart and closed in onStop.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.album.R;

public class VersionLookActivity extends Activity {
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.property_versionlook);
        
    	// Extras must be present; if the key is missing, getString returns null and the text view
    	// shows nothing.
    	Bundle b= this.getIntent().getExtras();  
    	String version = b.getString("PROPERTY_VERSION"); 
    	
    	TextView tVersion = (TextView) this.findViewById(R.id.TextView_versionId);
    	tVersion.setText(version);
        
    	Button versionPreviousBtn = (Button) this.findViewById(R.id.Button_version_previous); 
    	
    	versionPreviousBtn.setOnClickListener(new Button.OnClickListener(){ 
			public void onClick(View v) {
				VersionLookActivity.this.finish();
			}});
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
}
