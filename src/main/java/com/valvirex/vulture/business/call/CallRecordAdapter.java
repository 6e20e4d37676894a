/*
 * Feeds a ListView of recent call records, one row per CallRecordSearchModel, and keeps each row's
 * device type current. Records arrive through the constructor or updateListView and are filtered
 * in place to drop null entries and those with device id 0. A remote device-info request then goes
 * out for each record whose call type is neither 2 nor 3. Replies come back on the main thread as
 * a CallStateEvent with state 6 through the default EventBus, and matching UserDevice results
 * update the stored models and redraw the list. The adapter registers with EventBus when it is
 * built, so onDestroy must be called to unregister it.
 */
package com.valvirex.vulture.business.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.LoggerFactoryXY;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.DateFormat;
import com.valvirex.android.utils.ViewUtils;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.call.utils.CallRecordSearchModel;
import com.valvirex.vulture.event.CallStateEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.obvovik.call.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe : 最近列表Adapter
 */
public class CallRecordAdapter extends BaseAdapter{

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CallRecordAdapter");

    /**
     * Rows shown by the adapter. It starts empty and is then replaced by the filtered list the
     * caller passed in, so the adapter and the caller share the same list object.
     */
    private List<CallRecordSearchModel> list = new ArrayList<CallRecordSearchModel>();

    private Context mContext;

    public CallRecordAdapter(Context context,List<CallRecordSearchModel> listModes) {
        // Registration comes before FiltrationList sends its device-info requests, so replies to
        // those requests can reach onCallStateEvent; it lasts until onDestroy.
        EventBus.getDefault().register(this);
        mContext = context;
        FiltrationList(listModes);
    }
    
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The map argument is not read; only the list is filtered and shown. With a null or empty list
     * the rows already shown stay in place, but the view is still refreshed.
     */
    public void updateListView(List<CallRecordSearchModel> listModes , Map<String , String> map) {
        FiltrationList(listModes);
        notifyDataSetChanged();
    }
    /**
     * Removes bad records from the caller's own list, then adopts that list and requests device
     * types. Null or empty input returns early, leaving the current rows and any pending requests
     * as they are.
     */
    private void FiltrationList(List<CallRecordSearchModel> listModes) {
        if(null == listModes || (listModes != null && listModes.size() == 0)) {
            return;
        }
        // Walks backward so each removal cannot shift entries not yet visited; with size 3,
        // removing index 2 still leaves indices 1 and 0 valid.
        for(int i = listModes.size() - 1 ; i>= 0 ; i --) {
            CallRecordSearchModel model = listModes.get(i);
            if(null == model || model.getDeviceId() == 0) {
                listModes.remove(model);
            }
        }
        list = listModes;
        // Runs after the list is swapped, so the remote lookups and the call-type-3 override apply
        // to the new rows.
        updateDeviceType();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not follow a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        CallRecordSearchModel model = list.get(position);
        // A recycled row reuses the ViewHolder stored in its tag; only a fresh row is inflated and
        // has its child views looked up and cached.
        if(null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.call_record_adapter, null);
            holder.ivCallStatusPic = (ImageView) convertView.findViewById(R.id.call_state);
            holder.ivPicture = (DeviceAvatarView) convertView.findViewById(R.id.user_picture);
            holder.tvDialName = (TextView) convertView.findViewById(R.id.dial_name);
            holder.tvDialTime = (TextView) convertView.findViewById(R.id.dial_time);
            holder.tvDialNumber = (TextView) convertView.findViewById(R.id.dial_number);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A remote URI of type NEMONO always gets the bundled default avatar bitmap. Other rows
        // load the picture URL together with the model's device type.
        if(new RemoteUri(model.getRemoteUrl()).getDeviceType() == DeviceType.NEMONO) {
            Bitmap portraitBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.def_customer_avatar_72);
            holder.ivPicture.setAvatarBitmap(portraitBmp);
        }else{
            holder.ivPicture.setAvatarUrl(model.getUserPictureUrl(),model.getDeviceType());
        }
        
