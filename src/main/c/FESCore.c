/*
 * Native side of com.midetor.findemptyspace.data.FESCore: every endpoint URL of the app.
 * The server's base address is the one setting FES_SERVER (environment variable at run time,
 * else the value the build compiles in); each getter adds its fixed path to it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#ifndef FES_SERVER
#define FES_SERVER "http://127.0.0.1:18086"
#endif

static jstring url(JNIEnv *env, const char *path) {
	char buf[512];
	const char *base = getenv("FES_SERVER");
	snprintf(buf, sizeof buf, "%s%s", base && *base ? base : FES_SERVER, path);
	return (*env)->NewStringUTF(env, buf);
}

#define GETTER(name, path) \
	JNIEXPORT jstring JNICALL Java_com_midetor_findemptyspace_data_FESCore_##name(JNIEnv *env, jclass cls) { \
		return url(env, path); \
	}

GETTER(getActivityResultUrl, "/api/activity/result")
GETTER(getSubmitOrderUrl, "/api/order/submit")
GETTER(getErrorReportUrl, "/api/error/report")
GETTER(getFeedBackUrl, "/api/feedback")
GETTER(getValidateQrCodeUrl, "/api/order/validate")
GETTER(getHotelListUrl, "/api/hotel/list")
GETTER(getHotelDetailUrl, "/api/hotel/detail")
GETTER(getActivityListUrl, "/api/activity/list")
GETTER(getCancelOrderUrl, "/api/order/cancel")
GETTER(getBespeakUrl, "/api/activity/bespeak")
GETTER(getMyOrderUrl, "/api/order/mine")
GETTER(getDeleteOrderUrl, "/api/order/delete")
GETTER(getActivityShareContent, "/api/share/activity")
GETTER(getNormalShareContent, "/api/share/app")
GETTER(getLoginUrl, "/api/user/login")
GETTER(getRegisterUrl, "/api/user/register")
GETTER(getCheckUpdateUrl, "/api/update/check")
GETTER(getBuyUrl, "/api/activity/buy")
GETTER(getOrderDetailUrl, "/api/order/detail")
GETTER(getChangePassUrl, "/api/user/password")
