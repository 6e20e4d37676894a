/*
 * Finds phone contacts by name, turns search and dial payloads into ContactInfo lists, builds a
 * spoken prompt when several candidates match, and places calls. Name searches go through
 * getPhoneContactsByName, which queries the contacts provider for matching names and then calls
 * convertNameToContactInfo once per contact to read that contact's numbers; number payloads are
 * wrapped directly without any lookup. Dialing starts in callPhone, which checks the call
 * permission, then callPhoneInternal strips separators and either posts a DialNumberEvent when the
 * DeviceManager reports a connection or starts an ACTION_CALL intent. The shared chineseDigits map
 * is filled by the static initializer and must be present before replaceDigitsWithChinese runs.
 */
package app.phonecall;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.business.phonecall.devicemodule.contacts.message.SearchContactPayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.CandidateCallee;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.CandidateCalleeNumber;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo.NumberInfo;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.PhonecallByNamePayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.PhonecallByNumberPayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.SelectCalleePayload;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.util5.SystemUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import phoneevents.DialNumberEvent;

public class PhoneCallUtil {
    public static final String TAG = "PhoneCallUtil"; //log Tag


    /**
     * TelephonyManager.SIM_STATE_READY,SIM卡状态，5代表可用的
     */
    private static final int SIM_TYPE_AVAILABLE = 5;

    /**
     * Regex matching one or more spaces, hyphens or literal "+86" prefixes in a row;
     * normalizePhoneNumber deletes every match, wherever it occurs in the string.
     */
    private static final String SEPARATOR = "( |-|\\+86)+";

    /**
     * Maps each ASCII digit to the Chinese character used when reading a number aloud. It is
     * public and mutable, and it is filled once at class load by the static block below.
     */
    public static Map<Character, Character> chineseDigits;

    static {
        // Runs when the class loads, so the map is ready before any prompt is built.
        initChineseDigits();
    }

    /**
     * 获取手机上所有包含该人名的联系人相关信息（只包含有电话的联系人）
     *
     * @param context     上下文
     * @param payload searchName
     * @return 手机上的联系人列表
     */
    public static List<ContactInfo> findContactsByNames(Context context, SearchContactPayload payload) {
        // Each candidate name runs its own provider query and there is no de-duplication, so a
        // contact matching two names appears twice. For example, the names "Li" and "Li Lei" both
        // match a contact named "Li Lei". Empty strings are passed for the SIM index and carrier,
        // so neither is set on the results.
        List<ContactInfo> result = new ArrayList<>();
        List<String> name = payload.getCandidateNames();
        for (String contactName : name) {
            CandidateCallee callee = new CandidateCallee(contactName, "");
            result.addAll(getPhoneContactsByName(context, callee, "", ""));
        }
        return result;
    }

    /**
     * 获取手机上所有包含该人名的联系人相关信息（只包含有电话的联系人）
     *
     * @param context     上下文
     * @param payload searchName
     * @return 手机上的联系人列表
     */
    public static List<ContactInfo> findContactsByPayload(Context context, PhonecallByNamePayload payload) {
        // Same as findContactsByNames, but the payload's SIM index and carrier are copied onto
        // every contact found. Empty values leave those fields unset.
        List<ContactInfo> result = new ArrayList<>();
        List<CandidateCallee> candidateCallees = payload.getCandidateCallees();
        String useSimIndex = payload.getUseSimIndex();
        String useCarrier = payload.getUseCarrier();
        for (int i = 0; i < candidateCallees.size(); i++) {
            result.addAll(getPhoneContactsByName(context, candidateCallees.get(i), useSimIndex, useCarrier));
        }
        return result;
    }

