/*
 * Shows a horizontal strip of auto-recorded video events for one device, or a placeholder panel
 * when there is nothing to show or privacy hides the view. A caller first hands over the device
 * through setNemoDevice. Attaching registers with EventBus, posts a fetch of the event list, and
 * asks the service to sync when nothing is cached yet. getKeyNemoEvent loads the events, the login
 * user and, on the first call only, the privacy flag from the service, then setVideoEventView
 * rebuilds the strip. Business events received on the main thread trigger reloads, config swaps,
 * privacy changes and permission changes. Taps on the placeholder or the title open help pages and
 * post statistics events.
 */
package com.valvirex.vulture.business.call.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.http.HttpConnector;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NemoCircle;
import com.baidu.duer.superapp.rtc.bean.NotificationContent;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.Formatter;
import com.valvirex.android.utils.IntentUtil;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.obvovik.call.R;

import java.net.URI;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoEventView extends LinearLayout {
	 /**
	  * Shared logger for the info and severe trace messages below.
	  */
	 private static Logger LOGGER = LoggerFactoryXY.getLogger("VideoEventView");

	 private Context context;
	 
	 public ImageLoader imageLoader;
	 private View rootView;
	 
	 
	 /**
	  * Drawable shown while a thumbnail loads and used as background when an event has no
	  * thumbnail.
	  */
	 private final int defaultPicture = R.drawable.bg_cell_state_small;
	 
	 private HorizontalScrollView videoEventScrollView;
	 private LinearLayout videoEventScrollLayout;
	 
	 /**
	  * Last list fetched from the service. It stays null until getKeyNemoEvent succeeds, and both
	  * onAttachedToWindow and setVideoEventView treat null like an empty list.
	  */
	 private List<KeyNemoEvent> vodFiles;
	 
	 private TextView title_record_type;
	 private LinearLayout auto_record_info_no_prohibit;
	 private LinearLayout auto_record_while_prohibit;
	 private RelativeLayout auto_record_info;

	 static final int REC_TYPE_MANUAL = 0;
	 /**
	  * Only events of this type that belong to the current device are drawn in the strip.
	  */
	 static final int REC_TYPE_AUTO = 1;

	 /**
	  * Events whose state equals this value are skipped by addKeyEvent and get no item.
	  */
	 static final int REC_STATE_UPLOADING = 0;

	private UserProfile currentUser;
    /**
     * Read from the service by getKeyNemoEvent and setNoticePrivate; addOneEmptyEvent shows the
     * view when true and hides it when false.
     */
    public boolean privacy = false;
	/**
	 * 是否是第一次
	 */
	public boolean isFirst = true;
    /**
     * Device whose events are shown; most methods return early while it is null.
     */
    private UserDevice mNemoDevice;

    /**
     * Inflates the layout, wires its child views through initRecordView, then keeps the root so
     * setVisibility can mirror visibility onto it.
     */
    public VideoEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inf = LayoutInflater.from(context);
		// A null parent means the root element's own layout parameters from the XML are not
		// applied.
		View rootView = inf.inflate(R.layout.auto_record_layout, null);
		addView(rootView);
		initRecordView(rootView);
		this.rootView = rootView;

	}

    /**
     * 设置当前设备
     * @param nemoDevice
     */
    public void setNemoDevice(UserDevice nemoDevice) {
        // The device is stored before the lookup, so it is set even if the service is missing or
        // the call fails.
        this.mNemoDevice = nemoDevice;
        if (null != mNemoDevice && null != ServiceGetter.get()) {
            try {
                // Attaches the latest config from the service; a null result keeps the device's
                // existing config and a RemoteException is only printed.
                Config deviceConfig = ServiceGetter.get().getUserDeviceConfigById(nemoDevice.getId());
                if (null != deviceConfig) {
                    this.mNemoDevice.setConfig(deviceConfig);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Must be balanced by the unregister in onDetachedFromWindow, because EventBus rejects a
		// second registration of the same subscriber.
		EventBus.getDefault().register(this);

		// The fetch is deferred to a later pass of the UI thread, after attaching has finished.
		post(new Runnable() {
			public void run() {
				getKeyNemoEvent();
			}
		});

        // The posted fetch has not run yet, so this checks the list from an earlier fetch; on the
        // first attach it is null and a sync is always requested.
        if (vodFiles == null || vodFiles.size() == 0){
            syncNemoKeyEvents();
        }

	}
	
	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();

		EventBus.getDefault().unregister(this);

	}

	/**
	 * Takes the shared ImageLoader and wires two click paths: the placeholder leads to
	 * onAutoRecordInfo, and the title posts a statistics event and opens the help page.
	 */
	private void initRecordView(View rootView) {
		imageLoader = ImageLoader.getInstance();
		this.title_record_type = (TextView) rootView.findViewById(R.id.title_record_type);
		this.auto_record_info_no_prohibit = (LinearLayout) rootView.findViewById(R.id.auto_record_info_no_prohibit);
		this.auto_record_while_prohibit = (LinearLayout) rootView.findViewById(R.id.auto_record_while_prohibit);
		this.auto_record_info = (RelativeLayout) rootView.findViewById(R.id.auto_record_info);

		this.videoEventScrollView = (HorizontalScrollView) rootView.findViewById(R.id.videoEventScrollView);
		this.videoEventScrollLayout = (LinearLayout) rootView.findViewById(R.id.videoEventScrollLayout);
		this.auto_record_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAutoRecordInfo();
			}
		});
		this.title_record_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventBus.getDefault().post(new StatEvent("11872", new String[]{"empty_title"}));
				gotoKeyevent_Record_Help();
			}
		});
	}


	public void onAutoRecordInfo() {

		Config config = null;
		if (mNemoDevice != null) {
			config = mNemoDevice.getConfig();
		}

		// A null config or any mode other than OFF opens the help page instead of playing.
		if (config != null && Config.EnableAutoRecordType.OFF.getType().equalsIgnoreCase(config.getEnableAutoRecord())) {
			if (vodFiles != null && vodFiles.size() > 0) {
				EventBus.getDefault().post(new StatIncreaseEvent("app_24_splendid_click_count", 1));

				// Plays the first fetched entry, even though the strip drawing filters entries by
				// device and type.
				onPlayKeyEvent(vodFiles.get(0), mNemoDevice.getConfig());
			} else {
				gotoKeyevent_Record_Help();
				EventBus.getDefault().post(new StatEvent("11872", new String[]{"empty_data_null"}));
			}
		} else {
			gotoKeyevent_Record_Help();
			EventBus.getDefault().post(new StatEvent("11872", new String[]{"empty_data_null"}));
		}

		// Independent of the branch above: counts taps made while auto-recording is enabled. The
		// enter count that follows is posted on every tap.
		if (config != null && config.getEnableAutoRecord() != null && !config.getEnableAutoRecord()
				.equalsIgnoreCase(Config.EnableAutoRecordType.OFF.getType())) {//开启时点击自动录像
			EventBus.getDefault().post(new StatIncreaseEvent("app_24_splendid_entry_count_with_no_vodfile"));
		}
        //自动录像点击
        EventBus.getDefault().post(new StatIncreaseEvent("app_24_splendid_enter"));

	}

	public void onAutoRecordcCondition() {
		// mNemoDevice must already be set, since its id is read without a null check.
		String url = Uris.getAutorecord(mNemoDevice.getId(), 1).toString();
		IntentUtil.loadWebPage(context, url, context.getString(R.string.keyevent_title_text_auto));
	}

	// 进入精彩瞬间说明
	private void gotoKeyevent_Record_Help() {
		// When the service reports an inactive network, a no-network alert is shown and no page
		// opens. A missing service, missing network state or a RemoteException lets the method
		// continue.
		try {
			if (ServiceGetter.get() != null) {
				if (ServiceGetter.get().getNetworkState() != null){
					boolean networkActive = ServiceGetter.get().getNetworkState().isActive();
					if (!networkActive){
						AlertUtil.alertNoNetwork();
						return;
					}
				}
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		if (mNemoDevice == null) {
			return;
		}
		final String apiVer = mNemoDevice.getConfig() != null ? mNemoDevice.getConfig().getEnableAutoRecord() : null;
		// Maps the mode to the page argument: null or OFF gives 2, ONLY_CHILDREN gives 0, and any
		// other value gives 1. For example, a config in ALL mode opens the page with 1.
		int autoRecordType = 2;
		if (apiVer != null && !apiVer.equalsIgnoreCase(Config.EnableAutoRecordType.OFF.getType())) {
			if (apiVer.equalsIgnoreCase(Config.EnableAutoRecordType.ONLY_CHILDREN.getType())) {
				autoRecordType = 0;
			} else {
				autoRecordType = 1;
			}
		}
		final String url = Uris.getNemoConfigHelpPageUrl(mNemoDevice.getId(), autoRecordType).toString();
		IntentUtil.loadWebPage(context, url, context.getString(R.string.keyevent_auto_record_help));
	}



	 public void rxOnUpdateNewkeyevent() {
		LOGGER.info("=======>BS_NEW_KEY_EVENT");
		// Without a device there is nothing to reload.
		if (mNemoDevice == null) {
			return;	
		}
		getKeyNemoEvent();
	}

	 public void notifyNemoConfigChanged(Config config) {
		LOGGER.info("=======>BS_CHANE_NEMO_CONFIG");
		if (mNemoDevice == null) {
			return;
		}
		// Configs for other devices are ignored; a matching one replaces the device config, and
		// the strip is redrawn from the cached list without fetching again. config must not be
		// null.
		if (config.getId() != mNemoDevice.getId()) {
			return;
		}
		mNemoDevice.setConfig(config);
		setVideoEventView();

	}

	/**
	 * Delivered on the main thread, so the handlers can change views directly. Types are matched
	 * as exact, case-sensitive strings, each payload is cast to the type its branch expects, and
	 * unknown types are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBusinessEvent(BusinessEvent event ) {

		if (event == null){
			return;
		}

		if ("bs_private_type_is".equals(event.getType())) {
			setNoticePrivate((NemoCircle) event.getObject());
		} else if ("bs_new_key_event".equals(event.getType())) {
			rxOnUpdateNewkeyevent();
		} else if ("BS_CHANE_NEMO_CONFIG".equals(event.getType())) {
			notifyNemoConfigChanged((Config)event.getObject());
		} else if ("AUTHORITY_RULES_CHANGE".equals(event.getType())){
			authorityChange((NotificationContent)event.getObject());
		}
	}

	 public void setNoticePrivate(NemoCircle circle) {
		
		if (mNemoDevice == null) {
			return;
		}
		try {

			// Privacy is re-read from the service. Hiding needs no reload, while showing also
			// requests a sync.
			privacy = ServiceGetter.get().getPrivacyInDevice(mNemoDevice.getId());
			LOGGER.info("setNoticePrivate privacy = " + privacy);
			if (!privacy) {
				LOGGER.info("===tracer=====11====>gone");
				setVisibility(View.GONE);

			}else {
				LOGGER.info("===tracer======11===>VISIBLE");
				setVisibility(View.VISIBLE);
				syncNemoKeyEvents();
			}

					
				} catch (RemoteException e) {
					e.printStackTrace();
				}	
	}
	 
	// Vod file
	// ===========================================================================

	 public void getKeyNemoEvent() {
		 	
		 LOGGER.info("=====VideoEventView====>" + ServiceGetter.get());
		 
		 // Returns without touching the view until both the service and a device are available.
		 if (ServiceGetter.get() == null || mNemoDevice == null ) {
			return;
		}
		
				try {
					// Replaces the cached list. Privacy is read here only on the first successful
					// call, and later changes arrive through setNoticePrivate.
					vodFiles = ServiceGetter.get().getKeyNemoEvents(mNemoDevice.getId());
					currentUser = ServiceGetter.get().getLoginUser();

					if(isFirst) {
						isFirst = false;
						privacy = ServiceGetter.get().getPrivacyInDevice(mNemoDevice.getId());
					}
					setVideoEventView();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

		
	}


     @Override
	 public void setVisibility(int visibility) {
		 super.setVisibility(visibility);
         // rootView may still be null until the constructor has stored it.
         if(rootView != null) {
             rootView.setVisibility(visibility);
         }
	 }

     @SuppressLint("WrongConstant")
     private void setVideoEventView() {
		 	//解析最多显示的录像条数
	     	int maxVodCount = -1;
			if(mNemoDevice != null && mNemoDevice.getConfig() != null) {
				String autoRecord = mNemoDevice.getConfig().getAutoRecord();
				if(autoRecord != null) {
					// The value must split into exactly two parts, and the first part is the cap.
					// "5/30" gives 5; "abc/30" logs the NumberFormatException and leaves -1; "5"
					// has one part and leaves -1.
					String[] items = autoRecord.split("/");
					L.i("probe: setVideoEventView, split item=" + items);
					if (items != null && items.length == 2) {
						try {
							maxVodCount = Integer.parseInt(items[0]);
						} catch (NumberFormatException e) {
							L.i("NumberFormatException:", e);
						}
				}
				}
			}
		 	// A cap that is unset or not positive falls back to 10, so "0/30" also examines 10
		 	// entries.
		 	int defaultSize = maxVodCount <= 0 ? 10 : maxVodCount;
			if (mNemoDevice != null) {
				// Runs on every redraw, so the privacy flag and title are applied again each time.
				addOneEmptyEvent(mNemoDevice.getConfig());
			}
			if (videoEventScrollLayout != null) {
				// Clearing first keeps repeated redraws from stacking duplicate items.
				videoEventScrollLayout.removeAllViews();//清空调视图进行绘制
			}
			//绘制
			if (videoEventScrollLayout != null && vodFiles != null && vodFiles.size() > 0) {
				videoEventScrollLayout.setVisibility(View.VISIBLE);
				int index = 0;
				int size = vodFiles.size();
				// index counts every entry examined, including those skipped for another device or
				// type, and the loop stops once it reaches defaultSize. isFirst and isLast
				// therefore refer to list positions, not drawn items.
				for (KeyNemoEvent vodFile : vodFiles) {
					if (mNemoDevice != null && vodFile.getDevice() == mNemoDevice.getId() && vodFile.getType() == REC_TYPE_AUTO) {
                        addKeyEvent(vodFile, index == 0, index == size - 1, mNemoDevice.getId());
					}
					index++;
					if(index >= defaultSize) {
						break;
					}
				}
				// The strip can still be empty when every examined entry was filtered out or still
				// uploading, and then the placeholder is shown. The last drawn item may not be the
				// last list entry, so its right connector is hidden here explicitly.
				if (videoEventScrollLayout != null && videoEventScrollLayout.getChildCount() > 0) {
					videoEventScrollLayout.getChildAt(videoEventScrollLayout.getChildCount() - 1).findViewById(R.id.vod_auto_time_right).setVisibility(View.INVISIBLE);
					auto_record_info.setVisibility(View.GONE);
				} else {
					auto_record_info.setVisibility(View.VISIBLE);
					showEmptyAndOffPic();
					if (videoEventScrollLayout != null) {
						videoEventScrollLayout.setVisibility(View.GONE);
					}
				}
				LOGGER.info("======vodFiles=========>" + vodFiles.size() + "==index==>" + index);
	
		} else {
				// Reached for a null or empty list.
				auto_record_info.setVisibility(View.VISIBLE);
				showEmptyAndOffPic();
			if (videoEventScrollLayout != null) {
				videoEventScrollLayout.setVisibility(View.GONE);
			}
		}
	}

	 /**
      * 按隐私设置显示或隐藏，并设置自动录像标题
      * @param config
      */
     private void addOneEmptyEvent(Config config) {
     	LOGGER.info("userDeviceConfig = " + config);
		if (privacy) {
			LOGGER.info("===tracer======22===>VISIBLE");
			setVisibility(View.VISIBLE);

		} else {
			LOGGER.info("===tracer=====22====>gone");
			setVisibility(View.GONE);

		}
		// With a non-empty mode the title is formatted with the mode text; otherwise the plain
		// string resource is used.
		if (config != null && !TextUtils.isEmpty(config.getEnableAutoRecord())) {
			title_record_type.setText(getResources().getString(R.string.title_record_type, getEnableAutoRecordText(config)));
		} else {
			title_record_type.setText(getResources().getString(R.string.title_record_type));
		}
	}

	 /**
      * 获取自动录像标题提示
      * @param config
      * @return
      */
	 private String getEnableAutoRecordText(Config config) {
         // Maps ALL, ONLY_CHILDREN and OFF, compared case-insensitively, to their label strings;
         // an empty or unrecognised mode gives an empty string.
         if (config == null) {
             return "";
         }
		 String str = "";
		 String apiVer = config.getEnableAutoRecord();
		 if (!TextUtils.isEmpty(apiVer)) {
			 if (apiVer.equalsIgnoreCase(Config.EnableAutoRecordType.ALL.getType())) {
				 str = getResources().getString(R.string.keyevent_auto_record_only_all_text);
			 } else if (apiVer.equalsIgnoreCase(Config.EnableAutoRecordType.ONLY_CHILDREN.getType())) {
				 str = getResources().getString(R.string.keyevent_auto_record_only_children_text);
			 } else if (apiVer.equalsIgnoreCase(Config.EnableAutoRecordType.OFF.getType())) {
				 str = getResources().getString(R.string.keyevent_auto_record_off_text);
			 }
		 }
		 return str;
	 }
	 
	 private void showEmptyAndOffPic(){
		 // Changes the panels only when the list is non-null and empty. With OFF the prohibit
		 // panel is shown, and otherwise the info panel is shown. A null list, or a non-empty list
		 // whose entries were all filtered out, leaves both panels as they were.
		 if (auto_record_info_no_prohibit != null && auto_record_while_prohibit != null && mNemoDevice != null && mNemoDevice.getConfig() != null) {

			 if (vodFiles != null && vodFiles.isEmpty()) {
				 String autoType = mNemoDevice.getConfig().getEnableAutoRecord();
				 if (autoType != null) {
					 if (autoType.equalsIgnoreCase(Config.EnableAutoRecordType.OFF.getType())) {
						 auto_record_info_no_prohibit.setVisibility(View.GONE);
						 auto_record_while_prohibit.setVisibility(View.VISIBLE);
					 } else {
						 auto_record_info_no_prohibit.setVisibility(View.VISIBLE);
						 auto_record_while_prohibit.setVisibility(View.GONE);
					 }
				 }
			 }
		 }
	 }

     /**
      * Builds one strip item. isFirst and isLast hide the left and right connectors, the new badge
      * shows until the event is played, and the retention label shows for favourites.
      */
     private void addKeyEvent(KeyNemoEvent vodFile, boolean isFirst, boolean isLast, long deviceId) {
		LOGGER.info("==========vodFile==========>" + vodFile);

		// vod files in uploading state
		if (vodFile.getState() == REC_STATE_UPLOADING) {
			return;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.auto_record_home_item, null);
		
		ImageView thumbnail = (ImageView) view.findViewById(R.id.vod_auto_thumbnail);
		ImageView newImg = (ImageView) view.findViewById(R.id.vod_auto_new);
		TextView rtention = (TextView) view.findViewById(R.id.vod_auto_rtention);
		TextView pastdue = (TextView) view.findViewById(R.id.vod_auto_pastdue);
		View timeLeft = view.findViewById(R.id.vod_auto_time_left);
		TextView time = (TextView) view.findViewById(R.id.vod_auto_time);
		View timeRight = view.findViewById(R.id.vod_auto_time_right);
		
		timeLeft.setVisibility(isFirst ? View.INVISIBLE : View.VISIBLE);
		timeRight.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);

		newImg.setVisibility(vodFile.isPlayed() ? View.GONE : View.VISIBLE);
		rtention.setVisibility(vodFile.isFavority() ? View.VISIBLE : View.GONE);
		
		
		// End time in the units expected by Formatter; zero or a negative value means no time text
		// and no expiry label.
		long date = vodFile.getEndTime();
		
		// The expiry label is shown only for events that are not favourites, have a positive end
		// time, and can reach the service.
		if (!vodFile.isFavority() && date > 0 && ServiceGetter.get() != null) {

			//节点正常时：
			//		1.精彩瞬间未播放，显示【新】
			//		2.精彩瞬间已标记收藏，显示【收藏】
			//		3.精彩瞬间已播放，不显示【新】
			//		4.未标记收藏，显示到期时间
			String pastdueFormat = null;
			Config deviceConfig = null;
			try {
				// The config is fetched again for each item from the service instead of using
				// mNemoDevice's cached config.
				deviceConfig = ServiceGetter.get().getUserDeviceConfigById(deviceId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (deviceConfig == null) {
				pastdue.setVisibility(View.GONE);
			} else {
				pastdueFormat = Formatter.formatAutoPastdue(context, date, deviceConfig);
				pastdue.setText(pastdueFormat);
				// An empty formatted expiry hides the label instead of showing blank text.
				pastdue.setVisibility(TextUtils.isEmpty(pastdueFormat) ? View.GONE : View.VISIBLE);
			}
		} else {
			pastdue.setVisibility(View.GONE);
		}

		if (date > 0) {
			time.setText(Formatter.formatVodAutoTimestamp(context, date));
		} else {
			time.setText("");
		}
		
		if (vodFile.getThumbnail() != null) {
			URI uri = Uris.getVodThumbnail(vodFile.getThumbnail(), vodFile.getId());
			uri = HttpConnector.signUri(uri, null);
			imageLoader.loadImage(uri.toString(), thumbnail, defaultPicture);
		} else {
			thumbnail.setBackgroundResource(defaultPicture);
		}
		
		// The event rides on the tag so the listener reads back the tapped event rather than
		// capturing the loop variable.
		thumbnail.setTag(vodFile);
		thumbnail.setClickable(true);
		thumbnail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KeyNemoEvent vodFile = (KeyNemoEvent) v.getTag();

                onPlayKeyEvent(vodFile, mNemoDevice.getConfig());
                //自动录像点击
                EventBus.getDefault().post(new StatIncreaseEvent("app_24_splendid_enter"));

			}
		});
		// Drawing any item makes the scroll container visible again.
		videoEventScrollView.setVisibility(View.VISIBLE);
		videoEventScrollLayout.addView(view);
	}

	public void onPlayKeyEvent(KeyNemoEvent vodFile, Config config) {

	}

	/**
	 * Applies a permission-rule notice to this device. It finds the manager of the circle whose
	 * nemo matches the device, and stops unless the login user, that manager and a member id equal
	 * to the login user all line up. Only when the login user is the manager do the rules act: a
	 * true rule requests a sync and toggles the placeholder from the cached list, and a false rule
	 * hides it. Rules run in order, so the last one decides visibility.
	 */
	public void authorityChange(NotificationContent contentObject){
			if(contentObject == null){
				return;
			}
			if (mNemoDevice == null) {
				return;
			}
			LOGGER.severe("authorityChange>>>contentObject>" + contentObject);
		 	UserProfile user = null;
			UserProfile manger=null;
			List<NemoCircle> myCircles=null;
			try {
				// A RemoteException leaves user or circles null, and the checks below then return
				// without changes.
				user = ServiceGetter.get().getLoginUser();
				myCircles=ServiceGetter.get().getMyNemoCircles();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			if(myCircles!=null){
				for(NemoCircle circle:myCircles){
					LOGGER.info("circle.getId()="+circle.getId()+">>contentObject.getCircleid()>"+contentObject.getCircleofnemo());
					if(mNemoDevice.getId()==circle.getNemo().getId()){
						manger=circle.getManager();
						break;
					}
				}
			}
			if(user == null||manger==null||contentObject.getMemberId()!=user.getId()){
				return ;
			}

		boolean isAdmin=user.getId()==manger.getId();//是否为管理员
		for(CommunityRules rule:contentObject.getAuthorityRules()){
			if(isAdmin){
			 LOGGER.severe("authorityChange>rule.getAuthValue()="+rule.getAuthValue());
			 if(rule.getAuthValue()){
				 syncNemoKeyEvents();
				 if(vodFiles != null && vodFiles.size() > 0) {
					 auto_record_info.setVisibility(View.GONE);
				 }else {
					 auto_record_info.setVisibility(View.VISIBLE);
					 showEmptyAndOffPic();
				 }
			 }else{
				 auto_record_info.setVisibility(View.GONE);
			 }
			}
		}
	}
	/**
	 * 同步keyNemoEvent
     *
	 */

	public void syncNemoKeyEvents() {
		// No-op when the service is unavailable; a RemoteException is only printed.
		if(ServiceGetter.get() != null){
			try {
				ServiceGetter.get().syncNemoKeyEvents();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
