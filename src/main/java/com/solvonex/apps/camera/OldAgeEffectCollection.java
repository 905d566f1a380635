package com.solvonex.apps.camera;

import android.graphics.Bitmap;

public enum OldAgeEffectCollection {

	/**
	 * Order matters because OldAgeEffectManager indexes values() by list position. So __ at 0 does
	 * nothing, positions 9 (I) through 17 (Q) take one texture, and 18 (R) takes two.
	 */
	__, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R;
	
	
	/**
	 * Stored on the enum constant itself, so all callers of that constant share it; filter
	 * overwrites it before returning.
	 */
	private int result;
	
	public int filter(Bitmap bitmap, Bitmap texture1, Bitmap texture2){
		
		switch (this) {
		case __:
			this.result = 0;
			break;
		case A:
			this.result = OldAgeAppFilter.EffectOne(bitmap);
			break;
		case B:
			this.result = OldAgeAppFilter.EffectTwo(bitmap);
			break;
		case C:
			this.result = OldAgeAppFilter.EffectThree(bitmap);
			break;
		case D:
			this.result = OldAgeAppFilter.EffectFour(bitmap);
			break;
		case E:
			this.result = OldAgeAppFilter.EffectFive(bitmap);
			break;
		case F:
			this.result = OldAgeAppFilter.EffectSix(bitmap);
			break;
		case G:
			this.result = OldAgeAppFilter.EffectSeven(bitmap);
			break;
		case H:
			this.result = OldAgeAppFilter.EffectEight(bitmap);
			break;
		case I:
			this.result = OldAgeAppFilter.EffectNine(bitmap, texture1);
			break;
		case J:
			this.result = OldAgeAppFilter.EffectTen(bitmap, texture1);
			break;
		case K:
			this.result = OldAgeAppFilter.EffectEleven(bitmap, texture1);
			break;
		case L:
			this.result = OldAgeAppFilter.EffectTwelve(bitmap, texture1);
			break;
		case M:
			this.result = OldAgeAppFilter.EffectThirteen(bitmap, texture1);
			break;
		case N:
			this.result = OldAgeAppFilter.EffectFourteen(bitmap, texture1);
			break;
		case O:
			this.result = OldAgeAppFilter.EffectFifteen(bitmap, texture1);
			break;
		case P:
			this.result = OldAgeAppFilter.EffectSixteen(bitmap, texture1);
			break;
		case Q:
			this.result = OldAgeAppFilter.EffectSeventeen(bitmap, texture1);
			break;
		case R:
			this.result = OldAgeAppFilter.EffectEighteen(bitmap, texture1, texture2);
			break;
		default:
			break;
		}
		
		return result;
	}
}
