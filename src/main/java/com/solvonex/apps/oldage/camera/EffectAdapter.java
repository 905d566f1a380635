/*
 * Lists every filter of OldAgeEffectCollection as one centred text row showing the constant's
 * name; the list's item index and id are both the filter's position, so a click handler can use
 * either as the filter index.
 */
package com.solvonex.apps.oldage.camera;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvonex.apps.camera.OldAgeEffectCollection;

/**
 * One row per filter, in OldAgeEffectCollection's ordinal order, so a row's position is its
 * filter index.
 */
public class EffectAdapter extends BaseAdapter
	{

		/**
		 * Read once and shared by every adapter, since values() builds a new array on each call.
		 */
		private static final OldAgeEffectCollection[] effects = OldAgeEffectCollection.values();

		private Context context;

		public EffectAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return effects.length;
		}

		@Override
		public Object getItem(int position)
		{
			return effects[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			TextView tv;
			// A recycled row is always a TextView, because getView never returns anything else.
			if (convertView == null)
			{
				tv = new TextView(context);
			} else
			{
				tv = (TextView) convertView;
			}

			// Shows the enum constant's name as it stands, with no label lookup.
			tv.setText(effects[position].name());
			tv.setGravity(Gravity.CENTER);

			return tv;
		}

	}
