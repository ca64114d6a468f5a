/*
 * Builds a movable sticker inside an editing canvas, showing either a still bitmap or an animated
 * GIF inside a frame with delete, rotate, scale and change-image buttons. Each constructor stores
 * its inputs, then calls initUI to inflate the layout and size the controls, then initListener to
 * attach touch handlers, which read the views that initUI looks up. Dragging the picture moves the
 * whole sticker through its left and top margins in canvas units, the scale button resizes it
 * about its centre, the rotate button turns it, and the delete button removes it from its parent.
 * Progress is reported through the OnClickImage, OnDeleteImage, OnClickChooseImage and
 * OnActionListener callbacks, and a GIF sticker also adds a thumbnail entry to a ChartletView
 * timeline.
 */
package com.drasazo.photoonvideo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.callback.OnActionListener;
import com.drasazo.photoonvideo.callback.OnClickChooseImage;
import com.drasazo.photoonvideo.callback.OnDeleteImage;
import com.drasazo.photoonvideo.callback.OnMoveListener;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.helper.MethodHelper;
import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;
import com.drasazo.photoonvideo.timelineeditor.view.ChartletView;
import com.drasazo.photoonvideo.variable.PhotoVariable;
import com.valdelix.util.ScreenUtils;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.views.GPHMediaView;
import com.waynejo.androidndkgif.GifDecoder;

/**
 * The sticker is itself the root layout (layGroup is this), so its own LayoutParams hold its
 * position and size inside the parent.
 */
public class ViewInclude extends RelativeLayout {
	/**
	 * When true, the picture, scale, rotate and delete handlers ignore input; the change-image
	 * button does not check it.
	 */
	private boolean freeze = false;

	private ImageView btndel, btnrot, btnscl, image, btnchangeimage;
	/**
	 * Shared anchors whose meaning depends on the handler: the finger offset from the margins when
	 * dragging, the raw DOWN point when scaling, and the vector from the pivot when rotating.
	 */
	private int basex, basey;
	private int basew, baseh;
	/**
	 * Margins saved at scale ACTION_DOWN, so each move sets an absolute size from the start state
	 * rather than adding to the previous step.
	 */
	private int margl, margt;
	private Context cntx;
	private RelativeLayout layGroup = this, layBg;
	private RelativeLayout.LayoutParams layoutParams;
	private TextView tvRotation;
	/**
	 * Centre of the sticker in parent pixels, fixed at rotate ACTION_DOWN.
	 */
	private int pivx, pivy;
	private float startDegree;

	/**
	 * Any value other than TYPE_IMAGE takes the GIF path in initUI and initListener.
	 */
	private int Type;
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_GIF = 1;

	private Bitmap bitmap;
	private int photoId;
	private float startTime, endTime;
	private RelativeLayout.LayoutParams paramsGif;
	private GPHMediaView gifView;
	private GifDecoder gifDecoder;

	private int widthGif, heighGif;
	private Media media;

	public float getStartTime() {
		return startTime;
	}

	public void setStartTime(float startTime) {
		this.startTime = startTime;
	}

	public float getEndTime() {
		return endTime;
	}

	public void setEndTime(float endTime) {
		this.endTime = endTime;
	}

	public RelativeLayout.LayoutParams getParamsGif() {
		return paramsGif;
	}

	public void setParamsGif(RelativeLayout.LayoutParams paramsGif) {
		this.paramsGif = paramsGif;
	}

	public GPHMediaView getGifView() {
		return gifView;
	}

	public void setGifView(GPHMediaView gifView) {
		this.gifView = gifView;
	}