    /**
     * 获取联系人的信息 即可以获取到所有有电话的联系人，也可以获取输入的电话号码
     *
     * @param payload 联系人列表
     * @return 整理完格式的联系人列表
     */
    public static List<ContactInfo> buildContactsFromCandidates(SelectCalleePayload payload) {
        // No contacts lookup happens here. Each candidate becomes one "CallNumber" entry holding
        // exactly one NumberInfo with the given number, and the list keeps the payload's order.
        List<ContactInfo> contactInfos = new ArrayList<>();
        List<CandidateCalleeNumber> candidateCallees = payload.getCandidateCallees();
        String useSimIndex = payload.getUseSimIndex();
        String useCarrier = payload.getUseCarrier();
        for (int i = 0; i < candidateCallees.size(); i++) {
            ContactInfo info = new ContactInfo();
            info.setType("CallNumber");
            info.setName(candidateCallees.get(i).getDisplayName());
            List<NumberInfo> numberInfo = new ArrayList<>();
            NumberInfo info1 = new NumberInfo();
            info1.setPhoneNumber(candidateCallees.get(i).getPhoneNumber());
            numberInfo.add(info1);
            info.setPhoneNumbersList(numberInfo);
            if (!TextUtils.isEmpty(useSimIndex)) {
                info.setSimIndex(useSimIndex);
            }
            if (!TextUtils.isEmpty(useCarrier)) {
                info.setCarrierOprator(useCarrier);
            }
            contactInfos.add(info);
        }
        return contactInfos;
    }

    /**
     * 获取联系人的信息 即可以获取到所有有电话的联系人，也可以获取输入的电话号码
     *
     * @param callee 联系人列表
     * @return 整理完格式的联系人列表
     */
    public static List<ContactInfo> buildContactFromCallee(PhonecallByNumberPayload callee) {
        // Single-callee version of buildContactsFromCandidates, always returning a list of exactly
        // one "CallNumber" entry.
        List<ContactInfo> contactInfos = new ArrayList<>();
        CandidateCalleeNumber cal = callee.getCallee();
        String useSimIndex = callee.getUseSimIndex();
        String useCarrier = callee.getUseCarrier();
            ContactInfo info = new ContactInfo();
            info.setType("CallNumber");
            info.setName(cal.getDisplayName());
            List<NumberInfo> numberInfo = new ArrayList<>();
            NumberInfo info1 = new NumberInfo();
            info1.setPhoneNumber(cal.getPhoneNumber());
            numberInfo.add(info1);
            info.setPhoneNumbersList(numberInfo);
            if (!TextUtils.isEmpty(useSimIndex)) {
                info.setSimIndex(useSimIndex);
            }
            if (!TextUtils.isEmpty(useCarrier)) {
                info.setCarrierOprator(useCarrier);
            }
            contactInfos.add(info);
        return contactInfos;
    }

