/*
 * Lets the user choose an app-wide font scale with a seek bar and previews it on sample text. The
 * bar runs 0 to 70, and each position is rounded to the nearest multiple of ten, which maps to one
 * of eight scales from 0.90 to 1.48. The stored scale is read once; dragging updates fontScale and
 * the preview, and releasing snaps the thumb to the rounded step. Leaving the screen saves a
 * changed scale and restarts the main tab activity with a restart flag.
 */
package com.talrotor.forum.activity.Setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class SettingAppFontSizeActivity extends BaseActivity
{
	private Toolbar toolbar;
	private RelativeLayout finishLayout;
	private SimpleDraweeView avatarImage;
	private SeekBar fontSizeSeekBar;
	private TextView titleText;
	private TextView content1Text;
	private TextView content2Text;
	private TextView content3Text;
	private float savedFontScale=1.0f;//原来的字体大小
	private float fontScale=1.0f;//滑动时实时改变的字体大小值 用于4个控件绑定
	/**
	 * Holds the snapped progress written back to the bar when a drag ends.
	 */
	private int seekProgress;//滚动条的progress

	@Override
	protected void initView()
	{
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_settingappfontsize);

		fontSizeSeekBar=(SeekBar)findViewById(R.id.seekBar);
		toolbar=(Toolbar)findViewById(R.id.tool_bar);
		finishLayout=(RelativeLayout)findViewById(R.id.rl_finish);
		avatarImage=(SimpleDraweeView)findViewById(R.id.iv_userhead);
		titleText=(TextView)findViewById(R.id.tv_title);
		content1Text=(TextView)findViewById(R.id.tv_content1);
		content2Text=(TextView)findViewById(R.id.tv_content2);
		content3Text=(TextView)findViewById(R.id.tv_content3);

		setSupportActionBar(toolbar);
		toolbar.setContentInsetsAbsolute(0,0);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Both start from the stored value, which defaults to 1.0; savedFontScale is not changed
		// afterwards and is divided out of the preview sizes.
		savedFontScale=fontScale=AppPrefs.getInstance().getFloat("font",1.0f);
		initSeekBar();

		finishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if(UserManager.getInstance().isLogin()){
			// The "" prefix turns a null face URL into the text "null" rather than passing null to
			// Uri.parse.
			avatarImage.setImageURI(Uri.parse(""+UserManager.getInstance().getFaceUrl()));
		}
		else{
			avatarImage.setImageURI(Uri.parse("res:///2131558866"));
		}
	}

	private void initSeekBar()
	{
		//设置滚动条的极值固定为0-70
		fontSizeSeekBar.setMax(70);
		fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				//获取除法的商
				int beishu= progress / 10;
				//获取除法的余数——即小于或大于中间值（5）
				int yushu= progress % 10;
				Log.e("onStopTrackingTouch", "beishu==>" +beishu);
				Log.e("onStopTrackingTouch", "yushu==>"+yushu);
				int fontProgress;//用于处理四舍五入的中间progress过渡值
				//考虑余数大小值 得出最终显示的progress
				if(yushu>=5){
					fontProgress = (beishu+1)*10;
				}else{
					fontProgress = (beishu)*10;
				}
				//字体值区间
				switch (fontProgress) {
					case 0:
						fontScale=0.90f;
						break;
					case 10:
						fontScale=1.0f ;
						break;
					case 20:
						fontScale=1.08f;
						break;
					case 30:
						fontScale=1.16f;
						break;
					case 40:
						fontScale=1.24f;
						break;
					case 50:
						fontScale=1.32f;
						break;
					case 60:
						fontScale=1.40f;
						break;
					case 70:
						fontScale=1.48f;
						break;
					// Not reached for progress 0 to 70, because rounding always yields one of the
					// listed multiples of ten.
					default:
						fontScale=1.0f;
						break;
				}
				// Base sizes of 21 sp and 17 sp are scaled by fontScale/savedFontScale. For
				// example, a saved scale of 1.16 and a drag to 42 (rounded to 40, scale 1.24)
				// gives a title of 21 × 1.24 / 1.16 ≈ 22.4 sp.
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,21.0f*fontScale/savedFontScale);
				content1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP,17.0f*fontScale/savedFontScale);
				content2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP,17.0f*fontScale/savedFontScale);
				content3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP,17.0f*fontScale/savedFontScale);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				//获取最后progress值，作为最后SeekBar的进度。
				seekProgress = seekBar.getProgress();
				Log.e("onStopTrackingTouch", "progress==>"+seekProgress);
				int beishu= seekProgress / 10;
				int yushu= seekProgress % 10;
				Log.e("onStopTrackingTouch", "beishu==>" +beishu);
				Log.e("onStopTrackingTouch", "yushu==>" +yushu);
				//判断是否四舍五入
				if(yushu>=5){
					seekProgress = (beishu+1)*10;
				}else{
					seekProgress = (beishu)*10;
				}
				Log.e("onStopTrackingTouch", "progress2==>"+seekProgress);
				//最后处理后的进度数据 给控件弄上
				seekBar.setProgress(seekProgress);
			}
		});

		// The listener is attached before this, so these calls can update fontScale. The
		// comparisons are exact, and a stored value equal to none of the literals falls back to
		// position 10.
		if(fontScale==0.90f){
			fontSizeSeekBar.setProgress(0);
		}
		else if(fontScale==1.0f){
			fontSizeSeekBar.setProgress(10);
		}
		else if(fontScale==1.08f){
			fontSizeSeekBar.setProgress(20);
		}
		else if(fontScale==1.16f){
			fontSizeSeekBar.setProgress(30);
		}
		else if(fontScale==1.24f){
			fontSizeSeekBar.setProgress(40);
		}
		else if(fontScale==1.32f){
			fontSizeSeekBar.setProgress(50);
		}
		else if(fontScale==1.40f){
			fontSizeSeekBar.setProgress(60);
		}
		else if(fontScale==1.48f){
			fontSizeSeekBar.setProgress(70);
		}
		else {
			fontSizeSeekBar.setProgress(10);
		}
	}

	public final static float fontSize_default=1.0f;
	public final static float fontSize_3=1.08f;
	public final static float fontSize_4=1.16f;
	public final static float fontSize_5=1.24f;


	@Override
	public void onBackPressed()
	{
		// Nothing is saved or restarted when the scale is unchanged. A change stores the value,
		// sets the user-edit flag and sends MainTabActivity a CLEAR_TOP intent with restart=true.
		if(AppPrefs.getInstance().getFloat("font", 1.0f)!=fontScale){
			AppPrefs.getInstance().setFloat("font",fontScale);
			AppPrefs.getInstance().setUserEditFont(true);
			Intent intentAnquan = new Intent(context,MainTabActivity.class);
			intentAnquan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentAnquan.putExtra("restart",true);
			startActivity(intentAnquan);
		}

		// Runs in both cases, after the restart intent when one was sent.
		finish();
	}
}
