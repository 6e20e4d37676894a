/*
 * Binds a list of monitored devices to list rows, each showing a blurred avatar background, a
 * connection-state overlay, a slide-to-talk bar and a horizontal strip of recorded event
 * thumbnails. getView inflates or reuses a row, caches its child views in a DeviceHolder and
 * refreshes the holder's flags. The holder then picks a ViewState from the device presence and
 * sets overlay visibility from it. Row controls forward clicks to a MonitorDeviceListener, which
 * also receives the holder at the end of each getView; the event strip is built only while a
 * listener is set.
 */
package com.valvirex.vulture.business.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.http.HttpConnector;
import android.log.L;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.model.MonitorDeviceListModel;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.Formatter;
import com.valvirex.vulture.business.call.view.SliderRelativeLayout;
import com.valvirex.vulture.business.call.view.svc.OpenGLTextureView;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.BaseUtils;
import app.call2.BlurTask;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.valvirex.vulture.utils.imagecache.SimpleImageLoaderCallback;
import com.valvirex.vulture.view.SmallBallLoadingView;
import com.obvovik.call.R;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows are positional: item ids equal positions, and every click handler reads list.get(position)
 * when the click happens, so it sees whatever model sits at that index after a list change.
 */
public class MonitorDeviceListAdapter extends BaseAdapter{

	/**
	 * Receives row actions; while null, clicks are ignored and getView skips building the event
	 * strip.
	 */
	private MonitorDeviceListener monitorListener;
	private Context mContext;
	/**
	 * The list is held by reference, and deleteItemByDeviceId and updateNemoAvatar change it in
	 * place, so the caller's list changes with it.
	 */
	private List<MonitorDeviceListModel> list = null;
	public ImageLoader imageLoader;
	/**
	 * Compared with each manual event's author in addKeyEvent to label the user's own recordings;
	 * it stays -1 until setUserId is called.
	 */
	private long userId = -1l;
	private final int defaultPicture = R.drawable.bg_cell_state_small;

	/**
	 * Fade animations for the horizontal-mode icon, toggled by tapping the video: showing takes
	 * 150 ms, hiding takes 300 ms.
	 */
	private AlphaAnimation mAlphShowaAnimation = null;
	private AlphaAnimation mAlphHideAnimation = null;
	SimpleDateFormat simpleDateFormatHHmm = null;
	/**
	 * Fallback for event labels when Formatter.formatTimestamp returns null; its pattern is read
	 * from a string resource and formatted with Locale.US.
	 */
	SimpleDateFormat dateOnlyFormat = null;

	/**
	 * Values of KeyNemoEvent.getType(): getView adds only REC_TYPE_AUTO events to the strip, and
	 * addKeyEvent picks the label text by type.
	 */
	static final int REC_TYPE_MANUAL = 0;
	static final int REC_TYPE_AUTO = 1;

	/**
	 * Values of KeyNemoEvent.getState(); an event still in REC_STATE_UPLOADING gets the processing
	 * overlay in addKeyEvent.
	 */
	static final int REC_STATE_UPLOADING = 0;
	static final int REC_STATE_UPLOADED = 1;

	/**
	 * The context must already have resources, because the date pattern is read from strings here;
	 * a null list is allowed and getCount reports it as zero rows.
	 */
	public MonitorDeviceListAdapter(Context context,
			List<MonitorDeviceListModel> list) {
		mContext = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		simpleDateFormatHHmm = new SimpleDateFormat("HH:mm", Locale.US);

		dateOnlyFormat = new SimpleDateFormat(mContext.getString(R.string.vod_file_dateonly_format), Locale.US);

		initAnimations();
	}

