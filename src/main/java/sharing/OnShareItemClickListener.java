package sharing;

/**
 * Told which platform was picked in the share dialog, by its code: 1 WeChat, 2 moments, 3 Weibo, 4 SMS, 5 link, 7 save
 * to album.
 */
public interface OnShareItemClickListener {
    void onItemClick(int platform);
}
