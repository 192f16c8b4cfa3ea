/*
 * Callback that receives the clicked view together with a boolean status.
 */
package com.veldaza.englishdoyen.adapter;

import android.view.View;

public interface OnBtnClickListener {
	public void onClick(View view,boolean status);
}
