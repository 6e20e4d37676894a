/*
 * Shows one chat session with a device: it loads message pages from an HTTP API into a list
 * container and sends text, recorded audio and album pictures. MessageFetcher picks the endpoint
 * from the container's current flag. It drops messages already held, turns each one into a typed
 * card with time separator items, and adds the records to `messages`, which stays oldest-first.
 * Outgoing messages appear at once with state 1 and then go to MessageTaskManager: text directly,
 * audio after upload, and pictures after compression and upload, one at a time. A
 * MessageTaskFinishEvent then sets each card to 0 or 2. EventBus events drive retries, auto-play
 * of unread voice clips, picture preview and push-driven reloads, and device read events also
 * trigger reloads. `cacheDir` holds recordings and compressed pictures and is emptied in
 * onDestroy.
 */
package com.baidu.duer.superapp.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import audio.AudioPlayer;
import audio.AudioRecorder;
import audio.IPlayCallback;
import audio.RecordListener;

import org.greenrobot.eventbus.EventBus;

import chattask.MessageTaskFinishEvent;
import chattask.MessageTaskManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.chat.card.entity.ChatAudioItemInfo;
import com.baidu.duer.superapp.chat.card.entity.ChatItem;
import com.baidu.duer.superapp.chat.card.entity.ChatItemInfo;
import com.baidu.duer.superapp.chat.card.entity.ChatPicItemInfo;
import com.baidu.duer.superapp.chat.card.entity.ChatTextItemInfo;
import com.baidu.duer.superapp.chat.card.entity.ChatTimeItemInfo;
import com.baidu.duer.superapp.chat.message.MessageTask;
import com.baidu.duer.superapp.chat.module.ChatListResult;
import com.baidu.duer.superapp.chat.module.ChatResult;
import com.baidu.duer.superapp.chat.module.ContactInfo;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.evnonex.libdlp.bean.Header;

import events.AudioStateEvent;
import events.ChatMessagePicClickEvent;
import events.ResendEvent;

import com.baidu.android.skeleton.fetcher.FetchCallback;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import logging.Logger2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.notify.NotificationEvent;

import app.request.JsonRequest;

import router.Router2;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import app.upload.UploadListener;

import uploader.FileUploader;

import app.util5.CacheStore;
import app.util5.DensityUtils2;
import app.util5.PrefsUtils;
import app.util5.SoftInputUtils;
import app.util5.SystemUtils;

/**
 * Routed screen that expects the device, client and session ids, an optional device type and a
 * title name as intent extras. It also listens for device messages through IOnReadListener.
 */
@Route(path = "/chat/ChatActivity")
public class ChatActivity extends CommonTitleActivity implements IOnReadListener {
    /**
     * Builds the page request from the list container's current flag, parses the reply into cards,
     * and hands them to the container's FetchCallback. setIsFetching(true) is cleared again on
     * both the failure and the success path.
     */
    public class MessageFetcher extends Fetcher {
        /**
         * Places a separator for message i of a page that is appended after the held messages. The
         * separator is added to items before the message's card, so it shows above that message.
         * Example: newest held message at 1000000, page message at 1700000; the gap of 700000 is
         * at least 600000, so a separator is added.
         */
        public final void addTimeItemForDown(Response2<ChatResult> response, List<CommonItemInfo> items, List<ChatItemInfo> messages, int i, ChatItemInfo msg) {
            // With nothing held, the first message is compared with 0, so it gets a time item
            // whenever its timestamp is at least 600000. Once any message is held, the first
            // message of the page is compared with the newest held message, and every later one
            // with its predecessor in the page.
            if (i == 0 && ChatActivity.this.messages.isEmpty()) {
                CommonItemInfo timeItem = createTimeItemInfo(0, msg.timestampInSeconds);
                if (timeItem != null) {
                    items.add(timeItem);
                }
            } else {
                if (i == 0) {
                    CommonItemInfo timeItem = createTimeItemInfo(ChatActivity.this.messages.get(ChatActivity.this.messages.size() - 1).timestampInSeconds, msg.timestampInSeconds);
                    if (timeItem != null) {
                        items.add(timeItem);
                    }
                } else {
                    // The response list is the same list as the `messages` parameter after
                    // duplicates were removed, so index i - 1 is the previous message actually
                    // shown.
                    CommonItemInfo timeItem = createTimeItemInfo(response.getResult().data.messages.get(i - 1).timestampInSeconds, msg.timestampInSeconds);
                    if (timeItem != null) {
                        items.add(timeItem);
                    }
                }
            }
        }

        /**
         * Places a separator for message i of an older page that is prepended. The first page
         * message is compared with the oldest held message, or with 0 when nothing is held. If the
         * held message is later than the page's first message, the gap is negative and no
         * separator is made.
         */
        public final void addTimeItemForUp(Response2<ChatResult> response, List<CommonItemInfo> items, List<ChatItemInfo> messages, int i, ChatItemInfo msg) {
            if (i == 0) {
                long startTime = 0;
                if (!ChatActivity.this.messages.isEmpty()) {
                    ChatItemInfo lastMsg = ChatActivity.this.messages.get(0);
                    if (lastMsg != null) {
                        // Clamps a negative stored timestamp to 0 before it is used as the
                        // comparison start.
                        startTime = Math.max(lastMsg.timestampInSeconds, 0);
                    }
                }
                CommonItemInfo timeItem = createTimeItemInfo(startTime, msg.timestampInSeconds);
                if (timeItem != null) {
                    items.add(timeItem);
                }
            } else {
                // Compares with the previous message of the same page, so gaps inside the page get
                // their own separators.
                CommonItemInfo timeItem = createTimeItemInfo(messages.get(i - 1).timestampInSeconds, msg.timestampInSeconds);
                if (timeItem != null) {
                    items.add(timeItem);
                }
            }
        }

