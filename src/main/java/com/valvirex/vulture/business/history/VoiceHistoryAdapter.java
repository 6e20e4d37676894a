/*
 * Supplies the rows of the voice-history list, ordered oldest first: the first page fills the
 * list, and each later, older page is inserted at the front. Each row shows the time, the duration
 * and the recognized text. It also shows either the two feedback buttons or their already-sent
 * markers, depending on feedbackFlag. Taps go to the CallBack. A feedback tap pushes its row
 * position onto a stack, which the activity's result handlers later pop, and each insertion shifts
 * the saved positions so they still point at the same entities.
 */
package com.valvirex.vulture.business.history;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.log.LoggerFactoryXY;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.utils.DateFormat;
import com.valvirex.vulture.net.model.entity.VoiceHistoryEntity;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.logging.Logger;

public class VoiceHistoryAdapter extends BaseAdapter {
    private List<VoiceHistoryEntity> mDatas;
    private Activity activity;
    private CallBack mCallBack;
    /**
     * Positions of rows whose feedback result is still pending, with the latest tap on top.
     */
    private Stack<Integer> mPositionStack;
    private String mHeadImgUrl;
    private Logger mLogger = LoggerFactoryXY.getLogger("VoiceHistoryAdapter");
    /**
     * Feedback type codes passed to clickFeedBack, which the activity uses to choose the dialog
     * text.
     */
    public static final int HEAR_ERROR = 1;
    public static final int UNDERSTAND_ERROR = 2;