	/**
	 * Swaps in a new list by reference and redraws; passing null empties the view.
	 */
	public void updateListView(List<MonitorDeviceListModel> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	private void initAnimations() {
		mAlphShowaAnimation = new AlphaAnimation(0.0f, 1.0f);
		mAlphShowaAnimation.setDuration(150);
		mAlphHideAnimation = new AlphaAnimation(1.0f, 0.0f);
		mAlphHideAnimation.setDuration(300);
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getItemId(int position) {
		return position;
	}

	public void setMonitorListener(MonitorDeviceListener listener) {
		monitorListener = listener;
	}

	/**
	 * A null list counts as empty, so the view can be bound before data arrives; getItem and
	 * getView do no such check and rely on positions staying below this count.
	 */
	public int getCount() {
		if(list == null){
			return 0;
		}
		return list.size();
	}

	/**
	 * No null or range check: the list must be set and the position valid.
	 */
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Removes only the first row whose device id matches and returns at once, so the for-each loop
	 * never continues over the list it just changed. An unknown id leaves the list and the view
	 * untouched.
	 */
	public void deleteItemByDeviceId(long deviceId){

		for(MonitorDeviceListModel item : list){
			if(item.getUserDevice().getId() == deviceId){
				list.remove(item);
				notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Reads the observer-auto-mute flag from the device config; a null item or a null config gives
	 * false.
	 */
	private boolean isObserverAutoMute(MonitorDeviceListModel item) {
		if (item != null) {
			Config userDeviceConfig = item.getUserDevice().getConfig();
			if (userDeviceConfig != null) {
				return userDeviceConfig.isObserverAutoMute();
			}
		}
		return false;
	}

	/**
	 * Same lookup as isObserverAutoMute, for the contact-observer-only flag that updateViewByState
	 * uses to disable slide-to-talk.
	 */
	private boolean isObserverOnly(MonitorDeviceListModel item) {
		if (item != null) {
			Config userDeviceConfig = item.getUserDevice().getConfig();
			if (userDeviceConfig != null) {
				return userDeviceConfig.isContactObserverOnly();
			}
		}
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MonitorDeviceListModel item = list.get(position);
		DeviceHolder holder = null;
		View view = null;
		// A new row is inflated without attaching it to the parent, and its looked-up children are
		// stored in a holder kept as the view tag; a recycled row reads that holder back from the
		// tag.
		if (convertView == null) {
			holder =  new DeviceHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.monitor_device_list_adapter, parent, false);
			holder.videoLayoutViewLayout = (RelativeLayout) view.findViewById(R.id.video_view_layout);
			holder.imgBg = (ImageView) view.findViewById(R.id.img_bg);
			holder.imgActionIcon = (ImageView) view.findViewById(R.id.img_action_icon);
			holder.actionControl = view.findViewById(R.id.action_control);
			holder.xiaoYuMutedTip = (LinearLayout) view.findViewById(R.id.xiaoyu_muted_tips_layout);
			holder.imgLoading = (SmallBallLoadingView) view.findViewById(R.id.img_loading);
			holder.imgBlackBg = (ImageView) view.findViewById(R.id.img_black_bg);
			holder.imgState = (ImageView) view.findViewById(R.id.img_state);
			holder.imgConnectFailedBtn = (ImageView) view.findViewById(R.id.image_connect_failed_btn);
			holder.otherObserversLayout = (LinearLayout) view.findViewById(R.id.other_observers_layout);
			holder.imgCircleSetting = (RelativeLayout) view.findViewById(R.id.iv_circle_setting_relativeLayout);
			holder.tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
			holder.tvNemoType = (TextView) view.findViewById(R.id.tv_nemo_type);
			holder.tvState = (TextView) view.findViewById(R.id.tv_state);
			holder.tvConnectFailed = (TextView) view.findViewById(R.id.tv_connect_failed);
			holder.videoView = (OpenGLTextureView) view.findViewById(R.id.video_view);
			holder.scrollLayout = (SliderRelativeLayout) view.findViewById(R.id.scroll_talk_bar);
			holder.scrollHint = (TextView) view.findViewById(R.id.scroll_hint);
			holder.scrollTalkBtn = (ImageButton) view.findViewById(R.id.scroll_talk_btn);
			holder.videoEventScrollView = (LinearLayout) view.findViewById(R.id.videoEventScrollLayout);
			holder.HorizonVideoEventScrollView = (HorizontalScrollView)view.findViewById(R.id.videoEventScrollView);
			holder.autoRecordInfo = (RelativeLayout) view.findViewById(R.id.auto_record_info);
			holder.recordTypeTextView = (TextView) view.findViewById(R.id.record_type);
			holder.recordTypeTitleView = (TextView) view.findViewById(R.id.no_record_title);
			holder.noRecordImageView = (ImageView) view.findViewById(R.id.no_record_image);
			holder.nemoNettoolAdvice = (ImageView) view.findViewById(R.id.nemo_nettool_advice);
			// Both observer flags come from the current item, so both branches set them; a reused
			// holder would otherwise keep the previous device's flags.
			holder.isObserverAutoMute = isObserverAutoMute(item);
			holder.isObserverOnly = isObserverOnly(item);
			view.setTag(holder);
		} else {
			holder = (DeviceHolder) convertView.getTag();
			holder.isObserverAutoMute = isObserverAutoMute(item);
			holder.isObserverOnly = isObserverOnly(item);
			view = convertView;
		}
		// The avatar URL is stored as a tag under the img_bg id. A recycled row can be rebound to
		// another device before the load finishes, so each callback compares that tag with the URL
		// it started for and drops the result when they differ.
		if (!BaseUtils.isEmpty(item.getUserDevice().getAvatar())) {
			final String avatarUrl = item.getUserDevice().getAvatar();
			holder.imgBg.setTag(R.id.img_bg, avatarUrl);
			imageLoader.loadImage(item.getUserDevice().getAvatar(), holder.imgBg, R.drawable.bg_contact_top_gray, new SimpleImageLoaderCallback<ImageView>() {
				@Override
				public void onLoaded(String imageUrl, final ImageView imageView, Bitmap bitmap) {
					// This first check guards the raw bitmap; the blur task runs asynchronously,
					// so the same check repeats in onPostExecute.
					if (!avatarUrl.equals(imageView.getTag(R.id.img_bg))) {
						return;
					}
					// Above API 17 the loaded bitmap goes through BlurTask, built with 20, before
					// display; on older versions the bitmap is shown as loaded.
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
						new BlurTask(mContext,20){
							@Override
							protected void onPostExecute(Bitmap result) {
								if (!avatarUrl.equals(imageView.getTag(R.id.img_bg))) {
									return;
								}
								imageView.setImageBitmap(result);
							}
						}.execute(bitmap);
					}else{
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		} else {
			// Clearing the tag makes any still-pending load for an earlier URL fail its tag check,
			// so it cannot overwrite this placeholder.
			holder.imgBg.setTag(R.id.img_bg, null);
			holder.imgBg.setImageResource(R.drawable.bg_cell_state_small);
		}
		// Privacy must be stored before the state update, because updateViewByState returns early
		// with a privacy message when privacy is off. decideViewState also sets tvState's text as
		// a side effect.
		holder.updatePrivacy(item.getPrivacy());
		holder.updateViewByState(holder.decideViewState(item));
		// Cleared on every bind; nothing in this adapter adds views to it, so filling it is left
		// to onUpdateHolder.
		holder.otherObserversLayout.removeAllViews();
		holder.nemoNettoolAdvice.setVisibility(item.isHaveNettooleAdvice() ? View.VISIBLE : View.GONE);

		// A null nemo type becomes an empty string through toStr and so never matches PUBLIC; the
		// prompt gets two leading spaces to set it apart from the name.
		if (BaseUtils.toStr(item.getUserDevice().getConfig().getNemoType(), "").equals((Config.NemoType.PUBLIC.getType()))) {
			holder.tvNemoType.setText("  " + mContext.getResources().getString(R.string.public_nemo_prompt));
			holder.tvNemoType.setVisibility(View.VISIBLE);
		} else {
			holder.tvNemoType.setVisibility(View.GONE);
		}
		holder.tvUserName.setText(item.getUserDevice().getDisplayName());
		// The icon view and the privacy flag are copied into finals for the click handlers.
		// Privacy keeps its bind-time value, so a later updatePrivacy call does not change what a
		// video tap does.
		final ImageView imgActionHMode = holder.imgActionIcon;
		final boolean privacy = holder.privacy;
		imgActionHMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (monitorListener != null) {
					monitorListener.onHorizontalMode(list.get(position));
				}
			}
		});

		holder.actionControl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (monitorListener != null) {
					monitorListener.onAskControl(list.get(position));
				}
			}
		});

		holder.autoRecordInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (monitorListener != null) {
					monitorListener.onAutoRecordInfo(list.get(position));
				}
			}
		});
		// Tapping the video fades the horizontal-mode icon out when it is visible; otherwise it
		// fades the icon in only if privacy was on. With privacy off, a tap on a hidden icon does
		// nothing.
		holder.videoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imgActionHMode.getVisibility() == View.VISIBLE) {
					imgActionHMode.startAnimation(mAlphHideAnimation);
					imgActionHMode.setVisibility(View.INVISIBLE);
				}else if(privacy){
					imgActionHMode.startAnimation(mAlphShowaAnimation);
					imgActionHMode.setVisibility(View.VISIBLE);
				}
			}

		});

		holder.imgConnectFailedBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (monitorListener != null) {
					monitorListener.onReconnect();
				}
			}
		});

		holder.videoLayoutViewLayout.setVisibility(View.VISIBLE);
		// The slider is reset on each bind so a recycled row starts at rest rather than where the
		// previous row's drag left it.
		holder.scrollLayout.resetPosition();
		
		holder.scrollLayout.setEnabled(true);
		
		// A completed slide passes the slider itself to onScrollToTalk, together with the model
		// now at this position.
		holder.scrollLayout.setOnTriggerListener(new SliderRelativeLayout.OnTriggerListener() {
			@Override
			public void onTrigger(SliderRelativeLayout view) {
				if (monitorListener != null) {
					monitorListener.onScrollToTalk(view, list.get(position));
				}
			}

		});

		holder.imgCircleSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (monitorListener != null) {
					monitorListener.onCircleSetting(list.get(position));
				}
			}
		});
		// The key-event strip is built only when a listener exists, since tile taps have nowhere
		// else to go.
		if (monitorListener != null) {
			List<KeyNemoEvent> eventList = item.getEventList();

			// The limit on events to scan comes from the auto-record config string. It must split
			// on "/" into exactly two parts, and the first part is parsed as an int: "5/30" gives
			// 5. A missing config, a different part count or a non-number leaves -1.
			int keyEventNumber = -1;
			if(item.getUserDevice() != null){
				if(item.getUserDevice().getConfig() != null){
					String autoRecord = item.getUserDevice().getConfig().getAutoRecord();
					if(autoRecord != null){
						String[] split = autoRecord.split("/");
						L.i("sidney: monitorListener getView, split item=" + split);
						if (split != null && split.length == 2) {
							try {
								keyEventNumber = Integer.parseInt(split[0]);
							} catch (NumberFormatException e) {
								L.i("NumberFormatException:", e);
							}

						}
					}
				}
			}
			// A zero, negative or unparsed limit falls back to 10.
			if(keyEventNumber <= 0){
				keyEventNumber = 10;
			}
			// Old tiles are removed first because a recycled row still holds the previous device's
			// strip and addKeyEvent only appends.
			holder.videoEventScrollView.removeAllViews();
			if (eventList != null && eventList.size() > 0) {
				int eventNum = 0;
				// Any non-null auto-record mode other than OFF (compared ignoring case) shows the
				// thumbnail strip, and only when privacy is on. OFF, a null mode or an empty event
				// list lead instead to the placeholder panel from addOneEmptyEvent.
				if(item.getUserDevice().getConfig().getEnableAutoRecord() != null
						&& !item.getUserDevice().getConfig().getEnableAutoRecord()
								.equalsIgnoreCase(Config.EnableAutoRecordType.OFF.getType())){
					if (holder.privacy) {
						holder.videoEventScrollView.setVisibility(View.VISIBLE);
						holder.HorizonVideoEventScrollView.setVisibility(View.VISIBLE);
					}else{
						holder.videoEventScrollView.setVisibility(View.GONE);
						holder.HorizonVideoEventScrollView.setVisibility(View.GONE);
					}
					holder.autoRecordInfo.setVisibility(View.GONE);
					// the limit counts every event in the list, not only the ones shown
					for (KeyNemoEvent event : eventList) {
						// isFirst is true for the first event that passes this filter and is
						// shown in the strip.
						if (event.getDevice() == item.getUserDevice().getId() && event.getType() == REC_TYPE_AUTO) {
							addKeyEvent(holder, event, holder.videoEventScrollView.getChildCount() == 0, item.getUserDevice().getConfig());
						}
						// The count is checked after it is incremented, so one more event than the
						// limit is scanned: with the default of 10, the loop stops after the 11th
						// event.
						eventNum++;
						if (eventNum > keyEventNumber) {
							break;
						}
					}
				}else{
					// Placeholder when recording is off: with privacy on, addOneEmptyEvent fills
					// and shows the auto-record info panel.
					if(holder.privacy){
						addOneEmptyEvent(holder, true, item.getUserDevice().getConfig());
					}else{
						holder.videoEventScrollView.setVisibility(View.GONE);
						holder.HorizonVideoEventScrollView.setVisibility(View.GONE);
						holder.autoRecordInfo.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if(holder.privacy){
					addOneEmptyEvent(holder, true, item.getUserDevice().getConfig());
				}else{
					holder.videoEventScrollView.setVisibility(View.GONE);
					holder.HorizonVideoEventScrollView.setVisibility(View.GONE);
					holder.autoRecordInfo.setVisibility(View.VISIBLE);
				}
			}
			// This runs after every branch above, so with privacy off the info panel ends hidden
			// whatever those branches set.
			if (!holder.privacy) {
				holder.autoRecordInfo.setVisibility(View.GONE);
			}
		}
		// Called last so that the listener's changes to the holder are not overwritten by this
		// method's own binding.
		if (monitorListener != null) {
			monitorListener.onUpdateHolder(holder, item);
		}
		return view;
	}

	/**
	 * Fills the auto-record info panel in place of thumbnails. It does nothing when config is null
	 * or its auto-record mode is empty; otherwise it hides the strip, shows the panel, and picks
	 * the title and icon by mode, ignoring case.
	 */
	private void addOneEmptyEvent(DeviceHolder holder, boolean isFirst, Config config) {
		if(config != null && !TextUtils.isEmpty(config.getEnableAutoRecord())){
			holder.videoEventScrollView.setVisibility(View.GONE);
			holder.HorizonVideoEventScrollView.setVisibility(View.GONE);
			// OFF and ALL both hide the icon and the type line; OFF titles the panel with the off
			// text, ALL with the no-record text. Any other mode shows the icon, the no-record
			// title and the type line.
			if(config.getEnableAutoRecord().equalsIgnoreCase(Config.EnableAutoRecordType.OFF.getType())){
				holder.noRecordImageView.setVisibility(View.GONE);
				holder.recordTypeTextView.setVisibility(View.GONE);
				holder.recordTypeTitleView.setText(R.string.keyevent_auto_record_off_text);
			}else if(config.getEnableAutoRecord().equalsIgnoreCase(Config.EnableAutoRecordType.ALL.getType())){
				holder.noRecordImageView.setVisibility(View.GONE);
				holder.recordTypeTitleView.setText(R.string.no_record);
				holder.recordTypeTextView.setVisibility(View.GONE);
			}else{
				holder.noRecordImageView.setVisibility(View.VISIBLE);
				holder.recordTypeTitleView.setText(R.string.no_record);
				holder.recordTypeTextView.setVisibility(View.VISIBLE);
			}
			holder.autoRecordInfo.setVisibility(View.VISIBLE);
			// The type line is always filled, even in the modes that hide it above, from the
			// record_type format and the mode's display text.
			holder.recordTypeTextView.setText(mContext.getResources().getString(R.string.record_type,
					getEnableAutoRecordText(config)));
		}
	}

	/**
	 * Maps the config's auto-record mode, ignoring case, to its display string. A null config, an
	 * empty mode, or any value other than ALL, ONLY_CHILDREN and OFF gives an empty string.
	 */
	private String getEnableAutoRecordText(Config config) {
		if(config == null){
			return "";
		}
		String autoRecordType = config.getEnableAutoRecord();
		String autoRecordTypeString = "";
		if(!TextUtils.isEmpty(autoRecordType)){
			if(autoRecordType.equalsIgnoreCase(Config.EnableAutoRecordType.ALL.getType())){
				autoRecordTypeString = mContext.getResources().getString(R.string.keyevent_auto_record_all_text);
			}else if(autoRecordType.equalsIgnoreCase(Config.EnableAutoRecordType.ONLY_CHILDREN.getType())){
				autoRecordTypeString = mContext.getResources().getString(R.string.keyevent_auto_record_only_children_text);
			}else if(autoRecordType.equalsIgnoreCase(Config.EnableAutoRecordType.OFF.getType())){
				autoRecordTypeString = mContext.getResources().getString(R.string.keyevent_auto_record_off_text);
			}
		}
		return autoRecordTypeString;
	}

	/**
	 * Appends one thumbnail tile to the row's strip. The tile is a fixed-size RelativeLayout
	 * holding, from back to front, a dim layer, the thumbnail, an optional processing overlay and
	 * a corner label. It sits inside a weighted wrapper that carries the spacing between tiles.
	 */
	@SuppressLint("ResourceAsColor")
	private void addKeyEvent(DeviceHolder holder, KeyNemoEvent keyEvent, boolean isFirst, Config config) {
		// Sizes scale with the screen width while keeping a 186:116 aspect. On a 1080 px wide
		// screen, margin is 27, itemW is 313 (1080*186/640 = 313.875, truncated) and itemH is 195
		// (313*116/186 = 195.1).
		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		int margin = width / 40;
		int itemW = width * 186 / 640;
		int itemH = itemW * 116 / 186;

		// The strip's params are replaced with wrap-content FrameLayout params for every tile, so
		// the strip grows to hold all tiles inside its scroll view.
		holder.videoEventScrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView imgView = new ImageView(mContext);
		// The thumbnail is 2 px smaller than the tile and offset 1 px from the top left, leaving a
		// 1 px edge of the layer behind it on every side.
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(itemW - 2, itemH - 2);
		para.setMargins(1, 1, 0, 0);
		imgView.setLayoutParams(para);
		imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// With a thumbnail, the image URL is built from it and the event id and signed before
		// loading, with defaultPicture as the placeholder; without one, the default drawable is
		// set as the background.
		if (keyEvent.getThumbnail() != null) {
			URI uri = HttpConnector.signUri(Uris.getVodThumbnail(keyEvent.getThumbnail(), keyEvent.getId()), null);
			imageLoader.loadImage(uri.toString(), imgView, defaultPicture);
		} else {
			imgView.setBackgroundResource(defaultPicture);
		}

		// The click handler reads the event back from the view tag and passes it on with the
		// config captured for this tile.
		imgView.setTag(keyEvent);
		imgView.setClickable(true);
		imgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyNemoEvent keyNemoEvent = (KeyNemoEvent) v.getTag();
				if (monitorListener != null) {
					monitorListener.onPlayKeyEvent(keyNemoEvent, config);
				}
			}
		});
		// A black view at 15% alpha, added before the image so that it sits behind it.
		View zhezhaoView = new View(mContext);
		zhezhaoView.setBackgroundColor(Color.BLACK);
		zhezhaoView.setAlpha(0.15f);
		RelativeLayout imgViewParent = new RelativeLayout(mContext);
		// Weight 1 inside the horizontal strip, sized itemW by itemH.
		LinearLayout.LayoutParams parentPara = new LinearLayout.LayoutParams(itemW, itemH, 1);
		imgViewParent.setLayoutParams(parentPara);
		imgViewParent.addView(zhezhaoView);
		imgViewParent.addView(imgView);

		// REC_STATE_UPLOADING adds a 40% dark overlay and a "processing" text.
		// The text uses a fixed 200x100 px box offset from the centre: with itemW 313 and itemH
		// 195, the margins are 101 and 74.
		if(keyEvent.getState() == REC_STATE_UPLOADING){
		    View zhezhaoViewProcess = new View(mContext);
		    zhezhaoViewProcess.setBackgroundColor(mContext.getResources().getColor(R.color.nemo_black_40));
		    imgViewParent.addView(zhezhaoViewProcess);
		    TextView tvShowProcess = new TextView(mContext);
		    RelativeLayout.LayoutParams paraTV = new RelativeLayout.LayoutParams(200 , 100);
		    paraTV.setMargins(itemW / 2 - 55, itemH / 2 - 23, 0, 0);
		    tvShowProcess.setLayoutParams(paraTV);
		    tvShowProcess.setTextColor(Color.WHITE);
		    tvShowProcess.setText(mContext.getResources().getString(R.string.vod_list_processing));
	        imgViewParent.addView(tvShowProcess);
        }
		TextView label = new TextView(mContext);

		// The label is a fixed 140 px wide, single-line box in the bottom-right corner with 6 px
		// margins.
		RelativeLayout.LayoutParams txtpara = new RelativeLayout.LayoutParams(140, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtpara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		txtpara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		txtpara.setMargins(0, 0, 6, 6);
		label.setGravity(Gravity.CENTER);
		label.setLayoutParams(txtpara);
		label.setSingleLine();
		label.setTextColor(mContext.getResources().getColor(R.color.valvirex_white));

		// Played events get a 60% black label; unplayed ones use the not-played colour with its
		// background alpha set to 150 out of 255.
		if (keyEvent.isPlayed()) {
			label.setBackgroundColor(mContext.getResources().getColor(R.color.nemo_black_60));
		}else {
			label.setBackgroundColor(mContext.getResources().getColor(R.color.keyevent_listitem_info_notplay));
			label.getBackground().setAlpha(150);
		}
		
		// setTextSize(float) takes scaled pixels, so the label is 10 sp.
		label.setTextSize(10);

		String s;
		// REC_TYPE_MANUAL shows the author name plus a recording suffix, or the "me" text for the
		// current user. If the name is null and the author is not the user, the label stays empty.
		// Other types show the formatted start time, falling back to the date-only format.
		if (keyEvent.getType() == REC_TYPE_MANUAL) {
			s = keyEvent.getAuthor_display_name();
			// For the current user the "me" text replaces the author name, so it applies even when
			// the display name is null.
			if (keyEvent.getAuthor() == userId) {
				s = mContext.getString(R.string.keyevent_me);
			}
			if (s != null) {
				s += mContext.getString(R.string.keyevent_recording);
				label.setText(s);
			}
		} else if (keyEvent.getType() == REC_TYPE_AUTO) {
			long timeStart = keyEvent.getStartTime();
			// isFirst is passed to Formatter.formatTimestamp; a null result falls back to
			// dateOnlyFormat on the same start time.
			s = Formatter.formatTimestamp(mContext, timeStart, isFirst);
			if (s == null) {
				s = dateOnlyFormat.format(new Date(timeStart));
			}
			label.setText(s);
		} else {
			// This branch formats exactly like the auto branch, so any type other than manual gets
			// a time label.
			long timeStart = keyEvent.getStartTime();
			s = Formatter.formatTimestamp(mContext, timeStart, isFirst);
			if (s == null) {
				s = dateOnlyFormat.format(new Date(timeStart));
			}
			label.setText(s);
		}
		// The outer wrapper carries the spacing: the first tile gets margin on both sides and
		// later tiles only on the right, so each gap between tiles is one margin wide.
		RelativeLayout imgViewParent2 = new RelativeLayout(mContext);
		LinearLayout.LayoutParams parentPara2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		if (isFirst) {
			parentPara2.setMargins(margin, 0, margin, 0);
		}else {
			parentPara2.setMargins(0, 0, margin, 0);
		}
		imgViewParent2.setLayoutParams(parentPara2);
		imgViewParent.addView(label);
		imgViewParent2.addView(imgViewParent);
		holder.videoEventScrollView.addView(imgViewParent2);
	}

	/**
	 * Returns the live list; changes made through it show after the next notifyDataSetChanged.
	 */
	public List<MonitorDeviceListModel> getCurrentDataList(){
		return list;
	}

	/**
	 * Sets the avatar on every model whose device id matches, without calling
	 * notifyDataSetChanged; the new image appears when the rows are next bound.
	 */
	public void updateNemoAvatar(long deviceId, String imgUrl) {
		for (int i = 0; i < list.size(); i++) {
			UserDevice userDevice = list.get(i).getUserDevice();
			if (userDevice.getId() == deviceId) {
				userDevice.setAvatar(imgUrl);
			}
		}
	}

	/**
	 * States shown by updateViewByState; decideViewState returns only DEFAULT and six
	 * presence-based values from this set.
	 */
	public enum ViewState {
		DEFAULT, LOADING, ON_STATE_0FFLINE, ON_STATE_DND, CONNECT_FAILED, PEAR_NOT_FOUND, BUSY, EXPIRED, ENTERPRISE_MODE, LOCAL_RECORDING, CONNECT_MANUAL, CONNECTED
	}

	/**
	 * Caches one row's child views together with the flags that decide how they are shown. Its
	 * fields are public, so a MonitorDeviceListener can drive the row through onUpdateHolder, for
	 * example by passing a new ViewState to updateViewByState.
	 */
	public static final class DeviceHolder {

		public RelativeLayout videoLayoutViewLayout;
		public ImageView imgBg;
		public ImageView imgActionIcon;
		public View actionControl;
		public LinearLayout xiaoYuMutedTip;
		public SmallBallLoadingView imgLoading;
		public ImageView imgBlackBg;
		public ImageView imgState;
		public ImageView imgConnectFailedBtn;
		public LinearLayout otherObserversLayout;
		public RelativeLayout imgCircleSetting;
		public TextView tvUserName;
		public TextView tvNemoType;
		public TextView tvState;
		public TextView tvConnectFailed;
		public com.valvirex.vulture.business.call.view.svc.OpenGLTextureView videoView;
		public SliderRelativeLayout scrollLayout;
		public TextView scrollHint;
		private ImageButton scrollTalkBtn;
		public  LinearLayout videoEventScrollView;
		public HorizontalScrollView HorizonVideoEventScrollView;

		public RelativeLayout autoRecordInfo;
		public TextView recordTypeTextView;
		public TextView recordTypeTitleView;
		public ImageView noRecordImageView;

		public ImageView nemoNettoolAdvice;

		/**
		 * The last state applied while privacy was on; updateViewByState does not store the state
		 * when privacy is off.
		 */
		public ViewState viewState = ViewState.DEFAULT;
		public boolean isObserverAutoMute = false;
		public boolean isObserverOnly = false;
		public boolean privacy = false;
		public boolean enterpriseMode = false;

		/**
		 * True only when enterprise mode is off, privacy is on, and the stored state is neither
		 * offline nor DND.
		 */
		public boolean watchEnable() {
			return !enterpriseMode && privacy &&
					viewState != ViewState.ON_STATE_0FFLINE && viewState != ViewState.ON_STATE_DND;
		}

		/**
		 * Matches presence strings exactly and case-sensitively, setting tvState's text for each
		 * match. Any other presence, including null, returns DEFAULT and leaves tvState's text
		 * unchanged, so a recycled row keeps its previous text.
		 */
		public ViewState decideViewState(MonitorDeviceListModel deviceList){
			if("OFFLINE".equals(deviceList.getUserDevice().getPresence())){
				tvState.setText(R.string.device_state_offline);
				return ViewState.ON_STATE_0FFLINE;
			}else if ("DND".equals(deviceList.getUserDevice().getPresence())){
				tvState.setText(R.string.device_state_dnd);
				return ViewState.ON_STATE_DND;
			}else if ("BUSY".equals(deviceList.getUserDevice().getPresence())){
				tvState.setText(R.string.device_state_busy);
				return ViewState.BUSY;
			}else if ("EXPIRED".equals(deviceList.getUserDevice().getPresence())){
				tvState.setText(R.string.device_state_expired);
				return ViewState.EXPIRED;
			}else if ("ENPERTISE_MODE".equals(deviceList.getUserDevice().getPresence())){
				tvState.setText(R.string.device_state_enterprise_mode);
				return ViewState.ENTERPRISE_MODE;
			}else if ("LOCAL_RECORDING".equals(deviceList.getUserDevice().getPresence())){
				tvState.setText(R.string.device_state_local_recording);
				return ViewState.LOCAL_RECORDING;
			}else {
				return ViewState.DEFAULT;
			}
		}


		public void updatePrivacy(boolean privacy) {
			this.privacy = privacy;
		}

		public void updateEnterpriseMode(boolean enterpriseMode) {
			this.enterpriseMode = enterpriseMode;
		}
		/**
		 * Sets every overlay view from privacy, the two observer flags and the given state.
		 */
		public void updateViewByState(ViewState viewState) {
			// Privacy off overrides every state: only the background and a centred 14 sp privacy
			// message remain. The event strip and info panel are hidden, the spinner is stopped,
			// and the stored viewState is left as it was.
			if(!privacy){
				imgBg.setVisibility(View.VISIBLE);
				tvConnectFailed.setVisibility(View.VISIBLE);
				tvConnectFailed.setText(R.string.device_state_privacy);  
				tvConnectFailed.setTextSize(14f);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				tvConnectFailed.setLayoutParams(params);
				HorizonVideoEventScrollView.setVisibility(View.GONE);
				autoRecordInfo.setVisibility(View.GONE);

				imgLoading.setVisibility(View.GONE);
				imgLoading.stopLoading();
				imgConnectFailedBtn.setVisibility(View.GONE);
				imgActionIcon.setVisibility(View.GONE);
				xiaoYuMutedTip.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				return;
			}
			this.viewState = viewState;
			// The background shows for every state except ENTERPRISE_MODE and CONNECTED.
			imgBg.setVisibility((viewState == ViewState.DEFAULT || viewState == ViewState.LOADING || viewState == ViewState.BUSY ||
					viewState == ViewState.EXPIRED ||viewState == ViewState.ON_STATE_0FFLINE
					|| viewState == ViewState.LOCAL_RECORDING|| viewState == ViewState.ON_STATE_DND
					|| viewState == ViewState.CONNECT_FAILED
					|| viewState == ViewState.PEAR_NOT_FOUND|| viewState == ViewState.CONNECT_MANUAL) ? View.VISIBLE : View.GONE);
			// Only CONNECTED shows the action icon and the video; the muted tip also needs
			// isObserverAutoMute.
			imgActionIcon.setVisibility((viewState == ViewState.CONNECTED) ? View.VISIBLE : View.GONE);
			xiaoYuMutedTip.setVisibility((viewState == ViewState.CONNECTED) && isObserverAutoMute ? View.VISIBLE : View.GONE);
			if (isObserverOnly) {
				scrollLayout.setEnabled(false);
				// mutate() gives this button its own drawable state, so the alpha of 50 or 250 out
				// of 255 does not spread to other views sharing the drawable.
				scrollTalkBtn.getBackground().mutate().setAlpha(50);
				scrollHint.setText(R.string.forbidden_video_call_from_xiaoyu);
			} else {
				scrollTalkBtn.getBackground().mutate().setAlpha(250);
				scrollLayout.setEnabled(true);
				scrollHint.setText(R.string.scroll_to_talk);
			}
			// The loading animation is started or stopped together with its visibility, so a
			// hidden spinner never keeps running.
			imgLoading.setVisibility(viewState == ViewState.LOADING ? View.VISIBLE : View.GONE);
			if (viewState == ViewState.LOADING) {
				imgLoading.startLoading();
			} else {
				imgLoading.stopLoading();
			}
			// The black backdrop, the reconnect button and the status text share one set of
			// states: DEFAULT, BUSY, EXPIRED, CONNECT_FAILED, PEAR_NOT_FOUND, LOCAL_RECORDING,
			// ON_STATE_DND and CONNECT_MANUAL. LOADING, ON_STATE_0FFLINE, ENTERPRISE_MODE and
			// CONNECTED hide all three.
			imgBlackBg.setVisibility((viewState == ViewState.DEFAULT || viewState == ViewState.BUSY||viewState == ViewState.EXPIRED
					||viewState == ViewState.CONNECT_FAILED||viewState == ViewState.PEAR_NOT_FOUND
					|| viewState == ViewState.LOCAL_RECORDING|| viewState == ViewState.ON_STATE_DND
					|| viewState == ViewState.CONNECT_MANUAL)? View.VISIBLE : View.GONE);
			imgConnectFailedBtn.setVisibility((viewState == ViewState.DEFAULT || viewState == ViewState.BUSY||viewState == ViewState.EXPIRED
					||viewState == ViewState.CONNECT_FAILED||viewState == ViewState.PEAR_NOT_FOUND
					|| viewState == ViewState.LOCAL_RECORDING|| viewState == ViewState.ON_STATE_DND
					|| viewState == ViewState.CONNECT_MANUAL) ? View.VISIBLE : View.GONE);
			tvConnectFailed.setVisibility((viewState == ViewState.DEFAULT || viewState == ViewState.BUSY||viewState == ViewState.EXPIRED
					|| viewState == ViewState.CONNECT_FAILED||viewState == ViewState.PEAR_NOT_FOUND
					|| viewState == ViewState.LOCAL_RECORDING|| viewState == ViewState.ON_STATE_DND
					|| viewState == ViewState.CONNECT_MANUAL)? View.VISIBLE : View.GONE);
			// Each state branch sets its own text and places the status text, centred and at 12
			// sp, below the reconnect button with a 10 px top margin. New params are built each
			// time because a privacy-off bind replaced them with plain centring. Texts set for
			// ON_STATE_0FFLINE and ENTERPRISE_MODE stay while the rule above keeps the view
			// hidden.
			if (viewState == ViewState.CONNECT_FAILED) {
				tvConnectFailed.setText(R.string.device_state_connect_failed);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.BELOW, imgConnectFailedBtn.getId());
				params.topMargin = 10;
				tvConnectFailed.setLayoutParams(params);
				tvConnectFailed.setTextSize(12f);
			} else if (viewState == ViewState.ON_STATE_0FFLINE) {
				tvConnectFailed.setText(R.string.device_state_offline);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.BELOW, imgConnectFailedBtn.getId());
				params.topMargin = 10;
				tvConnectFailed.setLayoutParams(params);
				tvConnectFailed.setTextSize(12f);
			} else if (viewState == ViewState.ON_STATE_DND) {
				tvConnectFailed.setText(R.string.device_state_dnd);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.BELOW, imgConnectFailedBtn.getId());
				params.topMargin = 10;
				tvConnectFailed.setLayoutParams(params);
				tvConnectFailed.setTextSize(12f);
			} else if (viewState == ViewState.PEAR_NOT_FOUND) {
				tvConnectFailed.setText(R.string.device_state_peer_not_found);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.BELOW, imgConnectFailedBtn.getId());
				params.topMargin = 10;
				tvConnectFailed.setLayoutParams(params);
				tvConnectFailed.setTextSize(12f);
			}else if(viewState == ViewState.CONNECT_MANUAL) {
				tvConnectFailed.setText(R.string.device_state_connect_by_manual);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.BELOW, imgConnectFailedBtn.getId());
				params.topMargin = 10;
				tvConnectFailed.setLayoutParams(params);
				tvConnectFailed.setTextSize(12f);

			}else if (viewState != ViewState.CONNECT_MANUAL && viewState == ViewState.DEFAULT) {
				tvConnectFailed.setText(R.string.device_state_connect_by_manual);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.BELOW, imgConnectFailedBtn.getId());
				params.topMargin = 10;
				tvConnectFailed.setLayoutParams(params);
				tvConnectFailed.setTextSize(12f);
			}else if (viewState == ViewState.BUSY) {
				tvConnectFailed.setText(R.string.device_state_busy);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.BELOW, imgConnectFailedBtn.getId());
				params.topMargin = 10;
				tvConnectFailed.setLayoutParams(params);
				tvConnectFailed.setTextSize(12f);
			}else if (viewState == ViewState.EXPIRED) {

				tvConnectFailed.setText(R.string.device_state_expired);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.BELOW, imgConnectFailedBtn.getId());
				params.topMargin = 10;
				tvConnectFailed.setLayoutParams(params);
				tvConnectFailed.setTextSize(12f);
			}else if (viewState == ViewState.ENTERPRISE_MODE) {
				tvConnectFailed.setText(R.string.device_state_enterprise_mode);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.BELOW, imgConnectFailedBtn.getId());
				params.topMargin = 10;
				tvConnectFailed.setLayoutParams(params);
				tvConnectFailed.setTextSize(12f);
			}else if (viewState == ViewState.LOCAL_RECORDING) {
				tvConnectFailed.setText(R.string.device_state_local_recording);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params.addRule(RelativeLayout.BELOW, imgConnectFailedBtn.getId());
				params.topMargin = 10;
				tvConnectFailed.setLayoutParams(params);
				tvConnectFailed.setTextSize(12f);
			}
			videoView.setVisibility(viewState == ViewState.CONNECTED ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Callbacks for row actions. All of them run from click or slide handlers except
	 * onUpdateHolder, which getView calls after binding each row.
	 */
	public interface MonitorDeviceListener {
		public void onHorizontalMode(MonitorDeviceListModel deviceList);

		public void onAskControl(MonitorDeviceListModel deviceList);

		public void onReconnect();

		public void onScrollToTalk(SliderRelativeLayout view,
				MonitorDeviceListModel deviceItem);

		/**
		 * Receives the event read from the tapped tile's tag and the config of the device whose
		 * strip holds that tile.
		 */
		public void onPlayKeyEvent(KeyNemoEvent keyNemoEvent, Config config);

		public void onAutoRecordInfo(MonitorDeviceListModel deviceItem);

		// will be called at getView for view cache issue
		public void onUpdateHolder(DeviceHolder holder,
				MonitorDeviceListModel deviceItem);

        public void onCircleSetting(MonitorDeviceListModel deviceList);
	}
}