        @Override
        public void fetch(final FetchCallback callback) {
            setIsFetching(true);
            String url = "/videocall/messagebox/api/getchatmessagelist";

            // Flag 3 asks for newer messages after the newest held msgId, and flag 2 asks for
            // older ones before the oldest held msgId. Any other flag uses the plain list
            // endpoint. Example: flag 2 with oldest held msgId m1 gives
            // getchatmessagerefresh?deviceId=D&clientId=C&sessionId=S&actionType=up&lastMsgId=m1.
            int flag = getListContainer().getCurrentFlag();
            String param = "";
            switch (flag) {
                case 3:
                    param += "&actionType=down";
                    url = "/videocall/messagebox/api/getchatmessagerefresh";
                    // With nothing held, the refresh endpoint is called with an action type but no
                    // lastMsgId.
                    if (!messages.isEmpty()) {
                        param += "&lastMsgId=" + messages.get(messages.size() - 1).msgId;
                    }
                    break;
                case 2:
                    param += "&actionType=up";
                    url = "/videocall/messagebox/api/getchatmessagerefresh";
                    if (!messages.isEmpty()) {
                        param += "&lastMsgId=" + messages.get(0).msgId;
                    }
                    break;
                default:
                    break;
            }
            url += "?deviceId=" + deviceId + "&clientId=" + clientId + "&sessionId=" + sessionId + param;
            JsonRequest<ChatResult> request = new JsonRequest<>(ChatResult.class, url, new ResponseCallback2<ChatResult>() {
                @Override
                public void onFail(int code, Throwable e) {
                    callback.onFailed(2);
                    setIsFetching(false);
                }

                @Override
                public void onSuccess(@NonNull Response2<ChatResult> response) {
                    // The direction is read back from the URL of this response, so the separator
                    // logic follows the request that was actually sent.
                    boolean loadUp = response.getUrl().contains("&actionType=up");
                    // A missing result, data or message list reports failure code 2, the same code
                    // as a network failure; isFetching is still cleared below.
                    if (response.getResult() == null || response.getResult().data == null || response.getResult().data.messages == null) {
                        callback.onFailed(2);
                    } else {
                        // A user whose id equals currentUserId becomes currentUser, and every
                        // other user becomes peerUser. With several other users, the last one
                        // listed wins.
                        for (ContactInfo user : response.getResult().data.users) {
                            if (user.userId.equals(response.getResult().data.currentUserId)) {
                                currentUser = user;
                            } else {
                                peerUser = user;
                            }
                        }

                        // Removes page messages whose msgId is already held. Walking backwards
                        // keeps the indexes that are not yet visited valid while items are
                        // removed. Held local records whose msgId is still null never match.
                        for (int i = response.getResult().data.messages.size() - 1; i >= 0; i--) {
                            for (ChatItemInfo msg : messages) {
                                if (msg.msgId != null && msg.msgId.equals(response.getResult().data.messages.get(i).msgId)) {
                                    response.getResult().data.messages.remove(i);
                                    break;
                                }
                            }
                        }

                        List<CommonItemInfo> items = new ArrayList<>();
                        List<ChatItemInfo> responseMessages = response.getResult().data.messages;
                        // Every page message gets the session's device and client ids, an optional
                        // separator, and a sender-side user before its card is built.
                        for (int i = 0; i < responseMessages.size(); i++) {
                            ChatItemInfo msg = responseMessages.get(i);
                            msg.deviceId = deviceId;
                            msg.clientId = clientId;
                            if (loadUp) {
                                addTimeItemForUp(response, items, responseMessages, i, msg);
                            } else {
                                addTimeItemForDown(response, items, responseMessages, i, msg);
                            }
                            // The sender decides between the "to" card types, which are the
                            // current user's, and the "from" types.
                            if (msg.senderUserId.equals(response.getResult().data.currentUserId)) {
                                msg.user = currentUser;
                                msg.isCurrentUser = true;
                            } else {
                                msg.user = peerUser;
                                msg.isCurrentUser = false;
                            }

                            CommonItemInfo item = new CommonItemInfo();
                            try {
                                // messageInfo is a JSON string whose msgType picks the card. An
                                // unknown type, or JSON that fails to parse, adds no card, but any
                                // separator added above stays, and the record still goes into
                                // `messages` below.
                                JSONObject object = new JSONObject(msg.messageInfo);
                                String type = object.optString("msgType");
                                switch (type) {
                                    case "text":
                                        if (msg.isCurrentUser) {
                                            item.setType("chat.to_text");
                                            item.setTypeId(13002);
                                        } else {
                                            item.setType("chat.from_text");
                                            item.setTypeId(13003);
                                        }
                                        item.setItemData(ChatTextItemInfo.parse(object, msg));
                                        items.add(item);
                                        break;
                                    case "img":
                                        if (msg.isCurrentUser) {
                                            item.setType("chat.to_pic");
                                            item.setTypeId(13004);
                                        } else {
                                            item.setType("chat.from_pic");
                                            item.setTypeId(13005);
                                        }
                                        ChatPicItemInfo picInfo = ChatPicItemInfo.parse(object, msg);
                                        // Every parsed picture is appended to picItems in the
                                        // order pages arrive, older pages included;
                                        // onPicClickEvent builds the preview list in that order.
                                        picItems.add(picInfo);
                                        item.setItemData(picInfo);
                                        items.add(item);
                                        break;
                                    case "audio":
                                        ChatAudioItemInfo audioInfo = ChatAudioItemInfo.parse(object, msg);
                                        item.setItemData(audioInfo);
                                        if (msg.isCurrentUser) {
                                            item.setType("chat.to_audio");
                                            item.setTypeId(13006);
                                        } else {
                                            item.setType("chat.from_audio");
                                            item.setTypeId(13007);
                                            // Only incoming audio enters audioItems, so the
                                            // auto-play chain in onAudioPlayEvent walks only the
                                            // peer's clips.
                                            audioItems.add(audioInfo);
                                        }
                                        items.add(item);
                                        break;
                                }
                            } catch (JSONException e) {
                                Logger2.error(e, "get exception here");
                            }
                        }

                        // For an older page, adds a separator between the newest page message and
                        // the first card now shown. It is added after the page's cards, so it
                        // lands between the old and the new content. Example: page ends at 1000000
                        // and the first shown card is at 1700000, which gives a separator.
                        if (getListContainer().getCurrentFlag() == 2) {
                            CommonItemInfo firstItem = messageList.getAdapter().getData().get(0);
                            if (!response.getResult().data.messages.isEmpty() && firstItem.getItemData() instanceof ChatItem) {
                                CommonItemInfo timeItem = createTimeItemInfo(response.getResult().data.messages.get(response.getResult().data.messages.size() - 1).timestampInSeconds, ((ChatItem) firstItem.getItemData()).chatInfo.timestampInSeconds);
                                if (timeItem != null) {
                                    items.add(timeItem);
                                }
                            }
                            // Prepending keeps `messages` oldest-first, which the lastMsgId choice
                            // and the separator checks rely on.
                            messages.addAll(0, response.getResult().data.messages);
                        } else {
                            messages.addAll(response.getResult().data.messages);
                            if (!response.getResult().data.messages.isEmpty()) {
                                // Reports the newest message of a newer or initial page as read. A
                                // page that was emptied by duplicate removal reports nothing.
                                reportMessageRead(response.getResult().data.messages.get(response.getResult().data.messages.size() - 1).msgId);
                            }
                        }

                        callback.onSuccess(items);
                        // An older-page load does not jump to the bottom, so the view stays on the
                        // content just loaded.
                        if (messageList.getCurrentFlag() != 2) {
                            postScrollToBottom();
                        }
                    }

                    setIsFetching(false);
                }
            });
            HttpClient.getInstance().get(request);
        }
    }

