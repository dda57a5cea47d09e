/*
 * Shows one photo's details on a screen without a map and lets the user edit its title, a 0–3 star
 * rating and its description. onCreate reads an AlbumPhotoBean from the launching intent's
 * "PHOTO_INFO" extra, fills the views, and shows the icon image scaled down and rotated. A shared
 * click listener keeps the three star boxes filled from the left. Save writes the edited values
 * into the bean, puts it back into the same extras bundle with its "POSITION", and returns that
 * intent as RESULT_OK. Back finishes without setting a result.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.raldefen.android.album.R;
import com.raldefen.android.album.util.ImageUtil;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PhotoInfoEditWithNoMapActivity extends Activity {
	//=======================================================================
	//=============================== Variable ==============================
	//=======================================================================
	//Menu Button tag
	private static final String BUTTON_PREVIOUS_TAG="BUTTON_PREVIOUS";
	private static final String BUTTON_SAVE_TAG="BUTTON_SAVE";
	
	//Context
	PhotoInfoEditWithNoMapActivity mActivity;
	
	//XML components
	CheckBox star1;
	CheckBox star2;
	CheckBox star3;
	EditText titleShowView;
	EditText descShowView;
	
	//data
	private Bundle bundle;
	//Double.MAX_VALUE means no new location was chosen
	private double saveLongitude = Double.MAX_VALUE;
	private double saveLatitude = Double.MAX_VALUE;
	
	//=======================================================================
	//========================= Life Cycle Function =========================
	//=======================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//設置顯示View
		setContentView(R.layout.photoinfo_edit_nomap);		
		
		mActivity = this;
		
		//設置修改頁面上面按鈕
		Button previousBtn = (Button) findViewById(R.id.Button_picInfoPrevious);
		previousBtn.setBackgroundResource(R.drawable.back_button);
		previousBtn.setText(getString(R.string.back));
		Button saveBtn = (Button) findViewById(R.id.Button_picInfoSave);
		saveBtn.setBackgroundResource(R.drawable.other_button);
		saveBtn.setText(getString(R.string.save));
		
		previousBtn.setTag(BUTTON_PREVIOUS_TAG);
		saveBtn.setTag(BUTTON_SAVE_TAG);		
		
		MyTopButtonOnClickListener myTopButtonOnClickListener = new MyTopButtonOnClickListener();
		previousBtn.setOnClickListener(myTopButtonOnClickListener);
		saveBtn.setOnClickListener(myTopButtonOnClickListener);
		
		//得到照片資訊
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// The launching intent must carry extras with a serializable "PHOTO_INFO" bean, because
		// onCreate reads its fields right away.
		AlbumPhotoBean bean = (AlbumPhotoBean)bundle.getSerializable("PHOTO_INFO");
		
		//顯示圖片
		ImageView photoShowView = (ImageView) findViewById(R.id.ImageView_picInfoShow);
		String photoPath = bean.getIconImagePath();
		// The rotation comes from the orientation of the modify image path, while the picture
		// shown is the icon image path.
		int rotateRequest = ImageUtil.getOriginPicOrientation(bean.getModifyImagePath());
		// An empty icon path skips decoding, so the image view keeps whatever the layout gives it.
		if(!photoPath.equals("")){
			showPhoto(photoShowView, photoPath, rotateRequest);
		}
		
		//顯示照片標題
		titleShowView = (EditText) findViewById(R.id.EditText_picTitleEdit);
		titleShowView.setText(bean.getpTitle());
		titleShowView.setBackgroundColor(Color.TRANSPARENT);
		
		//顯示照片日期
		TextView dateShowView = (TextView) findViewById(R.id.TextView_picDate);
		dateShowView.setText(bean.getpCreateDate());
		
		//顯示照片星等
		int numStars = bean.getpStar();        	
    	MyStarOnClickListener myStarOnClickListener = new MyStarOnClickListener();
    	star1 = (CheckBox) findViewById(R.id.Checkbox_star1);
    	star2 = (CheckBox) findViewById(R.id.Checkbox_star2);
    	star3 = (CheckBox) findViewById(R.id.Checkbox_star3);
    	star1.setTag("STAR1");
    	star2.setTag("STAR2");
    	star3.setTag("STAR3");
    	star1.setOnClickListener(myStarOnClickListener);
    	star2.setOnClickListener(myStarOnClickListener);
    	star3.setOnClickListener(myStarOnClickListener);
        // The rating checks the first n boxes. For example, 2 checks star1 and star2, any value of
        // 3 or more checks all three, and 0 or less checks none.
        if (1<=numStars) star1.setChecked(true);
        else star1.setChecked(false);
        if (2<=numStars) star2.setChecked(true);
        else star2.setChecked(false);
        if (3<=numStars) star3.setChecked(true);
        else star3.setChecked(false);
        
        //顯示照片描述        
    	descShowView = (EditText) findViewById(R.id.EditText_picDescEdit);
    	if(!bean.getpDescription().equals("")){
    		descShowView.setText(bean.getpDescription());
    	}
	}
	
    
   //=======================================================================
	//============================= Button Listener =========================
	//=======================================================================
	private class MyTopButtonOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {		
						
			// Both top buttons share this listener, so the tag set in onCreate tells them apart.
			if(v.getTag().equals(BUTTON_PREVIOUS_TAG)){
				finish();
			}else if(v.getTag().equals(BUTTON_SAVE_TAG)){
				//得到星等
				int starsNum = 0;
				// The highest checked box decides the rating. The star listener keeps the checked
				// boxes contiguous from star1, so this equals the number of checked boxes.
				if(star3.isChecked()){
					starsNum = 3;
				}else if(star2.isChecked()){
					starsNum = 2;
				}else if(star1.isChecked()){
					starsNum = 1;
				}	
				
				//儲存傳回的資料				
				AlbumPhotoBean albumPhotoBean = (AlbumPhotoBean)bundle.getSerializable("PHOTO_INFO");
				int refreshPosition = bundle.getInt("POSITION");
				albumPhotoBean.setpTitle(titleShowView.getText().toString());
				albumPhotoBean.setpStar(starsNum);
				albumPhotoBean.setpDescription(descShowView.getText().toString());				
				if(saveLatitude != Double.MAX_VALUE && saveLongitude != Double.MAX_VALUE){
					albumPhotoBean.setpLongitude(saveLongitude);
					albumPhotoBean.setpLatitude(saveLatitude);
				}
				
				//把資料放進bundle傳回去
				bundle.putSerializable("PHOTO_INFO", albumPhotoBean);
				bundle.putInt("POSITION", refreshPosition);
				// The extras go back onto the launching intent, which is then handed to setResult,
				// so the caller reads "PHOTO_INFO" and "POSITION" from the result.
				getIntent().putExtras(bundle);
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
		
	}
    
	private class MyStarOnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			// A CheckBox flips its own state before its click listener runs, so isChecked here is
			// the state after the tap.
			if(v.getTag().toString().equals("STAR1")){
            	// Unchecking star1 while higher stars are on leaves a rating of 1. For example,
            	// from 3 stars star1 turns off, star2 is on, so star1 is re-checked and star2
            	// cleared, then star3 is cleared too.
            	if(!star1.isChecked()){
            		if(star2.isChecked()){
            			star1.setChecked(true);
            			star2.setChecked(false);
            		}
            		if(star3.isChecked()) star3.setChecked(false);
            	}
            }else if(v.getTag().toString().equals("STAR2")){
            	// Checking star2 fills star1. Unchecking star2 while star3 is on restores star2
            	// and clears star3, leaving 2 stars.
            	if(star2.isChecked()) star1.setChecked(true);
            	else if(star3.isChecked()){
            		star2.setChecked(true);
            		star3.setChecked(false);
            	}
            }else if(v.getTag().toString().equals("STAR3")){
            	// Checking star3 fills the two lower boxes. Unchecking it leaves star1 and star2
            	// as they are, so a full row drops to 2.
            	if(star3.isChecked()){
            		star1.setChecked(true);
            		star2.setChecked(true);
            	}
            }
		}	
	}
	
	//=======================================================================
	//======================= Other Use Function ============================
	//=======================================================================
	private void showPhoto(ImageView iv, String path, int rotate){
		// Both axes start at 1 and are then multiplied by the same factor, so the aspect ratio is
		// kept.
		float sizeRatio1=1;  
        float sizeRatio2=1;
        
        File pic = new File(path);
        
		try {
			FileInputStream in = new FileInputStream(pic);
			Bitmap bm =  BitmapFactory.decodeStream(in, null, null);
			in.close();
			// A file that is no picture leaves the view unchanged, as a missing one does.
			if (bm == null) {
				return;
			}
			
			int w = bm.getWidth();
	        int h = bm.getHeight();
	        
	        // For example, a 1000x800 bitmap becomes 600x480 before any rotation.
	        double targetSize = 0.6;
	        sizeRatio1 *= targetSize;//resize  
	        sizeRatio2 *= targetSize;//resize  
	    
	        Matrix mx=new Matrix();//resize  
	        mx.postScale(sizeRatio1, sizeRatio2);//resize  	            
	        // The last argument turns on filtering, which smooths the downscaled pixels.
	        Bitmap rp = Bitmap.createBitmap(bm,0,0,w,h,mx, true);
	        
	        // A rotation of 0 skips the extra bitmap that ImageUtil.rotate would produce.
	        if(rotate!=0){
	        	rp = ImageUtil.rotate(rp, rotate);
	        }
	        
	        iv.setImageBitmap(rp);
	        iv.setScaleType(ScaleType.CENTER_CROP);
		
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	 	
}
