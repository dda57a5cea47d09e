/*
 * Grid cell for an album. It inflates the album_item layout into itself, then shows a cover
 * bitmap, a title, a film image and a photo-count badge. The constructor and setmNumber apply the
 * same badge rule, and the setters let an existing cell be refilled with another album's data.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldefen.android.album.R;

public class AlbumGridView extends LinearLayout {

	
	private ImageView mImg;
	private TextView mTitle;
	private Button mNumber;
	private ImageView mFilm;
	
	public AlbumGridView(Context context, String title, Bitmap imgBm, Object num) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.album_item, null);
		// Adding the inflated layout as a child is what lets the findViewById calls below reach
		// its views.
		this.addView(mView);		
		
		mImg = (ImageView) findViewById(R.id.ItemImage);
		mImg.setImageBitmap(imgBm);
		mTitle = (TextView) findViewById(R.id.ItemText);
		mTitle.setText(title);


		mNumber = (Button) findViewById (R.id.Button_photoNumber);
        mFilm = (ImageView) findViewById (R.id.ItemFilm);
		
		// num must be null or an Integer. -1 hides the badge, null shows 0, 42 shows 42, and 150
		// shows 99+, so the text never exceeds three characters.
		if (num != null && (Integer)num == -1){
			mNumber.setVisibility(View.GONE);
		}
		else{
			mNumber.setVisibility(View.VISIBLE);
			if (num != null){
				if((Integer)num < 100){
					mNumber.setText(String.valueOf(num));
				}else{
					mNumber.setText("99+");
				}
			}
			else{
				mNumber.setText("0");
			}
		}
	}

	
	public void setTitle(String title) {	mTitle.setText(title); }
	public void setTitleBG(int res) { mTitle.setBackgroundResource(res); }
	public void setmImg(Bitmap imgBm) { mImg.setImageBitmap(imgBm); }
	public void setmImgRes(int res) { mImg.setImageResource(res);  }
	public void setmNumber(Object num){ 
		if (num != null && (Integer)num == -1){
			mNumber.setVisibility(View.GONE);
		}
		else{
			mNumber.setVisibility(View.VISIBLE);
			if (num != null){
				if((Integer)num < 100){
					mNumber.setText(String.valueOf(num));
				}else{
					mNumber.setText("99+");
				}
			}
			else{
				mNumber.setText("0");
			}
		    // Unlike the constructor, this path also sets the badge background whenever the badge
		    // is shown.
		    mNumber.setBackgroundResource(R.drawable.al_bq_ic);
		}
	}
	public void setFilmImage(Bitmap img) { mFilm.setImageBitmap(img); }
	public void setFilmRes(int res) { mFilm.setImageResource(res);  }
}
