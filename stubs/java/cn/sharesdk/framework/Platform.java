/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (one social platform of the sharing SDK, not
 * served by any package registry). The app only passes it on to PlatformActionListener.
 */
package cn.sharesdk.framework;

public abstract class Platform {
}
