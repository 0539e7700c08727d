/*
 * Runs a camera scanner in one of two modes, whole banknote or serial-number area, with a flash
 * toggle. The mode buttons reconfigure the same ScannerView's frame size, decode scope and scan
 * line, and swap their own checked icons. When a scan completes, the decoded MoneyRequestType goes
 * back to the caller as the activity result and the screen closes. The camera lifecycle follows
 * the activity through onResume and onPause.
 */
package com.lantazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import camera.common.OnScannerCompletionListener;
import camera.view.ScannerView;

import com.jalsafen.user.R;

import util.type.MoneyRequestType;

public class MainActivity extends Activity {

	private TextView mHintInfo;
	private ImageButton mScanAll;
	private ImageButton mScanCrown;
	private ImageButton mFlash;
	/**
	 * Mirrors the light state locally, starting off, since the toggle call only receives the new
	 * value.
	 */
	private boolean isFlashOn = false;
	private ScannerView mScannerView;

	private static final String allHint = "注：请将纸币正面朝上，平整铺在选框内";
	private static final String crownHint = "注：请将冠字号区域正面朝上，平整的铺在选框内";

	public static void actionStart(Context context) {
		Intent startScan = new Intent(context, MainActivity.class);
		context.startActivity(startScan);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_);
		// 控件注册
		mHintInfo = (TextView) findViewById(R.id.hint_info);
		mScanAll = (ImageButton) findViewById(R.id.scan_all);
		mScanCrown = (ImageButton) findViewById(R.id.scan_crown);
		mFlash = (ImageButton) findViewById(R.id.flash);
		mScannerView = (ScannerView) findViewById(R.id.scanner_view);
		// The intent names MapViewActivity but is never started here; it only carries the result,
		// keyed "moneyInfo", back through setResult.
		mScannerView
				.setOnScannerCompletionListener(new OnScannerCompletionListener() {

					@Override
					public void OnScannerCompletion(MoneyRequestType moneyInfo) {
						Intent intent = new Intent(MainActivity.this,
								MapViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("moneyInfo", moneyInfo);
						intent.putExtras(bundle);

						setResult(ResultType.HAD_VALUE, intent);
						MainActivity.this.finish();
					}
				});

		// The starting setup matches the whole-note mode: a 520 by 243 frame, the scan line
		// drawable and whole-area decoding.
		mScannerView.setLaserFrameSize(520, 243);
		mScannerView.setLaserLineResId(R.drawable.scan_line);
		mScannerView.setIsDecodeWhole(true);

		initEvent();
	}

	@Override
	public void onResume() {
		// The scanner is resumed and paused before the superclass calls, keeping its camera in
		// step with the activity.
		mScannerView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mScannerView.onPause();
		super.onPause();
	}

	private void initEvent() {
		mScanAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mScannerView.setLaserFrameSize(520, 243);
				mScannerView.setLaserColor(Color.TRANSPARENT);
				mScannerView.setLaserLineResId(R.drawable.scan_line);
				mScannerView.setIsDecodeWhole(true);
				mHintInfo.setText(allHint);
				mScanAll.setImageResource(R.drawable.scan_all_checked);
				mScanCrown.setImageResource(R.drawable.scan_crown_unchecked);
			}
		});

		mScanCrown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Serial mode uses a narrow 300 by 50 frame, decodes only that region and passes 0
				// in place of a scan-line drawable.
				mScannerView.setLaserFrameSize(300, 50);
				mScannerView.setIsDecodeWhole(false);
				mScannerView.setLaserColor(Color.TRANSPARENT);
				mScannerView.setLaserLineResId(0);
				mHintInfo.setText(crownHint);
				mScanAll.setImageResource(R.drawable.scan_all_unchecked);
				mScanCrown.setImageResource(R.drawable.scan_crown_checked);
			}
		});

		mFlash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flipped before the call so the scanner receives the new state.
				isFlashOn = !isFlashOn;
				mScannerView.toggleLight(isFlashOn);
				if (isFlashOn) {
					mFlash.setImageResource(R.drawable.flash_on);
				} else {
					mFlash.setImageResource(R.drawable.flash_off);
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}
}
