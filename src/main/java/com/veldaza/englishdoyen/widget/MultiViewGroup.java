/*
 * Holds only the ChangeStatus callback, which receives the current page.
 */
package com.veldaza.englishdoyen.widget;

/**
 * 多页视图组；排行榜页面通过ChangeStatus得知当前页的变化
 */
public class MultiViewGroup {

	public interface ChangeStatus {
		public void chageStatus(int cur);
	}
}