	public int getPhotoId() {
		return photoId;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private LayoutInflater mInflater;
	private RelativeLayout layoutAddView, layoutMax;
	/**
	 * Display factor of the canvas; screen-pixel sizes and touch positions are divided by it to
	 * get canvas units.
	 */
	private float scale;

	/**
	 * Header above the canvas; its height is subtracted from the raw touch Y while dragging.
	 */
	private View rlvHeader;
	/**
	 * Local GIF file that loadGif uses when no Media is given.
	 */
	private String pathGifLocal;

	/**
	 * Still-image constructor; attrs is ignored because only super(context) is called. It expects
	 * TYPE_IMAGE, since the GIF path needs media or pathGifLocal and a chartletView, and this
	 * constructor sets none of them.
	 */
	public ViewInclude(Context context, AttributeSet attrs, Bitmap bitmap, RelativeLayout layoutAddView, RelativeLayout layoutMax,
		View rlvHeader, int photoId, float scale, int type, OnActionListener onActionListener) {
		super(context);
		this.bitmap = bitmap;
		this.layoutAddView = layoutAddView;
		this.layoutMax = layoutMax;
		this.rlvHeader = rlvHeader;
		this.photoId = photoId;
		cntx = context;
		this.scale = scale;
		this.Type = type;
		this.onActionListener = onActionListener;
		initUI();
		initListener();
	}

	private ChartletView chartletView;

	/**
	 * GIF constructor: it uses the Media when one is given, or the file at pathGifLocal when media
	 * is null. chartletView receives the timeline entry created during initUI.
	 */
	public ViewInclude(Context context, AttributeSet attrs, Media media,
		String pathGifLocal,
		RelativeLayout layoutAddView,
		RelativeLayout layoutMax,
		View rlvHeader,
		ChartletView chartletView,
					   int photoId, float scale, int type, OnActionListener onActionListener) {
		super(context);
		this.media = media;
		this.photoId = photoId;
		cntx = context;
		this.scale = scale;
		this.Type = type;
		this.layoutAddView = layoutAddView;
		this.layoutMax = layoutMax;
		this.rlvHeader = rlvHeader;
		this.chartletView = chartletView;
		this.onActionListener = onActionListener;
		this.pathGifLocal = pathGifLocal;
		initUI();
		initListener();
	}

	private RelativeLayout rlvGifview;

	@SuppressLint("NewApi")
	private void initUI() {
		mInflater = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_include, this, true);
		btndel = (ImageView) findViewById(R.id.iv_delete);
		btnrot = (ImageView) findViewById(R.id.iv_rotate);
		btnscl = (ImageView) findViewById(R.id.iv_scale);
		btnchangeimage = (ImageView) findViewById(R.id.iv_change);
		rlvGifview = (RelativeLayout) findViewById(R.id.rlv_gif_view);

		tvRotation = (TextView) findViewById(R.id.tv_rotation);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btndel.getLayoutParams();
		params.width = (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale);
		params.height = (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale);
		btndel.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams) btnrot.getLayoutParams();
		params.width = (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale);
		params.height = (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale);
		btnrot.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams) btnscl.getLayoutParams();
		params.width = (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale);
		params.height = (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale);
		btnscl.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) btnchangeimage.getLayoutParams();
		params.width = (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale);
		params.height = (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale);
		btnchangeimage.setLayoutParams(params);
		View viewBackground = findViewById(R.id.view_background);
		params = (RelativeLayout.LayoutParams) viewBackground.getLayoutParams();
		params.setMargins((int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale) / 2,
			(int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale) / 2,
			(int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale) / 2,
			(int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale) / 2);
		viewBackground.setLayoutParams(params);
		image = (ImageView) findViewById(R.id.clipart);
		if (Type == TYPE_IMAGE) {
			image.setImageBitmap(bitmap);
			image.setVisibility(View.VISIBLE);
			params = (RelativeLayout.LayoutParams) image.getLayoutParams();

			params.setMargins((int) (ScreenUtils.getScreenWidth(cntx) / 20 / scale),
				(int) (ScreenUtils.getScreenWidth(cntx) / 20 / scale),
				(int) (ScreenUtils.getScreenWidth(cntx) / 20 / scale),
				(int) (ScreenUtils.getScreenWidth(cntx) / 20 / scale));
			image.setLayoutParams(params);
		} else {
			gifView = (GPHMediaView) findViewById(R.id.gif_view);
			gifView.setBackgroundVisible(false);
			gifView.setVisibility(View.VISIBLE);
			params = (RelativeLayout.LayoutParams) rlvGifview.getLayoutParams();
			rlvGifview.setLayoutParams(params);
			loadGif(media, true);
			invalidate();
		}

	}

	/**
	 * Sizes the GIF view to the source's aspect ratio and optionally adds a timeline entry. A
	 * frame is first sized by adding two control widths to the shorter side; the GIF is then given
	 * that frame's side less two control widths, so it ends up inset by one control on each side.
	 * finalW and finalH are only intermediates; only gifView's params are written.
	 */
	public void loadGif(Media media, boolean addChartletEntry) {
		if (media != null) {
			this.media = media;
			gifView.setMedia(media, RenditionType.downsizedSmall, null);

			int finalW = 0;
			int finalH = 0;
			// Example: 100x200 with 45 px controls. finalW = 100 + 90 = 190, then finalH = 200 *
			// 190 / 100 = 380. Below, the GIF height becomes 380 - 90 = 290 and its width 290
			// * 100 / 200 = 145. A square GIF takes the height branch in both tests.
			if (media.getImages().getDownsizedSmall().getWidth() < media.getImages().getDownsizedSmall().getHeight()) {
				finalW = media.getImages().getDownsizedSmall().getWidth() + (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale) * 2;
				finalH = media.getImages().getDownsizedSmall().getHeight() * (finalW) / media.getImages().getDownsizedSmall().getWidth();
			} else {
				finalH = media.getImages().getDownsizedSmall().getHeight() + (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale) * 2;
				finalW = media.getImages().getDownsizedSmall().getWidth() * (finalH) / media.getImages().getDownsizedSmall().getHeight();
			}
			paramsGif = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
			if (media.getImages().getDownsizedSmall().getWidth() > media.getImages().getDownsizedSmall().getHeight()) {
				paramsGif.width = finalW - btnscl.getLayoutParams().width * 2;
				paramsGif.height = paramsGif.width * media.getImages().getDownsizedSmall().getHeight() / media.getImages().getDownsizedSmall().getWidth();
			} else {
				paramsGif.height = finalH - btnscl.getLayoutParams().width * 2;
				paramsGif.width = paramsGif.height * media.getImages().getDownsizedSmall().getWidth() / media.getImages().getDownsizedSmall().getHeight();
			}

			// The thumbnail is drawn from gifView at the rendition size, and the chartlet is
			// widened to three image widths and marked as non-stretchable.
			if (addChartletEntry) {
				ChartletBean chartletBean = new ChartletBean(PhotoVariable.photoCount,
					MethodHelper.getBitmapFromView(gifView, media.getImages().getDownsizedSmall().getWidth(),
						media.getImages().getDownsizedSmall().getHeight()));
				chartletView.setChartletWidth(ChartletView.IMAGE_WIDTH * 3);

				chartletBean.setCanStretch(false);
				chartletView.addData(chartletBean, true);
			}
		} else {
			// Local-file path: Glide shows the file as an animated GIF while GifDecoder decodes it
			// again, and the decoder's width, height and first frame drive the sizing and the
			// thumbnail. This branch adds the timeline entry whatever addChartletEntry says.
			ImageController.setFilePathOrigin(this, pathGifLocal);
			Glide.with(cntx).asGif().load(pathGifLocal).into(gifView);
			// Kept in a field because the scale handler reads its dimensions on every move when
			// media is null.
			gifDecoder = new GifDecoder();
			gifDecoder.load(pathGifLocal);

			int finalW = 0;
			int finalH = 0;
			if (gifDecoder.width() < gifDecoder.height()) {
				finalW = gifDecoder.width() + (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale) * 2;
				finalH = gifDecoder.height() * (finalW) / gifDecoder.width();
			} else {
				finalH = gifDecoder.height() + (int) (ScreenUtils.getScreenWidth(cntx) / 12 / scale) * 2;
				finalW = gifDecoder.width() * (finalH) / gifDecoder.height();
			}
			paramsGif = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
			if (gifDecoder.width() > gifDecoder.height()) {
				paramsGif.width = finalW - btnscl.getLayoutParams().width * 2;
				paramsGif.height = paramsGif.width * gifDecoder.height() / gifDecoder.width();
			} else {
				paramsGif.height = finalH - btnscl.getLayoutParams().width * 2;
				paramsGif.width = paramsGif.height * gifDecoder.width() / gifDecoder.height();
			}

			ChartletBean chartletBean = new ChartletBean(PhotoVariable.photoCount, gifDecoder.frame(0));
			chartletView.setChartletWidth(ChartletView.IMAGE_WIDTH * 3);

			chartletBean.setCanStretch(false);
			chartletView.addData(chartletBean, true);
		}

	}

	/**
	 * Time of the last picture ACTION_DOWN; ACTION_UP and ACTION_MOVE compare against it with a
	 * 100 ms threshold to tell a tap from a drag.
	 */
	private long timeTouchDown;

	public interface OnReturnImage {
		void onClickImage(ImageView image);
	}

	public interface OnClickImage {
		void onClickImage(int photoId, ViewInclude viewInclude);
	}

	public interface OnClickScale {
		void onClickImage(final ImageView btnscl, View viewBackground);
	}

	public interface OnBringFront {
		void onBringFront(View viewBackground);
	}

	public ImageView getImageView() {
		return image;
	}

	/**
	 * Looks up the selection frame of the given sticker, which need not be this one.
	 */
	public RelativeLayout getrlvParent(ViewInclude viewInclude) {
		return (RelativeLayout) viewInclude.findViewById(R.id.layout_parent_image);
	}

	/**
	 * INVISIBLE keeps the frame's space in the layout, so hiding it does not shift the sticker.
	 */
	public void disableView(RelativeLayout rlvParentImage) {
		rlvParentImage.setVisibility(View.INVISIBLE);
	}

	public void enableView(RelativeLayout rlvParentImage) {
		rlvParentImage.setVisibility(View.VISIBLE);
	}

	private OnClickImage onClickImage;
	private OnClickScale onClickScale;
	private OnDeleteImage onDeleteImage;
	private OnClickChooseImage onClickChooseImage;
	private OnMoveListener onMoveListener;

	private OnBringFront onBringFront;
	private OnActionListener onActionListener;

	public void setOnClickChooseImage(OnClickChooseImage onClickChooseImage2) {
		onClickChooseImage = onClickChooseImage2;
	}

	public void setOnClickImage(OnClickImage onClickImage2) {
		onClickImage = onClickImage2;
	}

	public void setOnMoveListener(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

	public void setOnDeleteImage(OnDeleteImage onDeleteImage2) {
		onDeleteImage = onDeleteImage2;
	}

	public void setOnBringFront(OnBringFront onBringFront) {
		this.onBringFront = onBringFront;
	}

	/**
	 * Must run after initUI, because it reads image or gifView and all four buttons. Only the
	 * picture handler returns false when frozen, which lets the touch pass to views below; the
	 * button handlers still consume it.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initListener() {
		View view = Type == TYPE_IMAGE ? image : gifView;
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!freeze) {
					// layoutParams and layBg are shared fields, refreshed here because the scale
					// and rotate handlers also use them.
					layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
					layBg = (RelativeLayout) getParent();

					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:

							timeTouchDown = System.currentTimeMillis();
							// Converts raw X to canvas units: divide by scale, then subtract the
							// centring gap between layoutMax and the scaled layoutAddView. With
							// raw 600, scale 2, layoutMax 1080 and layoutAddView 400, that is 300
							// - (1080 - 800) / 2 / 2 = 230; subtracting leftMargin 100 stores an
							// offset of 130, so the sticker does not jump under the finger.
							basex = (int) ((event.getRawX() * (1 / scale)) - (float) (layoutMax.getWidth() - (layoutAddView.getWidth() * scale)) / 2 / scale) - layoutParams.leftMargin;
							// Y also removes the header and status bar heights, both in canvas
							// units; the Context is cast to Activity, so this view must be created
							// with an Activity.
							basey = (int) ((event.getRawY() * (1 / scale)) - (float) (layoutMax.getHeight() - (layoutAddView.getHeight() * scale)) / 2 / scale)
								- (int) (rlvHeader.getHeight() / scale) - (int) (ScreenUtils.getStatusBarHeight((Activity) cntx) / scale) - layoutParams.topMargin;
							// Hides the selection frame of each sibling, then shows this one, so
							// only the touched sticker shows its frame; every child of the parent
							// must contain layout_parent_image.
							for (int i = 0; i < layBg.getChildCount(); i++) {
								disableView((RelativeLayout) layBg.getChildAt(i).findViewById(R.id.layout_parent_image));
							}
							enableView((RelativeLayout) layGroup.findViewById(R.id.layout_parent_image));

							// setOnClickImage must be called before the first touch, because the
							// listener is invoked here without a check.
							onClickImage.onClickImage(getPhotoId(), ViewInclude.this);
							break;
						case MotionEvent.ACTION_UP:
							// A press shorter than 100 ms also counts as a click; onActionUp fires
							// on every release when a listener is set.
							if (onActionListener != null) {
								long deltaTime = System.currentTimeMillis() - timeTouchDown;
								if (deltaTime < 100) {//click
									onActionListener.onClick();
								}
								onActionListener.onActionUp();
							}
							break;
						case MotionEvent.ACTION_MOVE: {
							// Same conversion as on ACTION_DOWN but without the margin, so the new
							// margin is the current canvas position minus the stored offset.
							int x = (int) ((event.getRawX() * (1 / scale)) - (float) (layoutMax.getWidth() - (layoutAddView.getWidth() * scale)) / 2 / scale);
							int y = (int) ((event.getRawY() * (1 / scale)) - (float) (layoutMax.getHeight() - (layoutAddView.getHeight() * scale)) / 2 / scale)
								- (int) (rlvHeader.getHeight() / scale) - (int) (ScreenUtils.getStatusBarHeight((Activity) cntx) / scale);
							layoutParams.leftMargin = x - basex;
							layoutParams.topMargin = y - basey;
							// Large negative right and bottom margins let the sticker extend past
							// the parent's right and bottom edges without RelativeLayout shrinking
							// it.
							layoutParams.rightMargin = -100000;
							layoutParams.bottomMargin = -100000;

							layGroup.setLayoutParams(layoutParams);
							long deltaTime = System.currentTimeMillis() - timeTouchDown;
							// Centring hints are sent only after the first 100 ms, matching the
							// click threshold on ACTION_UP.
							if (deltaTime > 100) {
								if (layoutAddView != null && onActionListener != null) {
									float F_PARENT_WIDTH = layoutAddView.getWidth();
									float F_PARENT_HEIGHT = layoutAddView.getHeight();
									float F_ITEM_WIDTH = getWidth();
									float F_ITEM_HEIGHT = getHeight();

									float parentX = layoutAddView.getX();
									float parentY = layoutAddView.getY();
									float itemX = getX() + parentX;
									float itemY = getY() + parentY;
									// parentX is added to itemX and then subtracted again, so
									// diffLeft is getX() and diffRight is the parent width minus
									// getX() minus the item width. Example: parent 400 wide, item
									// 100 wide at x 148 gives 148 and 152, a gap of 4, so centerX
									// is true.
									int diffLeft = (int) (itemX - parentX);
									int diffRight = (int) ((parentX + F_PARENT_WIDTH) - (itemX + F_ITEM_WIDTH));

									// centered horizontally when both gaps differ by at most 9
									boolean centerX = false;

									if (diffLeft == diffRight
										|| diffLeft + 1 == diffRight
										|| diffLeft - 1 == diffRight
										|| diffLeft + 2 == diffRight
										|| diffLeft - 2 == diffRight
										|| diffLeft + 3 == diffRight
										|| diffLeft - 3 == diffRight
										|| diffLeft + 4 == diffRight
										|| diffLeft - 4 == diffRight
										|| diffLeft + 5 == diffRight
										|| diffLeft - 5 == diffRight
										|| diffLeft + 6 == diffRight
										|| diffLeft - 6 == diffRight
										|| diffLeft + 7 == diffRight
										|| diffLeft - 7 == diffRight
										|| diffLeft + 8 == diffRight
										|| diffLeft - 8 == diffRight
										|| diffLeft + 9 == diffRight
										|| diffLeft - 9 == diffRight) {
										centerX = true;
									} else {
										centerX = false;
									}
									// Same test vertically: parent 600 high, item 100 high at y
									// 240 gives 240 and 260, a gap of 20, so centerY is false.
									int diffTop = (int) (itemY - parentY);
									int diffBottom = (int) ((parentY + F_PARENT_HEIGHT) - (itemY + F_ITEM_HEIGHT));

									boolean centerY = false;
									if (diffTop == diffBottom
										|| diffTop + 1 == diffBottom
										|| diffTop - 1 == diffBottom
										|| diffTop + 2 == diffBottom
										|| diffTop - 2 == diffBottom
										|| diffTop + 3 == diffBottom
										|| diffTop - 3 == diffBottom
										|| diffTop + 4 == diffBottom
										|| diffTop - 4 == diffBottom
										|| diffTop + 5 == diffBottom
										|| diffTop - 5 == diffBottom
										|| diffTop + 6 == diffBottom
										|| diffTop - 6 == diffBottom
										|| diffTop + 7 == diffBottom
										|| diffTop - 7 == diffBottom
										|| diffTop + 8 == diffBottom
										|| diffTop - 8 == diffBottom
										|| diffTop + 9 == diffBottom
										|| diffTop - 9 == diffBottom) {
										centerY = true;
									} else {
										centerY = false;
									}
									// Both flags are sent on every qualifying move, whether true
									// or false.
									onActionListener.onActionMove(centerX, centerY);
								}
							}
						}
						break;
					}
					return true;
				}

				return false;
			}
		});

		// Scaling works in raw screen pixels measured from the DOWN point and always writes from
		// the values saved there.
		btnscl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (freeze) {
					return freeze;
				} else {
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN: {
							layGroup.invalidate();
							basex = x;
							basey = y;
							basew = layoutParams.width;
							baseh = layoutParams.height;

							int[] location = new int[2];
							layGroup.getLocationOnScreen(location);

							margl = layoutParams.leftMargin;
							margt = layoutParams.topMargin;

							if (Type == TYPE_GIF) {
								widthGif = paramsGif.width;
								heighGif = paramsGif.height;
							}
							// As in the picture handler, onClickImage must already be set.
							onClickImage.onClickImage(getPhotoId(), ViewInclude.this);
						}
						break;
						case MotionEvent.ACTION_MOVE: {
							// Direction of the drag from the DOWN point, moved into 0..360.
							float angle = (float) Math.toDegrees(Math.atan2((double) y - basey, (double) x - basex));
							if (angle < 0) {
								angle += 360;
							}
							// drag distance projected onto the view's rotated axis
							int dst = (((int) (Math.sqrt(((x - basex) * (x - basex)) + ((y - basey) * (y - basey)))
								* Math.cos(Math.toRadians(angle - layGroup.getRotation())))));

							// Growth is symmetric: the width grows by 2 * dst and both margins
							// move back by dst, so the centre stays put. Example: basew 200 and
							// dst 30 give width 260 with both margins 30 lower. With 45 px buttons
							// the width must stay at least 45 * 2.15 = 96.75, so dst -52 (width
							// 96) is ignored and the last size remains.
							if (basew + 2 * dst >= btnscl.getLayoutParams().width * 2.15f) {
								// The GIF frame height follows the source aspect ratio, and the
								// inner GIF view is re-fitted with the same two-control inset that
								// loadGif uses.
								if (Type == TYPE_GIF) {
									if (media != null) {
										layoutParams.width = basew + 2 * dst;
										layoutParams.height = layoutParams.width * media.getImages().getDownsizedSmall().getHeight()
											/ media.getImages().getDownsizedSmall().getWidth();
										if (media.getImages().getDownsizedSmall().getWidth() > media.getImages().getDownsizedSmall().getHeight()) {
											paramsGif.width = layoutParams.width - btnscl.getLayoutParams().width * 2;
											paramsGif.height = paramsGif.width * media.getImages().getDownsizedSmall().getHeight()
												/ media.getImages().getDownsizedSmall().getWidth();
										} else {
											paramsGif.height = layoutParams.height - btnscl.getLayoutParams().width * 2;
											paramsGif.width = paramsGif.height * media.getImages().getDownsizedSmall().getWidth()
												/ media.getImages().getDownsizedSmall().getHeight();
										}
									} else {
										layoutParams.width = basew + 2 * dst;
										layoutParams.height = layoutParams.width * gifDecoder.height()
											/ gifDecoder.width();
										if (gifDecoder.width() > gifDecoder.height()) {
											paramsGif.width = layoutParams.width - btnscl.getLayoutParams().width * 2;
											paramsGif.height = paramsGif.width * gifDecoder.height()
												/ gifDecoder.width();
										} else {
											paramsGif.height = layoutParams.height - btnscl.getLayoutParams().width * 2;
											paramsGif.width = paramsGif.height * gifDecoder.width()
												/ gifDecoder.height();
										}
									}
									gifView.setLayoutParams(paramsGif);
								} else {
									// A still-image sticker is always made square; the bitmap's
									// own aspect ratio is not used here.
									layoutParams.width = basew + 2 * dst;
									layoutParams.height = layoutParams.width;
								}
								layoutParams.leftMargin = margl - dst;
								layoutParams.topMargin = margt - dst;

								layGroup.setLayoutParams(layoutParams);
								// Triggers the sticker's long-click handling on each accepted
								// resize step.
								layGroup.performLongClick();
							}
						}
						break;
					}
				}
				return true;
			}
		});

		// Rotation uses touch coordinates relative to the parent on screen, turning about the
		// sticker centre.
		btnrot.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
				if (freeze) {
					return freeze;
				} else {
					layBg = (RelativeLayout) getParent();
					int[] location = new int[2];
					layBg.getLocationOnScreen(location);
					final int x = ((int) event.getRawX()) - location[0];
					final int y = ((int) event.getRawY()) - location[1];
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							layGroup.invalidate();
							startDegree = layGroup.getRotation();

							// Margins and size are in canvas units, so they are multiplied by
							// scale: leftMargin 100, width 200 and scale 2 give pivx 100 * 2 + 200
							// * 2 / 2 = 400.
							pivx = (int) (layoutParams.leftMargin * scale + (float) getWidth() * scale / 2);
							pivy = (int) (layoutParams.topMargin * scale + (float) getHeight() * scale / 2);

							basex = x - pivx;
							// Y is flipped (pivy - y) so atan2 works with Y pointing up.
							basey = pivy - y;
							onClickImage.onClickImage(getPhotoId(), ViewInclude.this);
							break;

						case MotionEvent.ACTION_MOVE: {

							// The DOWN angle minus the current angle, so a clockwise drag on
							// screen gives a positive value, as setRotation expects. It is
							// truncated to whole degrees and moved into 0..359 before being added
							// to startDegree, so -30.7 becomes -30 and then 330.
							double fAngle = Math.atan2(basey, basex) - Math.atan2(pivy - y, x - pivx);
							fAngle = Math.toDegrees(fAngle);

							int angle = (int) fAngle;
							if (angle < 0) {
								angle += 360;
							}
							layGroup.setRotation((((startDegree + angle) % 360)));
							// The degree label is sized from the sticker width when it first
							// appears: 200 px gives 40 px text and a 4 px shadow.
							if (tvRotation.getVisibility() == View.GONE) {
								tvRotation.setVisibility(View.VISIBLE);
								tvRotation.setTextSize(TypedValue.COMPLEX_UNIT_PX, layGroup.getWidth() / 5f);
								tvRotation.setShadowLayer(layGroup.getWidth() / 50f, 0, 0, Color.BLACK);
							}
							tvRotation.setText((int) layGroup.getRotation() + "\u00b0");

						}
						break;

						case MotionEvent.ACTION_UP:
							// Hides the degree label again on release.
							if (tvRotation.getVisibility() == View.VISIBLE) {
								tvRotation.setVisibility(View.GONE);
							}
							break;
					}
				}
				return true;
			}
		});

		// Clicks the parent before detaching this sticker, then reports its photoId; onDeleteImage
		// must already be set.
		btndel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!freeze) {
					layBg = (RelativeLayout) getParent();
					layBg.performClick();
					layBg.removeView(layGroup);
					onDeleteImage.OnDeleteImage(getPhotoId());
				}
			}
		});

		// Asks for a new picture for this photoId and then selects the sticker, even when frozen;
		// both listeners must already be set.
		btnchangeimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onClickChooseImage.OnClickChooseImage(getPhotoId());
				onClickImage.onClickImage(getPhotoId(), ViewInclude.this);
			}
		});

	}

}