    // 限制输入内容的字节长度，超出部分被删除
    public static class MaxBytesTextWatcher implements TextWatcher {
        /**
         * Field the watcher reads the cursor position from.
         */
        public final EditText editText;

        /**
         * Byte limit checked against String.getBytes(), which uses the platform default charset.
         */
        public final int maxBytes;

        /**
         * Full text before the current edit, set in beforeTextChanged.
         */
        public String lastText;

        /**
         * Offset where the current edit starts.
         */
        public int editStart;

        /**
         * Text before editStart, captured before the edit.
         */
        public String prefixText;

        public MaxBytesTextWatcher(Context context, EditText editText, int maxBytes) {
            this.editText = editText;
            this.maxBytes = maxBytes;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            int selectionEnd = this.editText.getSelectionEnd();
            // The inserted segment is taken as the range from editStart to the cursor, and
            // everything after the cursor is kept untouched.
            String afterText = text.substring(selectionEnd);
            String edtText = text.substring(this.editStart, selectionEnd);

            StringBuilder sbText = new StringBuilder(this.lastText);
            int byteCount = text.getBytes().length;
            // Returns when the result fits, or when nothing was inserted, such as on a deletion.
            if (byteCount <= this.maxBytes || TextUtils.isEmpty(edtText)) {
                return;
            }

            // Appends inserted characters to the old text one at a time and keeps those added
            // before the byte count reaches maxBytes. Example: maxBytes 400, old text 398 ASCII
            // bytes, paste "abc". After "a" the count is 399, so one character is kept. After "b"
            // it is 400, so the loop stops and keeps only "a".
            int validEdtLen = 0;
            for (int i = 0; i < edtText.length(); i++) {
                sbText.append(edtText.subSequence(i, i + 1));
                if (sbText.toString().getBytes().length >= this.maxBytes) {
                    validEdtLen = i;
                    break;
                }
                validEdtLen = i + 1;
            }
            this.lastText = this.prefixText + edtText.substring(0, validEdtLen) + afterText;
            int offset = this.editStart + validEdtLen;
            // Deletes the rejected tail of the insertion. This edit runs the watcher again, and
            // the nested call returns at the early check once the text fits.
            s.delete(offset, this.editStart + edtText.length());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.editStart = start;
            this.lastText = s.toString();
            this.prefixText = s.subSequence(0, this.editStart).toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Request code that matches the album picker's result in onActivityResult.
     */
    public static final int REQUEST_CODE_ALBUM = 22;

    /**
     * Sent with every request and upload, and used to filter device read events in onRead.
     */
    public String deviceId;

    public String clientId;

    public String sessionId;

    /**
     * Falls back in onCreate to "show" or "LOUDSPEAKER" when the intent does not set it;
     * isLoudspeakerMode picks the layout from it.
     */
    public String deviceType;

    /**
     * Output directory for recordings and compressed pictures; its files and the directory are
     * deleted in onDestroy.
     */
    public File cacheDir;

    public ConstraintLayout rootLayout;

    public ListContainer messageList;

    public ImageView switchButton;

    public EditText inputEditText;

    public TextView recordButton;

    /**
     * Message records held for this session, oldest first. They supply lastMsgId for paging,
     * duplicate checks and separator comparisons.
     */
    public List<ChatItemInfo> messages;

    /**
     * Incoming voice clips in arrival order, walked to auto-play the next unread clip.
     */
    public List<ChatAudioItemInfo> audioItems;

    /**
     * Every picture card, parsed or sent, in the order added; this is the source list for the
     * preview screen.
     */
    public List<ChatPicItemInfo> picItems;

    /**
     * Both users are set from the users list of each successful page. Local outgoing cards take
     * currentUser when they are created.
     */
    public ContactInfo peerUser;

    public ContactInfo currentUser;

    // 播放结束后需删除的临时文件
    public String tempPlayPath = null;

    /**
     * Shows a just-recorded clip as an outgoing card in state 1, then starts its upload. msgUrl
     * points at the local file until the finish event swaps in the server URL. msgId stays null
     * until that event sets it.
     */
    public final void appendAudioMessage(File audioFile, int duration) {
        CommonItemInfo item = new CommonItemInfo();
        item.setType("chat.to_audio");
        item.setTypeId(13006);

        ChatAudioItemInfo audioInfo = new ChatAudioItemInfo();
        audioInfo.duration = duration;
        audioInfo.file = audioFile;
        audioInfo.msgUrl = Uri.fromFile(audioFile).toString();
        audioInfo.chatInfo = new ChatItemInfo();
        audioInfo.chatInfo.uuid = UUID.randomUUID().toString();
        // Holds System.currentTimeMillis(), the same clock value the separator check below
        // compares against.
        audioInfo.chatInfo.timestampInSeconds = System.currentTimeMillis();
        audioInfo.chatInfo.user = currentUser;
        // The code uses 1 while sending, 2 after a failure and 0 after a confirmed send; the cards
        // read this state.
        audioInfo.chatInfo.state = 1;
        audioInfo.chatInfo.isCurrentUser = false;
        item.setItemData(audioInfo);

        CommonItemInfo timeItem;
        // Compares with the newest held message, or with 0 when nothing is held, in the same way
        // as initial page loads.
        if (messages.isEmpty()) {
            timeItem = createTimeItemInfo(0, System.currentTimeMillis());
        } else {
            timeItem = createTimeItemInfo(messages.get(messages.size() - 1).timestampInSeconds, System.currentTimeMillis());
        }

        if (timeItem != null) {
            messageList.getAdapter().append(timeItem);
        }
        messageList.getAdapter().append(item);
        messageList.getAdapter().notifyDataSetChanged();
        // The record is held so later fetches and separators see it; the card is already in the
        // adapter.
        messages.add(audioInfo.chatInfo);

        postScrollToBottom();

        uploadAudio(item, audioInfo);
    }

    /**
     * Adds one outgoing card per chosen picture, with at most one separator before the first, and
     * sends them one by one. msgId is set to the uuid so a picture can be previewed before its
     * send completes; the finish event later replaces it with the server id.
     */
    public final void appendPicMessages(List<String> imagePaths) {
        List<CommonItemInfo> newPicItems = new ArrayList<>();
        List<ChatPicItemInfo> newPicInfos = new ArrayList<>();
        List<CommonItemInfo> itemInfos = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            CommonItemInfo item = new CommonItemInfo();
            item.setType("chat.to_pic");
            item.setTypeId(13004);

            ChatPicItemInfo picInfo = new ChatPicItemInfo();
            picInfo.msgUrl = picInfo.imgThumbnailUrl = Uri.fromFile(new File(imagePaths.get(i))).toString();
            picInfo.path = imagePaths.get(i);
            picInfo.chatInfo = new ChatItemInfo();
            picInfo.chatInfo.uuid = UUID.randomUUID().toString();
            picInfo.chatInfo.msgId = picInfo.chatInfo.uuid;
            picInfo.chatInfo.timestampInSeconds = System.currentTimeMillis();
            picInfo.chatInfo.user = currentUser;
            picInfo.chatInfo.state = 1;
            picInfo.chatInfo.isCurrentUser = false;

            if (i == 0) {
                CommonItemInfo timeItem;
                if (messages.isEmpty()) {
                    timeItem = createTimeItemInfo(0, System.currentTimeMillis());
                } else {
                    timeItem = createTimeItemInfo(messages.get(messages.size() - 1).timestampInSeconds, System.currentTimeMillis());
                }
                if (timeItem != null) {
                    // The separator goes straight to the adapter before appendAll, so it sits
                    // above the whole batch.
                    messageList.getAdapter().append(timeItem);
                }
            }
            picItems.add(picInfo);
            item.setItemData(picInfo);
            newPicItems.add(item);
            newPicInfos.add(picInfo);
            itemInfos.add(item);
            messages.add(picInfo.chatInfo);
        }
        messageList.getAdapter().appendAll(newPicItems);

        postScrollToBottom();

        // Starts the chain at index 0; each compress or upload callback starts the next index.
        sendPicsSequentially(0, itemInfos, newPicInfos);
    }

