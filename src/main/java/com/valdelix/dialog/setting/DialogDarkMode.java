/*
 * Shows a three-row chooser for the app's dark-mode setting in a dialog fragment with a header, a
 * banner ad and a list. onCreateDialog builds the dialog, then runs initUI, initTheme and initData
 * in that order, because initData uses the RecyclerView that initUI looks up. Each row's right
 * icon marks the stored setting. A click stores the new value and moves the check mark. It then
 * recolors the status bars of both the activity and the dialog, reapplies the theme, and reports
 * the stored value to the listener given at construction.
 */
package com.valdelix.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.adapter.MenuAdapter;
import com.valdelix.ads.AdmobAds;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.callback.OnUpdateUIListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.MenuInfo;
import com.valdelix.util.DialogUtils;

import java.util.ArrayList;

public class DialogDarkMode extends DialogFragment implements OnItemClickListener {
	/**
	 * Gets onThemeChanged after every row click; it is called with no null check, so a non-null
	 * listener is required.
	 */
	private final OnUpdateUIListener onUpdateUIListener;

	public DialogDarkMode(OnUpdateUIListener onUpdateUIListener){
		this.onUpdateUIListener = onUpdateUIListener;
	}

	private Activity activity;
	private Dialog dialog;
	private RecyclerView rv;
	private MenuAdapter adapter;
	/**
	 * Rows in display order: positions 0, 1 and 2 map to stored values 1, 2 and 3 in both initData
	 * and onItemClick.
	 */
	private final ArrayList<MenuInfo> listData = new ArrayList<>();

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		activity = getActivity();
		dialog = DialogUtils.getNewDialog(activity);
		dialog.setContentView(R.layout.dialog_dark_mode);
		dialog.show();

		// Must run before initData, which needs rv.
		initUI();
		initTheme();
		initData();

		// ================= ADS =================
		FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
		AdmobAds.loadAdmobBannerFill(activity, layoutAd);

		return dialog;
	}

	private void initUI() {
		rv = dialog.findViewById(R.id.rv);

		HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationHelper.setAnimationClick(v);
				dismiss();
			}
		}, getString(R.string.dark_mode));
	}

	private void initTheme() {
		ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
		ThemeHelper.setBackgroundFillNoPadding(activity, dialog.findViewById(R.id.layout_ad), 0f);
		ThemeHelper.setTextViewGray(activity, (TextView) dialog.findViewById(R.id.tv_system_info));
	}

	private void initData() {
		// A row gets the done icon only when the stored mode equals that row's value. For example,
		// a stored 2 checks the second row and gives the other two the empty icon; a stored value
		// outside 1..3 leaves no row checked.
		listData.add(new MenuInfo(0, AppController.getAppDarkMode(activity) == 1
				? R.drawable.ic_done
				: R.drawable.ic_null, getString(R.string.on), "", false, false, false, false));

		listData.add(new MenuInfo(0, AppController.getAppDarkMode(activity) == 2
				? R.drawable.ic_done
				: R.drawable.ic_null, getString(R.string.off), "", false, false, false, false));

		listData.add(new MenuInfo(0, AppController.getAppDarkMode(activity) == 3
				? R.drawable.ic_done
				: R.drawable.ic_null, getString(R.string.system), "", false, false, false, false));

		adapter = new MenuAdapter(activity, listData);
		// The fragment itself receives the clicks through onItemClick.
		adapter.setOnItemClickListener(this);
		rv.setLayoutManager(new LinearLayoutManager(activity));
		rv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(View view, int position) {
		// A position outside 0..2 matches no case, so nothing is stored, but the refresh steps
		// below still run.
		switch (position){
			case 0: {
				AppController.setAppDarkMode(activity, 1);
				listData.get(0).setIconRight(R.drawable.ic_done);
				listData.get(1).setIconRight(R.drawable.ic_null);
				listData.get(2).setIconRight(R.drawable.ic_null);
				break;
			}
			case 1: {
				AppController.setAppDarkMode(activity, 2);
				listData.get(0).setIconRight(R.drawable.ic_null);
				listData.get(1).setIconRight(R.drawable.ic_done);
				listData.get(2).setIconRight(R.drawable.ic_null);
				break;
			}
			case 2: {
				AppController.setAppDarkMode(activity, 3);
				listData.get(0).setIconRight(R.drawable.ic_null);
				listData.get(1).setIconRight(R.drawable.ic_null);
				listData.get(2).setIconRight(R.drawable.ic_done);
				break;
			}
		}

		// Redraws all three rows so the moved check mark appears.
		adapter.notifyDataSetChanged();

		// Both the activity window and this dialog's window get the app background color as their
		// status bar color, so the bar looks the same behind and above the dialog.
		Window mainWindow = activity.getWindow();
		mainWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		mainWindow.setStatusBarColor(AppController.getAppBackgroundColor(activity));

		Window dialogWindow = dialog.getWindow();
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		dialogWindow.setStatusBarColor(AppController.getAppBackgroundColor(activity));
		// The light status bar flag exists only from API 23. The flags are read from the
		// activity's decor view and only that bit is changed: it is set in light mode and cleared
		// otherwise, with other bits left as they were. The same result is written to both
		// windows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int flags = mainWindow.getDecorView().getSystemUiVisibility();
			if (AppController.isLightMode(activity)) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			mainWindow.getDecorView().setSystemUiVisibility(flags);
			dialogWindow.getDecorView().setSystemUiVisibility(flags);
		}

		HeaderViewHelper.updateTheme(activity, dialog.findViewById(R.id.header));
		// Restyles the existing views for the new mode; it can run again after onCreateDialog.
		initTheme();

		// Passes the mode read back from AppController, not the local case value.
		onUpdateUIListener.onThemeChanged(AppController.getAppDarkMode(activity));
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}
}
