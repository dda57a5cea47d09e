/*
 * Edits one photo's metadata: the AlbumPhotoBean passed in the PHOTO_INFO extra fills a scaled
 * thumbnail, title, date, three star checkboxes, description and a map pin. Tapping the map moves
 * the pin and records the tapped point in saveLatitude and saveLongitude, which hold
 * Double.MAX_VALUE until then. Save reads the bean from the extras again, writes the edited title,
 * star count, description and, only after a map tap, the coordinates. It then returns the bean
 * with its POSITION as a RESULT_OK result and finishes, while Previous finishes with no result
 * set.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raldefen.android.album.R;
import com.raldefen.android.album.util.ImageUtil;
import com.raldefen.android.common.device.DeviceSupport;
import com.raldefen.android.common.support.DisplaySupport;
import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PhotoInfoEditActivity extends FragmentActivity  implements
        GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {

    /** Layout */
    private final static String BUTTON_PREVIOUS_TAG = "BUTTON_PREVIOUS";
    private final static String BUTTON_SAVE_TAG = "BUTTON_SAVE";

	EditText titleShowView;
	private EditText descShowView;

    /** Parameters */
	CheckBox star1;
	CheckBox star2;
	CheckBox star3;
	PhotoInfoEditActivity mActivity;
	private Bundle bundle;
    // Double.MAX_VALUE means no position chosen
    private double saveLatitude = Double.MAX_VALUE;
    private double saveLongitude = Double.MAX_VALUE;

	/**
	 * Width scale against a 320 dp baseline, set in onCreate from the screen width and applied to
	 * the thumbnail and title sizes.
	 */
	float wScale=1.0f;
	
    /** Google Map */
    GoogleMap mapView;
	Marker pinPos=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photoinfo_edit);
        mActivity=this;

        // For a 360 dp wide screen wScale is 1.125, so the thumbnail below becomes 112 dp square
        // (112.5 truncated by the int cast) and the title box 180 by 50 dp.
        int widthDp=DeviceSupport.getScreenWidthDp(this);
		wScale=(float)widthDp / 320.0F;
        
		Button btnPrevious = (Button) findViewById(R.id.Button_picInfoPrevious);
        btnPrevious.setBackgroundResource(R.drawable.back_button);
        btnPrevious.setText(getString(R.string.back));
		Button btnSave = (Button) findViewById(R.id.Button_picInfoSave);	
		btnSave.setBackgroundResource(R.drawable.other_button);
		btnSave.setText(getString(R.string.save));
		btnPrevious.setTag(BUTTON_PREVIOUS_TAG);
		btnSave.setTag(BUTTON_SAVE_TAG);
		MyTopButtonOnClickListener topLis = new MyTopButtonOnClickListener();
		btnPrevious.setOnClickListener(topLis);
		btnSave.setOnClickListener(topLis);
		
		// The bundle is kept so the save handler can read PHOTO_INFO and POSITION back from it and
		// return it with the result.
		bundle=this.getIntent().getExtras();
		AlbumPhotoBean photo=(AlbumPhotoBean)bundle.getSerializable("PHOTO_INFO");
		
		// set photo Iamge
		ImageView photoShowView = (ImageView) findViewById(R.id.ImageView_picInfoShow);
		String preFixPath=photo.getIconImagePath();
		RelativeLayout.LayoutParams ivlp=(RelativeLayout.LayoutParams)photoShowView.getLayoutParams();
		ivlp.width=DisplaySupport.dipToPx(this, (int) (100 * wScale));
		ivlp.height=DisplaySupport.dipToPx(this, (int) (100 * wScale));
		photoShowView.setLayoutParams(ivlp);
        // The rotation is read from the modify-image path but applied to the icon image decoded in
        // showPhoto; an empty icon path leaves the view without a picture.
        int degree = ImageUtil.getOriginPicOrientation(photo.getModifyImagePath());
		if(!preFixPath.equals("")){
			this.showPhoto(photoShowView, preFixPath, degree);
		}
		
		// set photo Title
		titleShowView = (EditText) findViewById(R.id.EditText_picTitleEdit);
		titleShowView.setText(photo.getpTitle());

		titleShowView.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams titlelp=(RelativeLayout.LayoutParams)titleShowView.getLayoutParams();
		titlelp.width=DisplaySupport.dipToPx(this, (int) (160 * wScale));
		titlelp.height=DisplaySupport.dipToPx(this, (int) (45 * wScale));
		titleShowView.setLayoutParams(titlelp);
		
		// set photo date
		TextView dateShowView = (TextView) findViewById(R.id.TextView_picDate);
		dateShowView.setText(photo.getpCreateDate());			
		
		// set photo star
		int starNumInt=photo.getpStar();
		
		MyStarOnClickListener starLis = new MyStarOnClickListener();
		star1 = (CheckBox) findViewById(R.id.Checkbox_star1);
		star2 = (CheckBox) findViewById(R.id.Checkbox_star2);
		star3 = (CheckBox) findViewById(R.id.Checkbox_star3);		
		star1.setTag("STAR1");
		star2.setTag("STAR2");
		star3.setTag("STAR3");
		
		star1.setOnClickListener(starLis);
		star2.setOnClickListener(starLis);
		star3.setOnClickListener(starLis);
		
		// Stars are filled up to the stored count, so 2 checks star1 and star2; 0 or below clears
		// all three, and any count above 3 checks all three.
		if(1 <= starNumInt)
			star1.setChecked(true);
		else
			star1.setChecked(false);
		if(2 <= starNumInt)
			star2.setChecked(true);
		else 
			star2.setChecked(false);
		if(3 <= starNumInt)
			star3.setChecked(true);
		else 
			star3.setChecked(false);
		
		// set photo desc
		descShowView=(EditText)findViewById(R.id.EditText_picDescEdit);
		if(!photo.getpDescription().equals(""))
			descShowView.setText(photo.getpDescription());
		
		// set photo geo position
        mapView = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // When getMap returns null, no click listener or pin is set, taps cannot reach onMapClick,
        // and save keeps the bean's stored coordinates.
        if(mapView!=null){
			mapView.setOnMapClickListener(this);
			Double longitude=0D;
			Double latitude=0D;
			saveLongitude=Double.MAX_VALUE;
			saveLatitude=Double.MAX_VALUE;
			// A stored coordinate equal to the invalid constant counts as unset, and the map
			// centres on 0 for that axis. The save fields stay at MAX_VALUE until the user taps
			// the map.
			if(photo.getpLongitude()!=AlbumDefine.LocationCoordinate2DInValidLongitude)
				longitude=photo.getpLongitude();
			if(photo.getpLatitude()!=AlbumDefine.LocationCoordinate2DInValidLatitude)
				latitude=photo.getpLatitude();
		
	        LatLng latlng= new LatLng(latitude, longitude);
	        pinPos = mapView.addMarker(new MarkerOptions()
            .position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.al_pin))
            );
			// Centres on the pin at zoom level 1, a world-scale view, so even a 0,0 fallback
			// position is shown.
			mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng,1.0F));
        }

    }

	private void showPhoto(ImageView iv, String path, int degree)
    {
		File photoFile = new File(path);
		try {	
			// A missing or unreadable file throws an IOException, which is printed and leaves the
			// view unchanged.
			FileInputStream in = new FileInputStream(photoFile);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, null);
			in.close();
			// A file that is no picture leaves the view unchanged, as a missing one does.
			if (bitmap == null) {
				return;
			}
		    
			int w=bitmap.getWidth();
		    int h=bitmap.getHeight();
	        // Both axes are scaled by 0.6 through the matrix passed to createBitmap, so a 1000 by
	        // 800 image becomes 600 by 480; filtering is on for the downscale.
	        double iconScale = 0.6;
	        float ws=(float)(1.0*iconScale);
	        float hs=(float)(1.0*iconScale);
			Matrix mx=new Matrix();
			mx.postScale(ws, hs);
			
			Bitmap rp = Bitmap.createBitmap(bitmap, 0, 0, w, h, mx, true);
			
		    // Rotation runs after scaling, so it works on the smaller bitmap; a degree of 0 skips
		    // it.
		    if(degree != 0)
		    	rp = ImageUtil.rotate(rp, degree);
		    iv.setImageBitmap(rp); 
		    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	public double getSaveLatitude() {
		return saveLatitude;
	}

	public double getSaveLongitude() {
		return saveLongitude;
	}

	public void setSaveLatitude(double saveLatitude) {
		this.saveLatitude = saveLatitude;
	}

	public void setSaveLongitude(double saveLongitude) {
		this.saveLongitude = saveLongitude;
	}

	@Override
	public void onMapLongClick(LatLng arg0) {
	}

	@Override
	public void onMapClick(LatLng point) {
		// Only one pin exists at a time: the old one is removed, and each tap overwrites both
		// saved coordinates, so save writes the last tap.
		if(pinPos!=null)
			pinPos.remove();
		pinPos=mapView.addMarker(new MarkerOptions()
	            .position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.al_pin))
	            );
		setSaveLatitude(point.latitude);
		setSaveLongitude(point.longitude);
	}
    
	/**
	 * A CheckBox toggles its own state before this listener runs, so each branch sees the state
	 * after the tap and corrects it to keep the checked stars contiguous from star1.
	 */
	private class MyStarOnClickListener implements View.OnClickListener
	{

		public void onClick(View v) {
			if(v.getTag().toString().equals("STAR1")){
				// Example: at three stars, tapping star1 unchecks it, but since star2 is checked
				// star1 is rechecked and the others cleared, giving one star; at one star the tap
				// just leaves zero.
				if(!star1.isChecked()) {
					// 判断其他星是否被选，如全未选中的话，只能有一个选中
					if(star2.isChecked()){
						star1.setChecked(true);
						star2.setChecked(false);
					}
					if(star3.isChecked()){
						star3.setChecked(false);
					}
				}
			} else if(v.getTag().toString().equals("STAR2")){
				// Example: from three stars, tapping star2 unchecks it, then it is rechecked and
				// star3 cleared, giving two; from two stars the same tap drops the rating to one.
				if(star2.isChecked()) {
					// 这时，前1星需要置为选中,第3星不做操作
					star1.setChecked(true);
				} else {
					// 判断得3星是否选中，如是则2星置为选中，3星的选中置为不选中
					if(star3.isChecked()){
						star2.setChecked(true);
						star3.setChecked(false);
					}
				}
			} else if(v.getTag().toString().equals("STAR3")){
				// Unchecking star3 needs no correction, since star1 and star2 stay checked and the
				// rating falls to two.
				if(star3.isChecked()) {
					// 这时，前2星均为置为选中状态
					star1.setChecked(true);
					star2.setChecked(true);
				}
			}
		}
		
	}
	
	private class MyTopButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Finishing without setResult makes the caller receive RESULT_CANCELED.
			if(v.getTag().equals(BUTTON_PREVIOUS_TAG)) {
				finish();
			} else if(v.getTag().equals(BUTTON_SAVE_TAG)) {
				// do save
				int intStarNum=0;
				// The highest checked star decides the count, and no checked star gives 0.
				if(star3.isChecked()) {
					intStarNum = 3;
				} else if(star2.isChecked()) {
					intStarNum = 2;
				} else if(star1.isChecked()) {
					intStarNum = 1;
				}
				
				// The bean is read again from the kept bundle, and only the edited fields are
				// overwritten on it.
				AlbumPhotoBean photo=(AlbumPhotoBean)bundle.getSerializable("PHOTO_INFO");
				int position = bundle.getInt("POSITION");
				
				photo.setpTitle(titleShowView.getText().toString());
				photo.setpStar(intStarNum);
				photo.setpDescription(descShowView.getText().toString());

				// save Geo Position				
				if(saveLatitude!=Double.MAX_VALUE && saveLongitude!=Double.MAX_VALUE){
					// Reached only after a map tap, because either field still at MAX_VALUE means
					// no tap, and then the bean keeps its stored coordinates.
					photo.setpLongitude(saveLongitude);
					photo.setpLatitude(saveLatitude);
				}
				
				bundle.putSerializable("PHOTO_INFO", photo);
				bundle.putInt("POSITION", position);

				// The updated bundle is merged into the launching intent, which is then returned
				// as the result data.
				PhotoInfoEditActivity.this.getIntent().putExtras(bundle);
				PhotoInfoEditActivity.this.setResult(RESULT_OK, PhotoInfoEditActivity.this.getIntent());
				PhotoInfoEditActivity.this.finish();
			}
		}
		
	}
}