    /**
     * Shows typed text as an outgoing card in state 1 and queues it for sending. The uuid links
     * the card to its MessageTaskFinishEvent.
     */
    public final void appendTextMessage(String text) {
        CommonItemInfo item = new CommonItemInfo();
        item.setTypeId(13002);
        item.setType("chat.to_text");

        ChatTextItemInfo textInfo = new ChatTextItemInfo();
        textInfo.text = text;
        textInfo.chatInfo = new ChatItemInfo();
        textInfo.chatInfo.uuid = UUID.randomUUID().toString();
        textInfo.chatInfo.timestampInSeconds = System.currentTimeMillis();
        textInfo.chatInfo.user = currentUser;
        textInfo.chatInfo.state = 1;
        textInfo.chatInfo.isCurrentUser = false;
        item.setItemData(textInfo);

        CommonItemInfo timeItem;
        if (messages.isEmpty()) {
            timeItem = createTimeItemInfo(0, System.currentTimeMillis());
        } else {
            timeItem = createTimeItemInfo(messages.get(messages.size() - 1).timestampInSeconds, System.currentTimeMillis());
        }

        if (timeItem != null) {
            messageList.getAdapter().append(timeItem);
        }
        messageList.getAdapter().append(item);
        messageList.getAdapter().notifyDataSetChanged();
        messages.add(textInfo.chatInfo);

        postScrollToBottom();

        sendTextMessage(textInfo);
    }

    /**
     * Sets the light navigation bar flag together with a fixed navigation bar colour.
     */
    public void setupNavigationBar() {
        View decor = getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(ui);
        getWindow().setNavigationBarColor(0xfff7f7fa);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger down, toggles the soft input when the input method manager reports it
        // inactive; the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 处理输入法
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (!manager.isActive()) {
                manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Null or empty paths are ignored, and only regular files are deleted.
     */
    public final void deleteTempFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File tempPic = new File(path);
            if (tempPic.isFile()) {
                tempPic.delete();
            }
        }
    }

    // 正在播放时不删除，正在播放的文件留到播放结束后再删除
    public final void deleteTempFileOrKeep(String path) {
        // While anything plays, no file is deleted. Only a path that matches the playing file URI
        // is remembered in tempPlayPath and deleted in onPlaybackFinished; any other path stays on
        // disk.
        if (AudioPlayer.getInstance().isPlaying()) {
            Uri uri = AudioPlayer.getInstance().getPlayingUri();
            if (TextUtils.equals(uri.getScheme(), "file") && TextUtils.equals(uri.getPath(), path)) {
                tempPlayPath = uri.getPath();
            }
            return;
        }
        deleteTempFile(path);
    }

    /**
     * Saves the flag that makes setupUseTip return early from then on, and hides the tip and its
     * close button.
     */
    private void dismissUseTip(View device_use_tip, View dismiss_btn) {
        PrefsUtils.putDefaultPref(this, "chat_activity_try_show_use_tip", true);
        dismiss_btn.setVisibility(View.GONE);
        device_use_tip.setVisibility(View.GONE);
    }

    public final boolean isLoudspeakerMode() {
        return TextUtils.equals(deviceType, "LOUDSPEAKER");
    }

    /**
     * Treats a touch as outside when it is left or right of the view, or more than 40 px above its
     * top; a touch below the view counts as inside. Example: view at x 100 with width 200, raw x
     * 350, which is outside.
     */
    public final boolean isTouchOutside(View child, MotionEvent event) {
        int[] loc = new int[2];
        child.getLocationOnScreen(loc);
        return event.getRawX() < loc[0] || event.getRawX() > loc[0] + child.getWidth()
                || event.getRawY() < loc[1] - 40;
    }