    public VoiceHistoryAdapter(Activity activity, CallBack callBack) {
        this.activity = activity;
        this.mDatas = new ArrayList<>();
        this.mCallBack = callBack;
        this.mPositionStack = new Stack<>();
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public VoiceHistoryEntity getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.voice_history_layout, parent, false);
            holder.bubble = convertView.findViewById(R.id.voice_lyt);
            holder.tvTime = (TextView) convertView.findViewById(R.id.time_tv);
            holder.voiceTime = (TextView) convertView.findViewById(R.id.voice_time);
            holder.imHead = (DeviceAvatarView) convertView.findViewById(R.id.head_imageview);
            holder.voiceImageView = (ImageView) convertView.findViewById(R.id.voice_imageview);
            holder.understand = (TextView) convertView.findViewById(R.id.tv_understand);
            holder.incorrectClicked = (TextView) convertView.findViewById(R.id.tv_incorrect_clicked);
            holder.hearIncorrectClicked = (TextView) convertView.findViewById(R.id.tv_head_incorrect_clicked);
            holder.hearIncorrect = (TextView) convertView.findViewById(R.id.tv_head_incorrect);
            holder.incorrect = (TextView) convertView.findViewById(R.id.tv_incorrect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is a data index; the activity's header row is not part of this list.
        final VoiceHistoryEntity voiceHistoryMessage = mDatas.get(position);
        // A feedbackFlag of 0 shows both feedback buttons; any other value shows the sent markers,
        // and sendFeedBackSucc sets it to 1.
        if (voiceHistoryMessage.feedbackFlag == 0) {
            holder.incorrectClicked.setVisibility(View.GONE);
            holder.hearIncorrectClicked.setVisibility(View.GONE);
            holder.hearIncorrect.setVisibility(View.VISIBLE);
            holder.incorrect.setVisibility(View.VISIBLE);
            holder.hearIncorrect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        // The position is captured when the row is bound and pushed before the
                        // callback opens the dialog.
                        mPositionStack.push(position);
                        mCallBack.clickFeedBack(voiceHistoryMessage.id, HEAR_ERROR, voiceHistoryMessage.textInfo);
                    }
                }
            });
            holder.incorrect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mPositionStack.push(position);
                        mCallBack.clickFeedBack(voiceHistoryMessage.id, UNDERSTAND_ERROR, voiceHistoryMessage.textInfo);
                    }
                }
            });
        } else {
            holder.incorrectClicked.setVisibility(View.VISIBLE);
            holder.hearIncorrectClicked.setVisibility(View.VISIBLE);
            holder.hearIncorrect.setVisibility(View.GONE);
            holder.incorrect.setVisibility(View.GONE);
        }
        holder.bubble.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The old flag is read before being set to true, so the callback can tell a repeat
                // tap on the current clip from a new one.
                boolean isListening = voiceHistoryMessage.isListening;
                voiceHistoryMessage.isListening = true;
                if (mCallBack != null) {
                    mCallBack.clickAudioMessage(voiceHistoryMessage, isListening);
                }
            }
        });
        holder.voiceTime.setText(voiceHistoryMessage.getIntervalString());
        if (voiceHistoryMessage.isListening) {
            holder.voiceImageView.setImageResource(R.drawable.message_voice_read_animation_black);
            final AnimationDrawable frameAnimation = (AnimationDrawable) holder.voiceImageView.getDrawable();
            // The frame animation is started from a posted runnable, after the drawable is
            // attached to the view.
            holder.voiceImageView.post(new Runnable() {
                @Override
                public void run() {
                    frameAnimation.start();
                }
            });
        } else {
            holder.voiceImageView.setImageResource(R.drawable.voice_read_voice_3);
        }
        holder.understand.setText(voiceHistoryMessage.textInfo);
        // An empty URL is still passed, so a recycled view does not keep a previous avatar.
        if (!TextUtils.isEmpty(mHeadImgUrl)) {
            holder.imHead.setAvatarUrl(mHeadImgUrl, 2);
        } else {
            holder.imHead.setAvatarUrl("", 2);
        }
        holder.tvTime.setVisibility(View.VISIBLE);
        holder.tvTime.setText(DateFormat.getTimeDescriptionChatbot(voiceHistoryMessage.userCreateTime));
        return convertView;
    }

    public class ViewHolder {
        private DeviceAvatarView imHead;
        private TextView voiceTime;
        private ImageView voiceImageView;
        private View bubble;
        private TextView tvTime;
        private TextView understand;
        private TextView hearIncorrectClicked;
        private TextView incorrectClicked;
        private TextView hearIncorrect;
        private TextView incorrect;
    }

    public void appendData(List<VoiceHistoryEntity> datas) {
        // The first page is added as is; later pages are older and go in front.
        if (this.mDatas.isEmpty()) {
            this.mDatas.addAll(datas);
        } else {
            this.mDatas.addAll(0, datas);
            // Each saved position moves by the size of the inserted page, e.g. a pending 3 becomes
            // 13 after 10 rows are inserted.
            for (int i = 0; i < mPositionStack.size(); i++) {
                mPositionStack.set(i, mPositionStack.get(i) + datas.size());
            }
        }
        notifyDataSetChanged();
    }

    public long getLastTime() {
        // Returns 0 for an empty list, which the activity treats as "no page yet"; otherwise it
        // returns the oldest row's time.
        if (mDatas.isEmpty()) {
            return 0;
        }
        return mDatas.get(0).userCreateTime;
    }

    public void sendFeedBackSucc() {
        if (!mPositionStack.isEmpty()) {
            // Pops the latest pending position, and the row is updated only if that position is
            // still inside the list.
            int position = mPositionStack.pop();
            if (mDatas != null) {
                if (position >= 0 && position < mDatas.size()) {
                    mDatas.get(position).feedbackFlag = 1;
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void sendFeedBackFailed() {
        if (!mPositionStack.isEmpty()) {
            mPositionStack.pop();
        }
    }

    public void setHeadImg(String headImgUrl) {
        // An empty URL is ignored, so an avatar already shown stays.
        if (!TextUtils.isEmpty(headImgUrl)) {
            this.mHeadImgUrl = headImgUrl;
            notifyDataSetChanged();
        }
    }

    public interface CallBack {
        /**
         * The flag is the row's isListening value from before the tap.
         */
        void clickAudioMessage(VoiceHistoryEntity message, boolean flag);
        void clickFeedBack(long id, int type, String understand);
    }

}
