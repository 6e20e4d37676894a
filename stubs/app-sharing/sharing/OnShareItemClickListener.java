/* Stand-in for the app's share dialog kit (package sharing, absent from the first commit): told which platform
 * (its code: 1 WeChat, 2 moments, 3 Weibo, 4 SMS, 5 link, 7 save to album) was picked in the share dialog. */
package sharing;

public interface OnShareItemClickListener {
    void onItemClick(int platform);
}
