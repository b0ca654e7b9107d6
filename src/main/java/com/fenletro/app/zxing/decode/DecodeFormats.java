/*
 * Builds fixed groups of ZXing barcode formats once, at class load, for code in this package to
 * merge into decoding hints. The one-dimensional group copies the five product formats and adds
 * four more, so it holds nine formats. The QR and Data Matrix groups hold one format each.
 */
package com.fenletro.app.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

final class DecodeFormats 
{
	static final Vector qrCodeFormats;
	
	static final Vector oneDFormats;
	private static Vector productFormats;
	static final Vector dataMatrixFormats;

	static{
		//java正则表达式
		Pattern regex = Pattern.compile(",");
		productFormats = new Vector (5);
		productFormats.add(BarcodeFormat.UPC_A);
		productFormats.add(BarcodeFormat.UPC_E);
		productFormats.add(BarcodeFormat.EAN_13);
		productFormats.add(BarcodeFormat.EAN_8);
		productFormats.add(BarcodeFormat.RSS_14);
		oneDFormats = new Vector (productFormats.size() + 4);
		oneDFormats.addAll(productFormats);
		oneDFormats.add(BarcodeFormat.CODE_39);
		oneDFormats.add(BarcodeFormat.CODE_93);
		oneDFormats.add(BarcodeFormat.CODE_128);
		oneDFormats.add(BarcodeFormat.ITF);

		qrCodeFormats = new Vector (1);
		
		qrCodeFormats.add(BarcodeFormat.QR_CODE);
		
		dataMatrixFormats = new Vector (1);
		dataMatrixFormats.add(BarcodeFormat.DATA_MATRIX);
	}
}