        // keep only the part after the first "-" (e.g. strip a prefix)
        String number = model.getDailNumber();
        // The dash must be past index 0, so a leading dash leaves the number unchanged; "86-12345"
        // becomes "12345" while "-12345" stays as it is.
        if(number != null && !number.isEmpty() && number.indexOf("-")> 0 ) {
            number = number.substring(number.indexOf("-") + 1, number.length());
        }
        int callstate = model.getCallStatus();
        // Status codes map to three looks. 2, 5 and 8 show the dial-in icon, and 1, 4 and 7 show
        // the dial-out icon, both with grey name and number. 3, 6 and 9 show the missed icon with
        // red text. Any other code keeps the icon and colours a recycled row already had.
        switch (callstate) {
            case 2:
                holder.ivCallStatusPic.setImageResource(R.drawable.icon_dialin);
                holder.tvDialName.setTextColor(mContext.getResources().getColor(R.color.nemo_black_70));
                holder.tvDialNumber.setTextColor(mContext.getResources().getColor(R.color.nemo_black_30));
                break;
            case 1:
                holder.ivCallStatusPic.setImageResource(R.drawable.icon_dial_out);
                holder.tvDialName.setTextColor(mContext.getResources().getColor(R.color.nemo_black_70));
                holder.tvDialNumber.setTextColor(mContext.getResources().getColor(R.color.nemo_black_30));
                break;
            case 3:
                holder.ivCallStatusPic.setImageResource(R.drawable.icon_dial_miss);
                holder.tvDialName.setTextColor(mContext.getResources().getColor(R.color.valvirex_red));
                holder.tvDialNumber.setTextColor(mContext.getResources().getColor(R.color.valvirex_red));
                break;
            case 5:
                holder.ivCallStatusPic.setImageResource(R.drawable.icon_dialin);
                holder.tvDialName.setTextColor(mContext.getResources().getColor(R.color.nemo_black_70));
                holder.tvDialNumber.setTextColor(mContext.getResources().getColor(R.color.nemo_black_30));
                break;
            case 4:
                holder.ivCallStatusPic.setImageResource(R.drawable.icon_dial_out);
                holder.tvDialName.setTextColor(mContext.getResources().getColor(R.color.nemo_black_70));
                holder.tvDialNumber.setTextColor(mContext.getResources().getColor(R.color.nemo_black_30));
                break;
            case 6:
                holder.ivCallStatusPic.setImageResource(R.drawable.icon_dial_miss);
                holder.tvDialName.setTextColor(mContext.getResources().getColor(R.color.valvirex_red));
                holder.tvDialNumber.setTextColor(mContext.getResources().getColor(R.color.valvirex_red));
                break;
            case 7:
                holder.ivCallStatusPic.setImageResource(R.drawable.icon_dial_out);
                holder.tvDialName.setTextColor(mContext.getResources().getColor(R.color.nemo_black_70));
                holder.tvDialNumber.setTextColor(mContext.getResources().getColor(R.color.nemo_black_30));
                break;
            case 8:
                holder.ivCallStatusPic.setImageResource(R.drawable.icon_dialin);
                holder.tvDialName.setTextColor(mContext.getResources().getColor(R.color.nemo_black_70));
                holder.tvDialNumber.setTextColor(mContext.getResources().getColor(R.color.nemo_black_30));
                break;
            case 9:
                holder.ivCallStatusPic.setImageResource(R.drawable.icon_dial_miss);
                holder.tvDialName.setTextColor(mContext.getResources().getColor(R.color.valvirex_red));
                holder.tvDialNumber.setTextColor(mContext.getResources().getColor(R.color.valvirex_red));
                break;
            default:
                break;
        }
        // Full calendar dates are compared. An item from today shows its time, an item from the
        // previous calendar day gives "yesterday", and anything older falls to the date format.
        String textDateTime = "";
        if (DateFormat.isToday(model.getStartTime())) {
            // Locale.US keeps digits and month names fixed whatever the device locale, while the
            // pattern itself comes from string resources.
            textDateTime += new SimpleDateFormat(
                    mContext.getResources().getString(R.string.recentcall_time_format),
                    Locale.US).format(new Date(model.getStartTime()));
        } else if (DateFormat.isYesterday(model.getStartTime())) {
            textDateTime += mContext.getResources().getString(R.string.keyevent_yesterday);

        } else {
            textDateTime += new SimpleDateFormat(
                    mContext.getResources().getString(R.string.recentcall_date_format),
                    Locale.US).format(new Date(model.getStartTime()));
        }
        holder.tvDialTime.setText(textDateTime);