    /**
     * Handles the IME send action or an Enter key. Either one is consumed even when the field is
     * empty, and only non-empty text is sent before the field is cleared.
     */
    private boolean onInputSubmit(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            handled = true;
            if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                appendTextMessage(inputEditText.getText().toString());
                inputEditText.setText("");
            }
        }
        return handled;
    }

    private void onRecyclerLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Reacts only when the list's bottom edge moved up, as when the keyboard opens, and keeps
        // the newest message visible; the first layout, with oldBottom -1, is skipped.
        if (oldBottom != -1 && oldBottom > bottom) {
            messageList.getRecyclerView().requestLayout();
            postScrollToBottom();
        }
    }

    /**
     * Press starts recording once both the microphone and storage permissions are held; otherwise
     * it asks for them and records nothing. Release or cancel stops the recorder, and moving
     * outside the button switches it into the cancel state. Returning false leaves the event to
     * the view's own handling.
     */
    private boolean onRecordTouch(PermissionCallback callback, TextView textView, View v, MotionEvent event) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean gained = PermissionUtils.getDeniedPermissions(ChatActivity.this, permissions).length == 0;
                if (!gained) {
                    PermissionUtils.requestPermissions(ChatActivity.this, permissions, callback);
                } else {
                    // Playback is stopped before recording starts.
                    AudioPlayer.getInstance().stop();
                    textView.setText(R.string.chat_release_to_finish);
                    AudioRecorder.getInstance(ChatActivity.this).startRecord();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                textView.setText(R.string.chat_press_to_record);
                AudioRecorder.getInstance(ChatActivity.this).stopRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouchOutside(v, event)) {
                    AudioRecorder.getInstance(ChatActivity.this).enterCancelState();
                } else {
                    AudioRecorder.getInstance(ChatActivity.this).exitCancelState();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
            // The album picker returns the chosen file paths under the key "result"; an empty or
            // missing list adds nothing.
            List<String> imagePaths = data.getExtras().getStringArrayList("result");
            if (imagePaths != null && !imagePaths.isEmpty()) {
                appendPicMessages(imagePaths);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayEvent(AudioStateEvent event) {
        // 播放下一段未播放的语音
        for (int i = 0; i < audioItems.size(); i++) {
            if (event.state != 2 || !audioItems.get(i).chatInfo.msgId.equals(event.item.chatInfo.msgId)) {
                continue;
            }

            // Plays the next clip only when the finished clip is not the last one and the next
            // clip is unread. Posting state 1 first marks the next clip as playing, and its own
            // completion continues the chain.
            if (i != audioItems.size() - 1 && !audioItems.get(i + 1).chatInfo.isRead) {
                ChatAudioItemInfo item = audioItems.get(i + 1);
                EventBus.getDefault().post(new AudioStateEvent(item, 1));
                mHandler.post(() -> playAudio(item));
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);

        deviceId = getIntent().getStringExtra("intent_device_id");
        clientId = getIntent().getStringExtra("intent_client_id");
        sessionId = getIntent().getStringExtra("intent_session_id");
        deviceType = getIntent().getStringExtra("intent_device_type");
        if (TextUtils.isEmpty(deviceType)) {
            // A client whose device type name starts with "general_show" is treated as "show";
            // every other device, including one with a null name, is treated as "LOUDSPEAKER".
            String typeName = DeviceConnectionManager.getInstance().getDeviceTypeName(clientId);
            if (typeName != null && typeName.startsWith("general_show")) {
                deviceType = "show";
            } else {
                deviceType = "LOUDSPEAKER";
            }
        }
        messages = new ArrayList<>();
        audioItems = new ArrayList<>();
        picItems = new ArrayList<>();

        cacheDir = new File(CacheStore.getCacheDir(this, "files"), "chat");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        setupViews();

        EventBus.getDefault().register(this);
        setupNavigationBar();
        DlpClientManager.getInstance().addOuterReadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in the reverse order of onCreate and stops playback before the cache files
        // go.
        EventBus.getDefault().unregister(this);
        DlpClientManager.getInstance().removeOuterReadListener(this);
        messageList.onDestroyView();
        AudioPlayer.getInstance().stop();
        // Deletes the files directly inside cacheDir and then the directory itself.
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            File[] files = cacheDir.listFiles();
            if (files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
            cacheDir.delete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePushEvent(NotificationEvent event) {
        // Type-3 pushes carry a JSON body with session_id. Only a push for this session makes the
        // list load more, which goes through MessageFetcher.
        if (event.type == 3 && !TextUtils.isEmpty(event.content)) {
            try {
                JSONObject object = new JSONObject(event.content);
                String sessionId2 = object.optString("session_id");
                if (sessionId.equals(sessionId2)) {
                    messageList.requestWhenLoadMore();
                    EventBus.getDefault().cancelEventDelivery(event);
                }
            } catch (JSONException e) {
                Logger2.error(e, "get exception here");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRetryEvent(ResendEvent event) {
        if (event.item.getItemData() instanceof ChatPicItemInfo) {
            retryPicMessage(event.item, (ChatPicItemInfo) event.item.getItemData());
        } else if (event.item.getItemData() instanceof ChatAudioItemInfo) {
            retryAudioMessage(event.item, (ChatAudioItemInfo) event.item.getItemData());
        } else if (event.item.getItemData() instanceof ChatTextItemInfo) {
            retryTextMessage(event.item, (ChatTextItemInfo) event.item.getItemData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTaskFinishEvent(MessageTaskFinishEvent event) {
        // Walks the adapter from the end, where recent sends sit, and updates only the first card
        // whose uuid matches the finished task.
        for (int i = messageList.getAdapter().getData().size() - 1; i >= 0; i--) {
            CommonItemInfo commonItemInfo = messageList.getAdapter().getData().get(i);
            if (!(commonItemInfo.getItemData() instanceof ChatItem)) {
                continue;
            }
            ChatItem info = (ChatItem) commonItemInfo.getItemData();
            if (event.task.uuid.equals(info.chatInfo.uuid)) {
                if (!event.success) {
                    info.chatInfo.state = 2;
                } else {
                    // On success the server's msgId, read flag, timestamp and sender replace the
                    // local values, so later fetches treat this message as a duplicate.
                    info.chatInfo.msgId = event.result.msgId;
                    info.chatInfo.isRead = event.result.isRead;
                    info.chatInfo.timestampInSeconds = event.result.timestampInSeconds;
                    info.chatInfo.senderUserId = event.result.senderUserId;
                    info.chatInfo.state = 0;
                    // For audio, the local file URL is replaced by the uploaded one.
                    updateAudioItemUrl(event, info);
                }
                messageList.getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        messageList.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicClickEvent(ChatMessagePicClickEvent event) {
        // Builds the preview list from every picture's msgUrl. The index is that of the last
        // picture whose msgId matches, or 0 when none does.
        ArrayList<String> imageUrlList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < picItems.size(); i++) {
            ChatPicItemInfo info = picItems.get(i);
            if (info.chatInfo.msgId.equals(event.msgId)) {
                index = i;
            }
            imageUrlList.add(info.msgUrl);
        }

        if (!imageUrlList.isEmpty()) {
            Router2.getInstance().build("/album/ImagePreviewActivity")
                    .withStringArrayList("imageUrlList", imageUrlList)
                    .withInt("index", index)
                    .navigate();
        }
    }

    /**
     * Deletes the file whose deletion deferred earlier, once playback of that same path ends.
     */
    public void onPlaybackFinished(Uri uri) {
        if (TextUtils.equals(uri.getPath(), tempPlayPath)) {
            deleteTempFile(tempPlayPath);
            tempPlayPath = null;
        }
    }

    @Override
    public void onRead(DlpMessageModel dlpMessageModel) {
        if (dlpMessageModel == null || dlpMessageModel.getEvent() == null) {
            return;
        }
        if (!TextUtils.equals(dlpMessageModel.getClientId(), clientId)) {
            return;
        }
        if (!TextUtils.equals(dlpMessageModel.getDeviceId(), deviceId)) {
            return;
        }

        Header header = dlpMessageModel.getEvent().getHeader();
        if (!TextUtils.equals(header.getNamespace(), "dlp.messagebox")
                || !TextUtils.equals(header.getName(), "Pull")) {
            return;
        }

        messageList.requestWhenLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        messageList.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        messageList.onStart();
    }

    /**
     * Playback stops whenever the screen leaves view. The read listener and the recorder are
     * released here when the activity is finishing; the listener added in onCreate is also
     * removed in onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        messageList.onStop();
        AudioPlayer.getInstance().stop();
        if (isFinishing()) {
            DlpClientManager.getInstance().removeOuterReadListener(this);
            AudioRecorder.getInstance(this).release();
        }
    }

    /**
     * Returns a separator when the gap is at least 10 * 60 * 1000 = 600000, and null otherwise,
     * negative gaps included. Example: last 1000000, now 1600000; the gap is exactly 600000, so a
     * separator stamped 1600000 is returned.
     */
    public final CommonItemInfo createTimeItemInfo(long lastTimestamp, long timestamp) {
        if (timestamp - lastTimestamp >= 10 * 60 * 1000) {
            CommonItemInfo item = new CommonItemInfo();
            item.setType("chat.time");
            item.setTypeId(13008);
            ChatTimeItemInfo timeInfo = new ChatTimeItemInfo();
            timeInfo.timestamp = timestamp;
            item.setItemData(timeInfo);
            return item;
        }
        return null;
    }

    @Override
    public String getTitleName() {
        // The title comes from the "intent_name" extra.
        return getIntent().getExtras().getString("intent_name");
    }

    private void openAlbum(View v) {
        // Opens the album picker for up to 9 pictures; the result returns through onActivityResult
        // with REQUEST_CODE_ALBUM.
        Router2.getInstance().build("/album/PhoneAlbumSelectActivity")
                .withInt("maxSelectCount", 9)
                .withBoolean("selectCountable", true)
                .withBoolean("confirmCountable", true)
                .navigateForResult(this, REQUEST_CODE_ALBUM);
    }

    public final void postScrollToBottom() {
        // Posted so the scroll runs after the adapter changes made in the same pass.
        mHandler.post(this::scrollToBottom);
    }

    /**
     * On completion, posts state 2, which drives the auto-play chain, and deletes any deferred
     * temp file; start and error do nothing.
     */
    private void playAudio(ChatAudioItemInfo item) {
        AudioPlayer.getInstance().play(this, Uri.parse(item.msgUrl), new IPlayCallback() {
            @Override
            public void onPlayComplete(Uri uri) {
                EventBus.getDefault().post(new AudioStateEvent(item, 2));
                onPlaybackFinished(uri);
            }

            @Override
            public void onPlayStart(Uri uri) {
            }

            @Override
            public void onPlayError(Uri uri) {
            }
        });
    }

    /**
     * Posts the newest received msgId so the server can update its new-message count; the reply is
     * ignored. If the JSON body cannot be built, the request is still posted.
     */
    public final void reportMessageRead(String msgId) {
        String url = "/videocall/messagebox/api/changenewmessagecount";
        ApiRequest<ChatListResult> request = new JsonRequest<>(ChatListResult.class, url, new ResponseCallback2<ChatListResult>() {
            @Override
            public void onFail(int code, Throwable e) {
            }

            @Override
            public void onSuccess(@NonNull Response2<ChatListResult> response) {
            }
        });
        try {
            JSONObject object = new JSONObject();
            object.put("deviceId", deviceId);
            object.put("clientId", clientId);
            object.put("sessionId", sessionId);
            object.put("msgId", msgId);
            request.setBody(object.toString());
        } catch (JSONException e) {
            Logger2.error(e, "get exception here");
        }
        HttpClient.getInstance().post(request);
    }

    /**
     * Puts the card back into state 1 and uploads the same local file again.
     */
    public final void retryAudioMessage(CommonItemInfo item, ChatAudioItemInfo audioItem) {
        audioItem.chatInfo.state = 1;
        messageList.getAdapter().notifyItemChanged(messageList.getAdapter().getData().indexOf(item));
        uploadAudio(item, audioItem);
    }

    /**
     * Restarts the compress-and-upload chain with a one-element list, so no other picture follows
     * this one.
     */
    public final void retryPicMessage(CommonItemInfo item, ChatPicItemInfo picItem) {
        picItem.chatInfo.state = 1;
        messageList.getAdapter().notifyItemChanged(messageList.getAdapter().getData().indexOf(item));
        List<CommonItemInfo> items = new ArrayList<>();
        items.add(item);
        List<ChatPicItemInfo> itemInfos = new ArrayList<>();
        itemInfos.add(picItem);
        sendPicsSequentially(0, items, itemInfos);
    }

    /**
     * Sends a new task that reuses the card's uuid, so the finish event finds the same card.
     */
    public final void retryTextMessage(CommonItemInfo item, ChatTextItemInfo textItem) {
        textItem.chatInfo.state = 1;
        messageList.getAdapter().notifyItemChanged(messageList.getAdapter().getData().indexOf(item));
        sendTextMessage(textItem);
    }

    private void scrollToBottom() {
        messageList.getRecyclerView().scrollToPosition(messageList.getAdapter().getItemCount() + 1);
    }

    public final void sendPicsSequentially(int i, List<CommonItemInfo> items, List<ChatPicItemInfo> picInfos) {
        // Compresses picture i into cacheDir. The filter leaves GIFs and empty paths as they are,
        // and 100 is the size threshold given to the compressor. Every outcome of the listener
        // starts index i + 1, so only one picture is in flight; i must be a valid index.
        Luban.with(this)
                .load(picInfos.get(i).path)
                .ignoreBy(100)
                .setTargetDir(cacheDir.getAbsolutePath())
                .filter(ChatActivity::shouldCompressImage)
                .setCompressListener(new PicCompressListener(this, picInfos, i, items))
                .launch();
    }

    /**
     * Queues a text task whose content is the JSON body the send endpoint expects; its uuid ties
     * the result back to the card.
     */
    public final void sendTextMessage(ChatTextItemInfo item) {
        MessageTask message = new MessageTask();
        message.clientId = clientId;
        message.deviceId = deviceId;
        message.sessionId = sessionId;
        message.uuid = item.chatInfo.uuid;
        try {
            JSONObject object = new JSONObject();
            object.put("deviceId", message.deviceId);
            object.put("clientId", message.clientId);
            object.put("sessionId", message.sessionId);
            JSONObject messageInfo = new JSONObject();
            messageInfo.put("msgType", "text");
            messageInfo.put("text", item.text);
            object.put("messageInfo", messageInfo);
            message.content = object.toString();
            MessageTaskManager.getInstance().addTask(message);
        } catch (JSONException e) {
            Logger2.error(e, "get exception here");
        }
    }

    public final void setupRecordButton(View view, TextView textView) {
        // Points the shared recorder at cacheDir and installs the touch handler and the popup
        // callbacks.
        AudioRecorder.getInstance(this).setMaxDuration(60);
        AudioRecorder.getInstance(this).setOutputDir(cacheDir.getAbsolutePath());

        SuperPermissionCallback recordAudioCallback = new SuperPermissionCallback(this) {
            @Override
            public void onGranted(String[] permissions) {
                EventBus.getDefault().post(new AudioStateEvent(null, 3));
                AudioPlayer.getInstance().stop();
                textView.setText(R.string.chat_press_to_record);
                AudioRecorder.getInstance(ChatActivity.this).stopRecord();
            }
        };
        view.setOnTouchListener((v, event) -> {
            return onRecordTouch(recordAudioCallback, textView, v, event);
        });

        AudioRecorder.getInstance(this).setRecordListener(new RecordListener() {
            // Popup views are created on the first onShow; the other callbacks do nothing until
            // then.
            public PopupWindow tipPopup;

            public TextView stateText;

            public ImageView stateImage;

            public TextView timerText;

            @Override
            public void onWillCancel() {
                if (tipPopup != null) {
                    timerText.setVisibility(View.GONE);
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.drawable.chat_cancel_record);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.chat_cancel_record);
                    stateText.setBackgroundResource(R.drawable.chat_record_warning_tip_bg);
                }
            }

            @Override
            public void onDismiss() {
                if (tipPopup != null) {
                    tipPopup.dismiss();
                }
            }

            @Override
            public void onShow() {
                // The first call inflates the full-screen tip popup; later calls re-show the same
                // popup if it is hidden.
                if (tipPopup == null) {
                    View tipView = View.inflate(ChatActivity.this, R.layout.chat_record_tip_layout, null);
                    stateImage = (ImageView) tipView.findViewById(R.id.audio_state_image);
                    stateText = (TextView) tipView.findViewById(R.id.audio_state_text);
                    timerText = (TextView) tipView.findViewById(R.id.audio_timer);
                    tipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    tipPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

                    tipPopup.setFocusable(true);
                    tipPopup.setOutsideTouchable(false);
                    tipPopup.setTouchable(false);
                } else {
                    if (!tipPopup.isShowing()) {
                        tipPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                    }
                }
            }

            @Override
            public void onRecording() {
                if (tipPopup != null) {
                    stateImage.setVisibility(View.VISIBLE);
                    // Starts the frame animation of the recording indicator.
                    stateImage.setImageResource(R.drawable.chat_record_anim);
                    ((AnimationDrawable) stateImage.getDrawable()).start();
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.chat_scroll_to_cancel_record);
                    stateText.setBackground(null);
                    timerText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRecordFinish(File file, int time) {
                // Ignores a missing output file or a recording that ends while the activity is
                // finishing or destroyed.
                if (!file.exists() || isFinishing() || isDestroyed()) {
                    return;
                }
                appendAudioMessage(file, time);
            }

            @Override
            public void onRecordCancel() {

            }

            // Replaces the indicator with the remaining count received from the recorder.
            @Override
            public void onCountDown(int time) {
                if (tipPopup != null) {
                    stateImage.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.chat_scroll_to_cancel_record);
                    timerText.setText(String.valueOf(time));
                    timerText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRecordTooShort() {
                SystemUtils.showShortToast(ChatActivity.this, R.string.chat_record_too_short);
            }

            @Override
            public void onVolumeChanged(int soundLevel) {

            }
        });
    }

    public final void setupUseTip() {
        // Shows the usage tip until it has been dismissed once.
        if (PrefsUtils.getDefaultPref(this, "chat_activity_try_show_use_tip", false)) {
            return;
        }

        View deviceUseTip = findViewById(R.id.device_use_tip);
        View deviceUseTipClose = findViewById(R.id.device_use_tip_close);
        deviceUseTip.setVisibility(View.VISIBLE);
        deviceUseTipClose.setVisibility(View.VISIBLE);
        deviceUseTipClose.setOnClickListener(v -> dismissUseTip(deviceUseTip, v));
    }

    public final void setupViews() {
        rootLayout = (ConstraintLayout) findViewById(R.id.root_layout);
        int bottomLayoutId = R.id.input_layout;
        int deltaPadding = 0;
        // Loudspeaker devices get the voice-only input bar with 20 dp of extra bottom padding and
        // the usage tip. Other devices get text input with a 400-byte limit, a text/voice switch
        // and the album button.
        if (isLoudspeakerMode()) {
            findViewById(R.id.input_layout).setVisibility(View.GONE);
            findViewById(R.id.input_layout2).setVisibility(View.VISIBLE);
            bottomLayoutId = R.id.input_layout2;
            deltaPadding = DensityUtils2.dp2px(this, 20);
            recordButton = (TextView) findViewById(R.id.record_btn2);
            setupRecordButton(findViewById(R.id.record_btn2_root), recordButton);
            setupUseTip();
        } else {
            findViewById(R.id.input_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.input_layout2).setVisibility(View.GONE);
            switchButton = (ImageView) findViewById(R.id.switch_btn);
            ImageView imageButton = (ImageView) findViewById(R.id.image_btn);
            inputEditText = (EditText) findViewById(R.id.input);
            recordButton = (TextView) findViewById(R.id.record_btn);
            inputEditText.setOnEditorActionListener((v, actionId, event) -> onInputSubmit(v, actionId, event));
            inputEditText.addTextChangedListener(new MaxBytesTextWatcher(this, inputEditText, 400));
            switchButton.setOnClickListener((v) -> toggleInputMode(v));
            imageButton.setOnClickListener(v -> openAlbum(v));
            setupRecordButton(recordButton, recordButton);
        }

        ListInfo listInfo = new ListInfo();
        listInfo.setPullToRefreshEnable(true);
        listInfo.setIsFooterViewInvisible(true);
        // The list container comes from the "chat.list" type, with pull-to-refresh on and the
        // footer hidden.
        messageList = (ListContainer) Skeleton.getInstance().generateContainer("chat.list", listInfo);
        messageList.setFetcher(new MessageFetcher());
        View view = messageList.onCreateView(this, null, rootLayout, null);
        // Height 0 with top and bottom constraints makes the list fill the space between the usage
        // tip and whichever input bar is visible.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.topToBottom = R.id.device_use_tip;
        layoutParams.bottomToTop = bottomLayoutId;
        view.setPadding(DensityUtils2.dp2px(this, 20), 0, DensityUtils2.dp2px(this, 20), deltaPadding);
        rootLayout.addView(view, 0, layoutParams);
        messageList.onCreate();
        messageList.getRecyclerView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onRecyclerLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
    }

    public static boolean shouldCompressImage(String path) {
        // Case-insensitive check of the suffix, so "a.GIF" returns false and is sent as it is.
        return !TextUtils.isEmpty(path) && !path.toLowerCase(Locale.US).endsWith(".gif");
    }

    private void toggleInputMode(View ignoredV) {
        // 切换输入模式
        if (inputEditText.getVisibility() == View.VISIBLE) {
            inputEditText.setVisibility(View.INVISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            switchButton.setImageResource(R.drawable.chat_input_btn);
            SoftInputUtils.hideKeyboard(rootLayout);
        } else {
            inputEditText.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.INVISIBLE);
            switchButton.setImageResource(R.drawable.chat_record_btn);
        }
    }

    public final void updateAudioItemUrl(MessageTaskFinishEvent event, ChatItem info) {
        // Acts only on audio cards that still point at a local file. It takes msgUrl from the
        // server's messageInfo and then deletes the recording, or defers that while it plays.
        if (info instanceof ChatAudioItemInfo) {
            ChatAudioItemInfo item = (ChatAudioItemInfo) info;
            Uri uri = Uri.parse(item.msgUrl);
            if (TextUtils.equals(uri.getScheme(), "file")) {
                try {
                    JSONObject message = new JSONObject(event.result.messageInfo);
                    String url = message.optString("msgUrl");
                    if (!TextUtils.isEmpty(url)) {
                        // 已将文件上传到服务器，替换为服务器上的链接
                        String path = uri.getPath();
                        item.msgUrl = url;
                        deleteTempFileOrKeep(path);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void uploadAudio(CommonItemInfo commonItemInfo, ChatAudioItemInfo audio) {
        audio.file.getAbsolutePath();
        // Failure is posted through mHandler to mark the card failed on the main thread. Success
        // queues an audio task with the duration and the uploaded URL, and the finish event sets
        // the final state.
        FileUploader.getInstance().upload(deviceId, clientId, audio.file, new UploadListener() {
            private void markStateFailed(ChatAudioItemInfo itemInfo, CommonItemInfo commonItemInfo) {
                itemInfo.chatInfo.state = 2;
                messageList.getAdapter().notifyItemChanged(messageList.getAdapter().getData().indexOf(commonItemInfo));
            }

            @Override
            public void onFailed() {
                mHandler.post(() -> markStateFailed(audio, commonItemInfo));
            }

            @Override
            public void onSuccess(@NonNull String url) {
                MessageTask message = new MessageTask();
                message.clientId = clientId;
                message.deviceId = deviceId;
                message.sessionId = sessionId;
                message.uuid = audio.chatInfo.uuid;
                try {
                    JSONObject object = new JSONObject();
                    object.put("deviceId", message.deviceId);
                    object.put("clientId", message.clientId);
                    object.put("sessionId", message.sessionId);
                    JSONObject messageInfo = new JSONObject();
                    messageInfo.put("msgType", "audio");
                    messageInfo.put("duration", audio.duration);
                    messageInfo.put("msgUrl", url);
                    object.put("messageInfo", messageInfo);
                    message.content = object.toString();
                    MessageTaskManager.getInstance().addTask(message);
                } catch (JSONException e) {
                    Logger2.error(e, "get exception here");
                }
            }
        });
    }

    /**
     * Carries the state of one step of the picture chain: the activity, the parallel picture and
     * card lists, and the index being sent.
     */
    static class PicCompressListener implements OnCompressListener {
        private final ChatActivity activity;

        private final List<ChatPicItemInfo> picItems;

        private final int index;

        private final List<CommonItemInfo> items;

        public PicCompressListener(ChatActivity activity, List<ChatPicItemInfo> docItems, int index, List<CommonItemInfo> items) {
            this.activity = activity;
            this.picItems = docItems;
            this.index = index;
            this.items = items;
        }

        private void markPicSendFailed(List<ChatPicItemInfo> picItems, int i, List<CommonItemInfo> items) {
            picItems.get(i).chatInfo.state = 2;
            activity.messageList.getAdapter().notifyItemChanged(activity.messageList.getAdapter().getData().indexOf(items.get(i)));
        }

        @Override
        public void onError(Throwable e) {
            activity.mHandler.post(() -> markPicSendFailed(picItems, index, items));
            if (index < picItems.size() - 1) {
                activity.sendPicsSequentially(index + 1, items, picItems);
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(File file) {
            // 上传文件
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the width and height, without loading pixels.
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int width = options.outWidth;
            int height = options.outHeight;
            // Keeps the path only when the file lies inside cacheDir, such as a compressed copy,
            // so a passed-through album original is never deleted. The trailing separator keeps a
            // sibling directory with a longer name from matching.
            String path = file.getAbsolutePath().startsWith(activity.cacheDir.getAbsolutePath() + File.separator) ? file.getAbsolutePath() : null;
            FileUploader.getInstance().upload(activity.deviceId, activity.clientId, file, new PicSendCallback(this, width, height, path));
        }
    }

    /**
     * Finishes one picture step: on upload success it queues the image task, and on both outcomes
     * it continues the chain and removes the compressed copy.
     */
    static class PicSendCallback implements UploadListener {
        private final int height;

        private final String absolutePath;

        private final PicCompressListener compressListener;

        private final int width;

        public PicSendCallback(PicCompressListener compressListener, int width, int height, String path) {
            this.compressListener = compressListener;
            this.width = width;
            this.height = height;
            this.absolutePath = path;
        }

        private void markPicFailedState(List<ChatPicItemInfo> picItems, int i, List<CommonItemInfo> items) {
            picItems.get(i).chatInfo.state = 2;
            compressListener.activity.messageList.getAdapter().notifyItemChanged(compressListener.activity.messageList.getAdapter().getData().indexOf(items.get(i)));
        }

        @Override
        public void onFailed() {
            // Marks the picture failed on the main thread, starts the next one, and removes this
            // picture's compressed copy.
            compressListener.activity.mHandler.post(() -> markPicFailedState(compressListener.picItems, compressListener.index, compressListener.items));
            if (compressListener.index < compressListener.picItems.size() - 1) {
                compressListener.activity.sendPicsSequentially(compressListener.index + 1, compressListener.items, compressListener.picItems);
            }
            compressListener.activity.deleteTempFileOrKeep(absolutePath);
        }

        @Override
        public void onSuccess(@NonNull String url) {
            // The image task carries the uploaded URL and the decoded size. Its uuid, taken from
            // the same index, ties the finish event to this card.
            MessageTask message = new MessageTask();
            message.clientId = compressListener.activity.clientId;
            message.deviceId = compressListener.activity.deviceId;
            message.sessionId = compressListener.activity.sessionId;
            message.uuid = compressListener.picItems.get(compressListener.index).chatInfo.uuid;
            try {
                JSONObject object = new JSONObject();
                object.put("deviceId", message.deviceId);
                object.put("clientId", message.clientId);
                object.put("sessionId", message.sessionId);
                JSONObject messageInfo = new JSONObject();
                messageInfo.put("msgType", "img");
                messageInfo.put("msgUrl", url);
                messageInfo.put("width", width);
                messageInfo.put("height", height);
                object.put("messageInfo", messageInfo);
                message.content = object.toString();
                MessageTaskManager.getInstance().addTask(message);
            } catch (JSONException e) {
                Logger2.error(e, "get exception here");
            }
            compressListener.activity.deleteTempFileOrKeep(absolutePath);
            if (compressListener.index < compressListener.picItems.size() - 1) {
                compressListener.activity.sendPicsSequentially(compressListener.index + 1, compressListener.items, compressListener.picItems);
            }
        }
    }
}
