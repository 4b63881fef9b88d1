/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: the hook
 * that lets an app dress the authorize page. The page builds the app's subclass, gives it the
 * page's title bar and platform, then calls onCreate. Not the SDK's code.
 */
package cn.sharesdk.framework.authorize;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {

	private TitleLayout titleLayout;
	private String platformName;

	/** Called by the authorize page before onCreate. */
	public void setAuthorizePage(TitleLayout titleLayout, String platformName) {
		this.titleLayout = titleLayout;
		this.platformName = platformName;
	}

	/** The page is built: the subclass may change it now. */
	public void onCreate() {
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}

	public String getPlatformName() {
		return platformName;
	}
}