        // The search type picks which field is highlighted with the matched keywords, and the
        // other field is shown plainly. An unlisted type leaves the name and number a recycled row
        // already had.
        switch (model.getSearchByType()) {
            case SearchByNull:
                ViewUtils.showText(holder.tvDialName, model.getDisplayName());
                ViewUtils.showText(holder.tvDialNumber, number);
                break;
            case SearchByPhoneNumber:
                ViewUtils.showText(holder.tvDialName, model.getDisplayName());
                ViewUtils.showTextHighlight(holder.tvDialNumber, number, model.getMatchKeywords().toString());
                break;
            case SearchByName:
                ViewUtils.showTextHighlight(holder.tvDialName, model.getDisplayName(), model.getMatchKeywords().toString());
                ViewUtils.showText(holder.tvDialNumber, number);
                break;
            default:
                break;
        }
        return convertView;
    }
    /**
     * Asks the remote service for information on one device, tagged with a call-record update
     * label. A RemoteException is only printed, so that row keeps its current device type.
     */
    private void getRemoteDeviceInfo(long deviceId) {
        try {
            ServiceGetter.get().getRemoteUriInfoNew(String.valueOf(deviceId), false, true, "CA_CALL_RECORD_UPDATE");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Delivered on the main thread, so list changes and notifyDataSetChanged run on the thread
     * that owns the ListView. Only state 6 is handled and its object is cast to Message; other
     * states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event){
        if (event == null) {
            return;
        }
        switch (event.getState()){
            case 6:
                setRemoteUriPicNessage((Message)event.getObject());
                break;

        }
    }
    public void setRemoteUriPicNessage(Message msg) {
        LOGGER.info("==yy======message===>" + msg);
        // Only messages that carry an obj and whose arg1 is 4321 go on. A UserDevice payload
        // updates the rows with its id, while a UserProfile payload changes nothing.
        if(null == msg || null == msg.obj || msg.arg1 != 4321) {
            return ;
        }
        if(msg.obj instanceof UserProfile) {
            UserProfile contactModel = (UserProfile) msg.obj;

        }else if(msg.obj instanceof UserDevice) {
            UserDevice contactModel = (UserDevice) msg.obj;
            LOGGER.info("==yy======message===>" + contactModel.getDisplayName() + " getDeviceType: "+contactModel.getDeviceType());
            // Every row with a matching device id gets the new type.
            for(CallRecordSearchModel model : list ) {
                if(model.getDeviceId() == contactModel.getId()) {
                    model.setDeviceType(contactModel.getDeviceType());
                    // The list is redrawn once per matching row, so several rows with the same
                    // device id trigger several refreshes.
                    notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Call type 3 is set to device type 3 at once with no lookup, and call type 2 is skipped.
     * Every other call type sends one remote request per row, so a device id that appears twice is
     * requested twice.
     */
    private void updateDeviceType() {
        for(CallRecordSearchModel model : list ) {
            if (model.getCallType() == 3) {
                model.setDeviceType(3);
            } else if(model.getCallType() != 2) {
                getRemoteDeviceInfo(model.getDeviceId());
            }
        }
    }
    /**
     * Cached child views of one row, kept as the row view's tag so getView avoids repeated
     * lookups.
     */
    private static final class ViewHolder {
        ImageView ivCallStatusPic;
        DeviceAvatarView ivPicture;
        TextView tvDialName,tvDialTime, tvDialNumber;
    }
}
