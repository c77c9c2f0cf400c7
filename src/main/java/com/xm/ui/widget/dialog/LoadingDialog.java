/*
 * Builds a loading dialog from an Activity context with an optional animated view and a prompt
 * line, kept either as one shared instance per context (getInstance) or as an unshared one
 * (getNewInstance). An embedded IAnimController supplies the view that goes into the loading
 * frame; the show methods start its animation, and dismiss and destroy stop it. Callers should
 * destroy or dismiss the dialog before its Activity goes away.
 */
package com.xm.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lib.sdk.bean.StringUtils;
import com.xm.ui.widget.listener.IAnimController;

import demo.xm.com.libxmfunsdk.R;

/**
 * loading对话框<br>
 * 请使用getInstance(getBaseContext())获取实例，并在Activity销毁时调用destroy或者dismiss方法
 */
@SuppressLint("NewApi")
public class LoadingDialog implements ILoadingDlg {

	private Dialog mDialog;
	private FrameLayout mLoadingLayout;
	private TextView promptTv;
	private View contentView;
	private DisplayMetrics dm;
	private static LoadingDialog mInstance = null;
	private IAnimController iAnimController;

	public static LoadingDialog getInstance(Context context) {
		try {
			if (mInstance == null) {
				mInstance = new LoadingDialog(context);
			} else {
				// The dialog's context is cast to ContextWrapper, and its base context is compared
				// with the argument; on a mismatch the old dialog is torn down and one is built
				// for the new context.
				if (!((ContextWrapper) mInstance.getDialog().getContext()).getBaseContext().equals(context)) {
					mInstance.destroy();
					mInstance = new LoadingDialog(context);
				}
			}
		} catch (Exception e) {
			// Any exception during the check, such as from the cast, falls back to building a
			// fresh instance.
			e.printStackTrace();
			mInstance = new LoadingDialog(context);
		}
		return mInstance;
	}


	public static LoadingDialog getNewInstance(Context context) {
		try {
			return new LoadingDialog(context);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null comes back only when construction throws.
		return null;
	}

	private LoadingDialog(Context context) {
		init(context);
	}

	private void init(Context context) {
		// With a null context every field stays null, and the methods that check mDialog then do
		// nothing.
		if (context == null) {
			return;
		}
		mDialog = new Dialog(context, R.style.custom_dialog);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		mLoadingLayout = contentView
				.findViewById(R.id.loadingLayout);
		promptTv = contentView.findViewById(R.id.promptTV);

		// The value is in pixels, so the frame keeps at least a 40 px height even with no
		// animation view.
		mLoadingLayout.setMinimumHeight(40);

		mDialog.setContentView(contentView);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(true);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// The dialog is 40% of the screen width, e.g. 1080 px wide gives 432 px; the cast above
		// requires an Activity context.
		p.width = (int) (dm.widthPixels * 0.4);
		dialogWindow.setAttributes(p);
	}

	@Override
	public void show(String prompt) {
		try {
			if (iAnimController != null) {
				View view = iAnimController.getLoadingView();
				if (view != null) {
					// A different view from the controller replaces the current child, while the
					// same view object is left in place.
					if (mLoadingLayout.getChildCount() == 0) {
						mLoadingLayout.addView(view);
					} else {
						View oldView = mLoadingLayout.getChildAt(0);
						if (!view.equals(oldView)) {
							mLoadingLayout.removeAllViews();
							mLoadingLayout.addView(view);
						}
					}

				}

				iAnimController.startAnim();

			}

			// The prompt line is hidden unless the text contains non-blank characters.
			if (null != prompt && prompt.length() > 0
					&& !prompt.trim().equals("") && null != promptTv) {
				promptTv.setText(prompt);
				promptTv.setVisibility(View.VISIBLE);
			}else{
				promptTv.setVisibility(View.GONE);
			}
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void embedAnimation(IAnimController iAnimController) {
		if (iAnimController == null) {
			return;
		}

		// A controller whose loading view has the same simple class name as the current one is
		// ignored, so the existing controller and its view stay.
		if (this.iAnimController != null) {
			View newView = iAnimController.getLoadingView();
			View oldView = this.iAnimController.getLoadingView();
			if (newView != null && oldView != null) {
				if (StringUtils.contrast(newView.getClass().getSimpleName(),oldView.getClass().getSimpleName())){
					return;
				}
			}
		}

		this.iAnimController = iAnimController;
	}

	@Override
	public void show() {
		if(mDialog == null){
			return ;
		}
		try {
			if (iAnimController != null) {
				View view = iAnimController.getLoadingView();
				// Unlike show(String), an existing child is never replaced here; the view is only
				// added to an empty frame.
				if (view != null && mLoadingLayout.getChildCount() == 0) {
					mLoadingLayout.addView(view);
				}
				iAnimController.startAnim();
			}
			promptTv.setText(R.string.Waiting);
			promptTv.setVisibility(View.VISIBLE);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		if(mDialog == null){
			return ;
		}
		try {
			// The animation is stopped before the window closes so it does not keep running while
			// hidden.
			if (iAnimController != null) {
				iAnimController.stopAnim();
			}
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Dialog getDialog() {
		return mDialog;
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		if(mDialog == null){
			return ;
		}
		mDialog.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public void setCancelable(boolean flag) {
		if(mDialog == null){
			return ;
		}
		mDialog.setCancelable(flag);
	}

	/**
	 * Clears the shared instance only when this is it; one from getNewInstance leaves it alone.
	 */
	@Override
	public void destroy() {
		try {
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					if (iAnimController != null) {
						iAnimController.stopAnim();
					}
					mDialog.dismiss();
				}
				// Once mDialog is null, the later show, dismiss and setter calls return early.
				mDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mInstance == this) {
			mInstance = null;
		}
	}

	public static boolean isSameDialog(Context context) {
		if (mInstance != null) {
			// This is true only when a shared instance exists and its dialog was built for the
			// given context.
			if (((ContextWrapper) mInstance.getDialog().getContext())
					.getBaseContext().equals(context)) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	public void setPromptTextColor( int color){
		promptTv.setTextColor(color);
	}

	public boolean isShowing(){
		// A destroyed or never-built dialog reports false.
		if(mDialog != null && mDialog.isShowing()){
			return true;
		}
		return false;
	}
}