    /**
     * call phone
     *
     * @param context 上下文
     * @param phone   号码
     * @param receiveMode 统计类型
     */
    public static void callPhone(final Context context, final String phone, final String receiveMode) {
        // The permission counts as held only when the denied list for CALL_PHONE is empty.
        boolean hasRecordPermission = PermissionUtils.getDeniedPermissions(context, new String[]{"android.permission.CALL_PHONE"}).length == 0;
        Logger2.tag(TAG).debug("callPhone hasRecordPermission = " + hasRecordPermission);
        if (!hasRecordPermission) {
            // Without the permission, the request is posted to the main thread after 500 ms, and
            // the call is only placed later if the user grants it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestCallPermissionAndCall(context, phone, receiveMode);
                }
            }, 500);
        } else {
            callPhoneInternal(context, phone, receiveMode);
        }
    }

    public static boolean callPhoneInternal(Context context, String phone, String receiveMode) {
        // Null or empty input, or input made only of separators (for example "+86 - "), ends up
        // empty and returns false before any event, intent or statistic.
        String formattedPhoneNumber = normalizePhoneNumber(phone);
        if (TextUtils.isEmpty(formattedPhoneNumber)) {
            return false;
        }
        // When the DeviceManager reports a connection, the number is handed off as an EventBus
        // event instead of being dialled by the phone. A true result here only means the event was
        // posted.
        boolean supportAtComand = Skeleton.getInstance().generateServiceInstance(DeviceManager.class).isConnected();
        Logger2.tag(TAG).debug("callPhoneInternal:: isSupportAtComand= " + supportAtComand);
        if(supportAtComand) { //ATCommand 通道
            DialNumberEvent event = new DialNumberEvent();
            event.phoneNumber = formattedPhoneNumber;
            EventBus.getDefault().post(event);
            recordCallStatistic("a0000300003", receiveMode);
            // The event path records both statistic ids, while the intent path below records only
            // the first one.
            recordCallStatistic("a0000300007", receiveMode);
            return true;
        } else {
            Uri phoneUri = Uri.parse("tel:" + formattedPhoneNumber);
            Intent intent = new Intent(Intent.ACTION_CALL, phoneUri);
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // The statistic is recorded only if startActivity returns without throwing; any
                // exception is logged and reported as false.
                context.startActivity(intent);
                recordCallStatistic("a0000300003", receiveMode);
                return true;
            } catch (Exception e) {
                Logger2.logException(e, "callPhoneInternal has Exception!");
                return false;
            }
        }
    }

    /**
     * Skips the permission check in callPhone and goes straight to callPhoneInternal.
     */
    public static boolean callPhoneDirect(Context context, String phone, String mode ) {
        return callPhoneInternal(context, phone, mode);
    }

    public static void requestCallPermissionAndCall(final Context context, final String phone, final String receiveMode) {
        // The permission dialog needs an Activity, so the most recent one is used to show it.
        final Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity != null) {
            PermissionUtils.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, new SuperPermissionCallback(activity) {
                @Override
                public void onGranted(String[] permissions) {
                    super.onGranted(permissions);
                    // The call uses the context originally passed to callPhone, not the activity
                    // that showed the dialog.
                    callPhoneDirect(context, phone, receiveMode);
                }
            });
        } else {
            // With no activity to ask from, the call is attempted at once with the application
            // context, which is not an Activity and so gets FLAG_ACTIVITY_NEW_TASK.
            callPhoneInternal(BaseApplication.Companion.getContext(), phone, receiveMode);
        }
    }

    /**
     * Reads every phone row for the given contact id and turns each row into a NumberInfo on a new
     * ContactInfo. Mobile, home and work types get their Chinese labels, and any other type gets
     * the default label. A query error is only logged, so the caller gets the contact with
     * whatever numbers were read before the failure.
     */
    public static ContactInfo convertNameToContactInfo(Context con, String id, String name) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setUid(id);
        contactInfo.setName(name);
        // 获取该联系人电话
        String[] projection =
            {ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE
            };
        // The id is concatenated straight into the selection, so it must be the raw _ID value read
        // from the contacts provider.
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            + "=" + id;
        Cursor phone = null;
        try {
            phone = con.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, selection, null, null);
            if (null != phone && phone.getCount() > 0) {
                while (phone.moveToNext()) {
                    int columnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    // Rows are skipped only when the NUMBER column is missing; a missing TYPE
                    // column keeps the default label.
                    if (-1 < columnIndex) {
                        String phoneNumber = phone.getString(columnIndex);
                        String phoneType = "其他";
                        columnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                        if (-1 < columnIndex) {
                            int type = phone.getInt(columnIndex);
                            if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                                == type) {
                                phoneType = "手机";
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == type) {
                                phoneType = "住宅";
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == type) {
                                phoneType = "工作";
                            }
                        }
                        NumberInfo numberInfo = new NumberInfo();
                        numberInfo.setPhoneNumber(phoneNumber);
                        numberInfo.setNumberType(phoneType);
                        contactInfo.getPhoneNumbersList().add(numberInfo);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.tag(TAG).debug("convertNameToContactInfo query exception");
        } finally {
            // Runs on both the normal and the exception path, so the cursor is closed either way.
            SystemUtils.closeAll(phone);
        }
        return contactInfo;
    }

    /**
     * 获取手机上所有有电话的联系人名字（去重后的 JSON 数组）
     *
     * @param context     上下文
     * @return 手机上的联系人列表，无读取联系人权限时返回 null
     */
    public static String getAllContacts(Context context) {
        // The null result is kept separate from "[]", which means the permission was granted but
        // no names were found or the query failed.
        if (PermissionUtils.getDeniedPermissions(context, new String[]{"android.permission.READ_CONTACTS"}).length != 0) {
            Logger2.error("getAllContacts no READ_CONTACTS Permission !!");
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            String[] projection =
                {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            // A null cursor leaves the array empty, so "[]" is returned.
            if (null != cursor) {
                int nameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneNumberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // A set keeps each display name once even when the contact has several numbers, so
                // the JSON order follows HashSet iteration rather than provider order. Example
                // output: [{"name":"A"},{"name":"B"}].
                Set<String> nameSet = new HashSet<>();
                // The column checks sit inside the loop condition, so if either column is missing
                // the loop stops after its first moveToNext and no names are collected.
                while (cursor.moveToNext() && -1 < nameColumnIndex && -1 < phoneNumberColumnIndex) {
                    String contactName = cursor.getString(nameColumnIndex);
                    String phoneNumber = cursor.getString(phoneNumberColumnIndex);
                    if (!TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(phoneNumber)) {
                        nameSet.add(contactName);
                    }
                }
                // The array is filled only after the cursor loop finishes, so an exception while
                // reading rows yields "[]".
                for (String name: nameSet) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", name);
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {
            Logger2.tag(TAG).logError(e, "::getContacts error::");
        } finally {
            SystemUtils.closeAll(cursor);
        }
        return jsonArray.toString();
    }

    /**
     * Null and empty input are returned unchanged. Otherwise separators are stripped, for example
     * "+86 138-0013-8000" becomes "13800138000".
     */
    public static String normalizePhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        phone = phone.replaceAll(SEPARATOR, "");
        return phone;
    }

    /**
     * 获得多个候选联系人Prompt
     *
     * @return 播报给用户的提示语，联系人为空时返回空字符串
     */
    public static String buildCandidatePrompt(List<ContactInfo> currentContacts, boolean isAllNumberHasnemoryname) {
        // Returns an empty string for a null or empty list. For one contact it lists that
        // contact's numbers, each 1-based, normalized and spelled in Chinese digits. For two or
        // more contacts it names only the first one. A true flag leaves out the closing question.
        if (currentContacts == null || currentContacts.isEmpty()) {
            return "";
        }else{
            if (currentContacts.size() == 1  ){
                StringBuilder candidatePrompt = new StringBuilder();
                // A null Locale makes String.format apply no localization, so %d stays plain ASCII
                // digits.
                candidatePrompt.append(String.format((Locale) null,"为您找到%s的%d个号码，",currentContacts.get(0).getName(),
                currentContacts.get(0).getPhoneNumbersList().size() ));
                for (int numbercount = 0; numbercount < currentContacts.get(0).getPhoneNumbersList().size();  numbercount++) {
                    String phoneNumber = currentContacts.get(0).getPhoneNumbersList().get(numbercount).getPhoneNumber();
                    phoneNumber = normalizePhoneNumber(phoneNumber);
                    // Example: a single contact with numbers "10086" and "+86 110" produces
                    // "第1个：幺零零八六，第2个：幺幺零，". The "+86 " is removed by normalization before the
                    // digits are replaced.
                    phoneNumber = replaceDigitsWithChinese(phoneNumber);
                candidatePrompt.append(String.format((Locale) null,"第%d个：%s，", numbercount + 1, phoneNumber));
            }
                if (!isAllNumberHasnemoryname){
                candidatePrompt.append("你想拨打第几个？");
            }
                return candidatePrompt.toString();
            }
            else {
                StringBuilder candidatePrompt = new StringBuilder();
                candidatePrompt.append(String.format("为你找到多个包含%s的联系人", currentContacts.get(0).getName()));
                if (!isAllNumberHasnemoryname){
                candidatePrompt.append("，你想拨打第几个？");
            }
                return candidatePrompt.toString();
            }
        }
    }

    /**
     * Matches names by substring through LIKE "%name%", so an empty contactName matches every
     * contact with a display name. Contacts whose HAS_PHONE_NUMBER is 0 are skipped. Each match
     * runs a second query via convertNameToContactInfo.
     */
    public static List<ContactInfo> getPhoneContactsByName(
        Context con, CandidateCallee callee, String useSimIndex, String useCarrier) {
        List<ContactInfo> conList = new ArrayList<>();
        String[] projection = {ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER};
        String selection = ContactsContract.Contacts.DISPLAY_NAME
            + " like ?";
        String[] selectionArgs = {"%" + callee.contactName + "%"};
        Cursor result = null;
        try {
            result = con.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, projection, selection,
                selectionArgs, null);
            if (null != result && result.getCount() > 0) {
                while (result.moveToNext()) {
                    // Columns are read by position, so indexes 0, 1 and 2 must stay in step with
                    // the order of the projection array above.
                    String id = result.getString(0);
                    String name = result.getString(1);
                    if (result.getInt(2) > 0) {
                        ContactInfo info = convertNameToContactInfo(con, id, name);
                        info.setType("CallName");
                        if (!TextUtils.isEmpty(useSimIndex)) {
                            info.setSimIndex(useSimIndex);
                        }
                        if (!TextUtils.isEmpty(useCarrier)) {
                            info.setCarrierOprator(useCarrier);
                        }
                        conList.add(info);
                    }
                }
            }
        } catch (Exception e) {
            // A failure part way through keeps the contacts already added, and that partial list
            // is returned.
            Logger2.tag(TAG).logError(e, "getPhoneContactsByName query exception");
        } finally {
            SystemUtils.closeAll(result);
        }
        return conList;
    }


    /**
     * Creates the map only when it is null and then writes all ten entries. Calling this again
     * simply rewrites the same values.
     */
    public static void initChineseDigits() {
        if (chineseDigits == null) {
            chineseDigits = new HashMap<>();
        }
        chineseDigits.put('0', '零');
        chineseDigits.put('1', '幺');
        chineseDigits.put('2', '二');
        chineseDigits.put('3', '三');
        chineseDigits.put('4', '四');
        chineseDigits.put('5', '五');
        chineseDigits.put('6', '六');
        chineseDigits.put('7', '七');
        chineseDigits.put('8', '八');
        chineseDigits.put('9', '九');
    }

    /**
     * 判断SIM卡是否可用
     *
     * @param context
     *
     * @return SIM卡是否就绪
     */
    public static boolean isSimReady(final Context context) {
        // This call needs the telephony system service; the state is compared against the ready
        // value defined above.
        int simState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        return simState == SIM_TYPE_AVAILABLE;
    }

    /**
     * 统计信息
     *
     * @param eventId 事件id
     */
    public static void recordCallStatistic(String eventId, String type) {
        HashMap<String, String> reportParam = new HashMap<>();
        // Every call event is reported with one parameter, "type", carrying the receive mode given
        // by the caller.
        reportParam.put("type", type);
        StatisticsUtil.reportEvent(eventId, reportParam);
    }

    /**
     * 把输入中的数字转换为中文读法
     *
     * @param input 输入字符串
     *
     * @return 输出字符串
     */
    public static String replaceDigitsWithChinese(String input) {
        // Only the ten ASCII digits in chineseDigits are replaced, and every other character is
        // copied as it is, so "+1 0" becomes "+幺 零". The input must not be null.
        char[] inputChars = input.toCharArray();
        for (int i = 0; i < inputChars.length; i++) {
            if (chineseDigits.containsKey(inputChars[i])) {
                char ch = chineseDigits.get(inputChars[i]);
                inputChars[i] = ch;
            }
        }
        return new String(inputChars);
    }
}
