package com.fenletro.app.zxing.decode;

/**
 * Decode stages: previewing, a successful result, and finished.
 */
enum DecodeState {
	// 预览
	PREVIEW,
	// 成功
	SUCCESS,
	// 完成
	DONE
}
