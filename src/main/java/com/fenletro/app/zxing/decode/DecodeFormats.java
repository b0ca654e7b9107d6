package com.fenletro.app.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

final class DecodeFormats 
{
	static final Vector productFormats;
	
	static final Vector allFormats;
	private static Vector baseFormats;
	static final Vector textFormats;

	static{
		//java正则表达式
		Pattern regex = Pattern.compile(",");
		baseFormats = new Vector (5);
		baseFormats.add(BarcodeFormat.UPC_A);
		baseFormats.add(BarcodeFormat.UPC_E);
		baseFormats.add(BarcodeFormat.EAN_13);
		baseFormats.add(BarcodeFormat.EAN_8);
		baseFormats.add(BarcodeFormat.RSS_14);
		allFormats = new Vector (baseFormats.size() + 4);
		allFormats.addAll(baseFormats);
		allFormats.add(BarcodeFormat.CODE_39);
		allFormats.add(BarcodeFormat.CODE_93);
		allFormats.add(BarcodeFormat.CODE_128);
		allFormats.add(BarcodeFormat.ITF);

		productFormats = new Vector (1);
		
		productFormats.add(BarcodeFormat.QR_CODE);
		
		textFormats = new Vector (1);
		textFormats.add(BarcodeFormat.DATA_MATRIX);
	}
}
