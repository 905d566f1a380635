/*
 * Editor for a text overlay. Typing is mirrored into a preview TextView, the seek bar sets its
 * size, the list picks a font and a colour dialog picks its colour. Results go back through public
 * static fields rather than intent extras, so the caller reads text, fontId, textColor and
 * textSize after RESULT_OK. fontId and textColor are written as soon as they are chosen, while
 * text and textSize change only on save. Because the fields are static, a later launch starts from
 * the last stored size.
 */
package com.solvonex.apps.oldage.camera;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvonex.apps.camera.FontAdapter;
import com.solvonex.apps.vintage.camera.R;
import com.solvonex.google.play.services.MyAdMobUpdateBaseActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends MyAdMobUpdateBaseActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, TextWatcher,
		AdapterView.OnItemClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {
	/**
	 * Null until the first save; only the save button writes it.
	 */
	public static String text;
	private TextView textView;
	private AmbilWarnaDialog colorDialog;
	public static int fontId=0;
	public static int textColor = Color.BLACK;
	public static float textSize = 20f;
	private ListAdapter fontAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		textView = (TextView) findViewById(R.id.text_view);

		SeekBar textSeekBar = (SeekBar) findViewById(R.id.text_size_seek_bar);
		textSeekBar.setOnSeekBarChangeListener(this);
		// The listener is attached first. When this call changes the progress, onProgressChanged
		// then applies the stored size to the preview.
		textSeekBar.setProgress((int)textSize);

		EditText editText = (EditText) findViewById(R.id.text_editor);
		editText.addTextChangedListener(this);

		ListView fontListView = (ListView) findViewById(R.id.text_fonts);
		
		
		fontListView.setOnItemClickListener(this);
		fontAdapter = new FontAdapter(this);
		fontListView.setAdapter(fontAdapter);
		
		colorDialog = new AmbilWarnaDialog(this, Color.RED, this);

		findViewById(R.id.text_colors).setOnClickListener(this);
		findViewById(R.id.text_save).setOnClickListener(this);
		findViewById(R.id.text_discard).setOnClickListener(this);

		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id,
				false, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_colors:
			colorDialog.show();
			break;
		case R.id.text_save:
			text = textView.getText().toString();
			// Stored in sp, the seek bar's unit: getTextSize reports px.
			textSize = Math.round(textView.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
			setResult(Activity.RESULT_OK);
			finish();
			
			break;
		case R.id.text_discard:
			// Discarding leaves text and textSize as they were, but a font or colour picked before
			// this has already been written to the static fields.
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}

	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		// The colour is stored at once, so it outlives a later discard.
		textColor = color;
		textView.setTextColor(textColor);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The list position itself is the font id; FontAdapter.getFont maps it to a typeface.
		fontId = position;
		textView.setTypeface(FontAdapter.getFont(fontId, this));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each edit replaces the whole preview text with the editor's current contents.
		textView.setText(s);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The int overload takes sp. For example, progress 20 at scaledDensity 2.0 gives 40 px
		// from getTextSize, and save divides that back to 20.
		textView.setTextSize(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
