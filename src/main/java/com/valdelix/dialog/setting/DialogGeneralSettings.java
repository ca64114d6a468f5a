/*
 * Shows the app's settings menu as a list in a dialog fragment and carries out the action behind
 * each row. onCreateDialog builds the dialog and calls initUI, initTheme and initData. initData
 * adds group rows and entries, then starts two background threads that measure the saved-files
 * folder and the cache folder and write the sizes into the matching rows on the UI thread. Clicks
 * are dispatched by comparing the row title with string resources rather than by position, so the
 * handling does not depend on where a row sits in listData. Theme and color changes are applied to
 * this dialog and then forwarded to the OnUpdateUIListener.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.adapter.MenuAdapter;
import com.valdelix.ads.AdmobAds;
import com.valdelix.ads.DesaAds;
import com.valdelix.callback.OnFileActionListener;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.callback.OnMenuCreateListener;
import com.valdelix.callback.OnUpdateUIListener;
import com.valdelix.controller.AppController;
import com.valdelix.controller.FileController;
import com.valdelix.dialog.picker.DialogFilePicker;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.IntentHelper;
import com.valdelix.helper.MethodHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.MenuInfo;
import com.valdelix.util.AndroidUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileSizeUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.util.StringUtils;
import com.valdelix.view.actionsheet.ActionSheet;
import com.valdelix.view.actionsheet.ActionSheetColorPicker;
import com.valdelix.view.actionsheet.callback.OnColorPickedListener;
import com.valdelix.view.popup.PopupView;

import java.io.File;
import java.util.ArrayList;

public class DialogGeneralSettings extends DialogFragment implements OnItemClickListener {
	/**
	 * Optional; it receives the row list and adapter once they exist, and it sees every click
	 * before the built-in handling.
	 */
	private final OnMenuCreateListener onMenuCreateListener;
	private final OnUpdateUIListener onUpdateUIListener;
	/**
	 * Developer name for the more-apps row; when StringUtils.isStringNull reports it empty,
	 * DesaAds.getDevIdAndShowMoreApp is used instead.
	 */
	private final String devName;
	/**
	 * When false, a chosen saved location whose path contains a space is refused; the first
	 * constructor leaves it true.
	 */
	private boolean enableFolderNameSpace = true;

	public DialogGeneralSettings(String devName, OnMenuCreateListener onMenuCreateListener, OnUpdateUIListener onUpdateUIListener){
		this.devName = devName;
		this.onMenuCreateListener = onMenuCreateListener;
		this.onUpdateUIListener = onUpdateUIListener;
	}

	public DialogGeneralSettings(boolean enableFolderNameSpace, String devName, OnMenuCreateListener onMenuCreateListener, OnUpdateUIListener onUpdateUIListener){
		this.devName = devName;
		this.enableFolderNameSpace = enableFolderNameSpace;
		this.onMenuCreateListener = onMenuCreateListener;
		this.onUpdateUIListener = onUpdateUIListener;
	}

	private Activity activity;
	private Dialog dialog;
	private RecyclerView rv;
	private MenuAdapter adapter;
	/**
	 * Read and changed only on the UI thread; the size loaders touch it only inside runOnUiThread.
	 */
	private final ArrayList<MenuInfo> listData = new ArrayList<>();

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		activity = getActivity();
		dialog = DialogUtils.getNewDialog(activity);
		dialog.setContentView(R.layout.dialog_recycler_view_margin_large);
		dialog.show();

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
		}, getString(R.string.settings));
	}

	private void initTheme() {
		ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
		ThemeHelper.setBackgroundFillNoPadding(activity, dialog.findViewById(R.id.layout_ad), 0f);
	}

	private void initData() {
		// The fourth MenuInfo argument is true only for the Display, File and About rows, each of
		// which starts a group.
		listData.add(new MenuInfo(0, getString(R.string.display), "", true, false, false, false));
		listData.add(new MenuInfo(0, getString(R.string.dark_mode), "", false, false, false, false));
		listData.add(new MenuInfo(0, getString(R.string.color), "", false, false, false,false));

		listData.add(new MenuInfo(0, getString(R.string.file), "", true, false, false, false));
		listData.add(new MenuInfo(0, getString(R.string.saved_location), FileController.getSavedLocation(activity), false, false, false, false));
		listData.add(new MenuInfo(0, getString(R.string.file_name_format), FileController.getFileNameFormat(activity), false, false, false, false));
		// Both size rows show the calculating text until their loader fills in a size.
		listData.add(new MenuInfo(0, getString(R.string.delete_all_files), getString(R.string.calculating), false, false, false, false));
		listData.add(new MenuInfo(0, getString(R.string.clear_cache), getString(R.string.calculating), false, false, false, false));

		listData.add(new MenuInfo(0, getString(R.string.about), "", true, false, false, false));
		listData.add(new MenuInfo(0, getString(R.string.contact_us), "", false, false, false, false));
		listData.add(new MenuInfo(0, getString(R.string.share_app), "", false, false, false, false));
		// The " (ad)" suffix is part of the title, so onItemClick compares against the same
		// concatenation.
		listData.add(new MenuInfo(0, getString(R.string.more_apps) + " (ad)", "", false, false, false, false));

		adapter = new MenuAdapter(activity, listData);
		adapter.setOnItemClickListener(this);
		rv.setLayoutManager(new LinearLayoutManager(activity));
		rv.setAdapter(adapter);

		// Each loader runs on its own thread, so the two sizes can arrive in either order.
		loadAllFilesSize();
		loadCacheFilesSize();

		// call onMenuCreateListener
		if(null != onMenuCreateListener) {
			onMenuCreateListener.onCreated(listData, adapter);
		}
	}

	/**
	 * Sums the saved-location folder off the UI thread, then on the UI thread finds the delete-all
	 * row by title and shows the formatted size. The getContext check skips the update once the
	 * fragment has no context, since getString needs one. Finding the row by title keeps this
	 * working if rows were inserted ahead of it.
	 */
	private void loadAllFilesSize(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				final long totalSize = FileSizeUtils.getFolderSize(new File(FileController.getSavedLocation(activity)));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(getContext() != null) {
							for (int i = 0; i < listData.size(); i++) {
								if (listData.get(i).getTitle().equals(getString(R.string.delete_all_files))) {
									listData.get(i).setDescription(FileSizeUtils.getFileSizeString(totalSize));
									adapter.notifyItemChanged(i);
									break;
								}
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Same flow as loadAllFilesSize, using the cache directory and the clear-cache row.
	 */
	private void loadCacheFilesSize(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				final long totalSize = FileSizeUtils.getFolderSize(FileUtils.getCacheDirectory(activity));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(getContext() != null) {
							for (int i = 0; i < listData.size(); i++) {
								if (listData.get(i).getTitle().equals(getString(R.string.clear_cache))) {
									listData.get(i).setDescription(FileSizeUtils.getFileSizeString(totalSize));
									adapter.notifyItemChanged(i);
									break;
								}
							}
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onItemClick(View view, final int position) {
		// call onMenuCreateListener
		if(null != onMenuCreateListener) {
			onMenuCreateListener.onItemClick(position, listData, adapter);
		}

		if (listData.get(position).getTitle().equals(getString(R.string.dark_mode))) {
			if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogDarkMode")) {
				new DialogDarkMode(new OnUpdateUIListener() {
					@Override
					public void onThemeChanged(int darkMode) {
						Window dialogWindow = dialog.getWindow();
						dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
						dialogWindow.setStatusBarColor(AppController.getAppBackgroundColor(activity));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							int flags = dialogWindow.getDecorView().getSystemUiVisibility();
							if (AppController.isLightMode(activity)) {
								flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
							} else {
								flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
							}
							dialogWindow.getDecorView().setSystemUiVisibility(flags);
						}

						HeaderViewHelper.updateTheme(activity, dialog.findViewById(R.id.header));
						initTheme();
						adapter.notifyDataSetChanged();
						onUpdateUIListener.onThemeChanged(AppController.getAppDarkMode(activity));
					}

					@Override
					public void onColorChanged(int mainColor) {

					}
				}).show(getChildFragmentManager(), "DialogDarkMode");
			}
		} else if (listData.get(position).getTitle().equals(getString(R.string.color))){
			ActionSheetColorPicker mColorPicker = new ActionSheetColorPicker(activity);
			mColorPicker.setPickAppColor();
			mColorPicker.showRecommendColor();
			mColorPicker.setOnColorPickedListener(new OnColorPickedListener() {
				@Override
				public void onPickSuccess(int mainColor) {
					// Stores the picked color, refreshes this dialog's header and backgrounds,
					// then forwards the color; the rows are not re-notified here.
					AppController.setAppMainColor(activity, mainColor);

					HeaderViewHelper.updateTheme(activity, dialog.findViewById(R.id.header));
					initTheme();
					onUpdateUIListener.onColorChanged(mainColor);
				}

				@Override
				public void onPickCancel(int mainColor) {

				}
			});
			mColorPicker.show();
		} else if (listData.get(position).getTitle().equals(getString(R.string.saved_location))) {
			// When AndroidUtils.isAndroid30 is true, a message is shown and no folder picker is
			// opened.
			if(AndroidUtils.isAndroid30()){
				PopupViewHelper.showMessage(activity, getString(R.string.feature_not_support));
			}else{
				if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogFilePicker")) {
					new DialogFilePicker(new OnFileActionListener() {
						@Override
						public void onAction(File file) {
							// For example, with enableFolderNameSpace false, a path such as
							// /storage/My Files is refused and nothing is saved.
							if(!enableFolderNameSpace && file.getPath().contains(" ")){
								PopupViewHelper.showMessage(activity, getString(R.string.folder_name_cannot_contain_space));
							}else {
								FileController.updateSavedLocation(activity, file.getPath());
								// Updates the same row that was tapped, through the final position
								// captured by this callback.
								listData.get(position).setDescription(file.getPath());
								adapter.notifyItemChanged(position);
							}
						}
					}).show(getChildFragmentManager(), "DialogFilePicker");
				}
			}
		} else if (listData.get(position).getTitle().equals(getString(R.string.file_name_format))) {
			ActionSheet mActionSheet = new ActionSheet(activity);
			mActionSheet.setTitle(getString(R.string.file_name_format));
			// The third argument is false for the format currently stored and true for the other
			// one.
			mActionSheet.addAction("yyyyMMdd_kkmmss", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FileController.setFileNameFormat(activity, "yyyyMMdd_kkmmss");
					listData.get(position).setDescription("yyyyMMdd_kkmmss");
					adapter.notifyItemChanged(position);
				}
			}, !FileController.getFileNameFormat(activity).equals("yyyyMMdd_kkmmss"));

			mActionSheet.addAction("ddMMyyyy_kkmmss", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FileController.setFileNameFormat(activity, "ddMMyyyy_kkmmss");
					listData.get(position).setDescription("ddMMyyyy_kkmmss");
					adapter.notifyItemChanged(position);
				}
			}, !FileController.getFileNameFormat(activity).equals("ddMMyyyy_kkmmss"));
			mActionSheet.show();
		} else if (listData.get(position).getTitle().equals(getString(R.string.delete_all_files))) {
			// The saved-files folder is deleted only from the OK action of this popup.
			final PopupView popupView = new PopupView(activity);
			popupView.show();
			popupView.setDone(getString(R.string.confirm_delete_file_all), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupView.dismiss();
					// Shows the deleting text at once, deletes on a background thread, then
					// re-measures the folder, which replaces the text with the new size.
					listData.get(position).setDescription(getString(R.string.deleting));
					adapter.notifyItemChanged(position);
					new Thread(new Runnable() {
						@Override
						public void run() {
							FileHelper.deleteFile(new File(FileController.getSavedLocation(activity)));
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(getContext() != null) {
										loadAllFilesSize();
									}
								}
							});
						}
					}).start();
				}
			});
		} else if (listData.get(position).getTitle().equals(getString(R.string.clear_cache))) {
			// Clearing the cache has no confirmation step; otherwise it follows the same
			// delete-then-re-measure flow as delete-all.
			listData.get(position).setDescription(getString(R.string.deleting));
			adapter.notifyItemChanged(position);
			new Thread(new Runnable() {
				@Override
				public void run() {
					FileHelper.deleteFile(FileUtils.getCacheDirectory(activity));
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(getContext() != null) {
								loadCacheFilesSize();
							}
						}
					});
				}
			}).start();
		} else if (listData.get(position).getTitle().equals(getString(R.string.contact_us))) {
			MethodHelper.contactUs(activity);
		} else if (listData.get(position).getTitle().equals(getString(R.string.share_app))) {
			IntentHelper.shareThisApp(activity);
		} else if (listData.get(position).getTitle().equals(getString(R.string.more_apps) + " (ad)")) {
			if(StringUtils.isStringNull(devName)){
				DesaAds.getDevIdAndShowMoreApp(activity);
			} else {
				DesaAds.showMoreAppsOnGooglePlay(activity, devName);
			}
		}
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}
}
