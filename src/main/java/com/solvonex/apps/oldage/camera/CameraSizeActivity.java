/*
 * Shows a single-choice list of picture-size labels supplied by the caller and returns the chosen
 * position. The caller passes the labels, the preselected index and a prompt under the key
 * constants. Tapping a row only records the position, and the result is sent when OK or Cancel is
 * pressed.
 */
package com.solvonex.apps.oldage.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvonex.apps.vintage.camera.R;
import com.solvonex.google.play.services.MyAdMobBaseActivity;

public class CameraSizeActivity extends MyAdMobBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Extra keys shared with CameraActivity, which fills them before starting this screen and
	 * reads SELECTED from the result.
	 */
	public static final String CAMERA_SIZES = "CAMERA_SIZES";
	public static final String PROMPT_MSG = "PROMPT";
	public static final String SELECTED = "SELECTED";
	public static final int NONE_SELECTED = -1;

	private int selected;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		String[] items = intent.getStringArrayExtra(CAMERA_SIZES);
		// The preselected index, or NONE_SELECTED when the caller sent none.
		selected = intent.getIntExtra(SELECTED, NONE_SELECTED);
		final String message = intent.getStringExtra(PROMPT_MSG);

		if (items == null) {
			return;
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_camera_size);

		if (message != null) {
			final TextView textView = (TextView) findViewById(R.id.text_view);
			textView.setText(message);
		}

		final ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		final ListAdapter adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_checked, items);
		listView.setAdapter(adapter);
		listView.setItemChecked(selected, true);

		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		adMobAdd(R.string.addmob_banner_id,R.id.admob_banner_rl,R.string.addmob_full_screenadd_id,false,true);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		selected = position;
	}

	@Override
	public void onClick(View v) {
		// OK returns the position only when a row is chosen. OK with nothing selected and Cancel
		// both return RESULT_CANCELED, and the screen closes either way.
		if (v.getId() == R.id.ok && selected > -1) {
			Intent data = new Intent();
			data.putExtra(SELECTED, selected);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
