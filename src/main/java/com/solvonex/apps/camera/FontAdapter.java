/*
 * Supplies a list of font previews, where each row is a centred TextView showing a font's display
 * name drawn in that font from the app assets. fonts and fontTexts are parallel arrays, so entry i
 * of one labels entry i of the other. getFont is static, so other code can load the same typeface
 * by position.
 */
package com.solvonex.apps.camera;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter
	{

		/**
		 * Must keep the same length and order as fontTexts, because getCount uses this length and
		 * getView indexes both arrays.
		 */
		public static final String[] fonts = new String[] 
				{ "babybloc.ttf", "batmfa.ttf", "brannbollfet.ttf", "caviardreams.ttf", "chinrg.ttf",
					"ihatcs.ttf",  "jester.ttf", "josheoriginal.ttf", "korean_calligraphy.ttf", "simplelife.ttf",
					 "usdeclaration.ttf"};
		
		public static final String[] fontTexts = new String[] 
				{ "baby blocks", "batman", "brannbollfet", "caviar dreams", "chinrg",
					"i hate cs",  "jester", "joshe", "korean calligraphy", "simple life",
					 "us declaration"};
		
		private Context context;

		public FontAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return fonts.length;
		}

		@Override
		public Object getItem(int position)
		{
			return fonts[position];
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0, so callers must go by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			TextView tv;
			if (convertView == null)
			{
				tv = new TextView(context);
			} else
			{
				tv = (TextView) convertView;
			}

			Typeface tf = getFont(position, context);
			tv.setTypeface(tf);
			tv.setText(fontTexts[position]);
			tv.setGravity(Gravity.CENTER);

			return tv;
		}

		public static Typeface getFont(int position, Context context)
		{
			return Typeface.createFromAsset(context.getAssets(), fonts[position]);
		}

	}
