/*
 * Buffers encrypted report records that arrive as chunks separated by '|' and decrypts each
 * record. The plaintext JSON arrays are grouped by the productid of their first object. A group is
 * flushed to the shared queue as one merged JSON array before it would pass 32K characters.
 * migrateOldFile flushes every group, trims the queue below 1024 entries and clears both maps.
 */
package report;

import android.text.TextUtils;

import com.baidu.otaso.lib.AESLib;
import com.baidu.sharememory.ShareQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import log.OtaLogger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCache
{
  public final ShareQueue queue;
  /**
   * Holds the trailing unterminated piece of the last chunk until a later push completes it.
   */
  public String partial = "";

  /**
   * Running character count per productid, kept in step with the lists in pending.
   */
  public final Map<String, Integer> sizes = new LinkedHashMap<String,Integer>();
  public final Map<String, List<String>> pending = new LinkedHashMap<String, List<String>>();

  public ReportCache(ShareQueue queue)
  {
    this.queue = queue;
  }

  public final void migrateOldFile() {
    for (String key : pending.keySet()){
      flushGroup(pending.get(key));
    }
    // Pops entries until fewer than 1024 remain.
    while (queue.size() >= 1024) {
      OtaLogger.warn("over max size,do pop");
      queue.pop();
    }

    OtaLogger.warnFormat("immigrate from old file,list=%d", pending.size());
    for (String key : pending.keySet()) {
      List<String> cs = pending.get(key);
      for (String s : cs) {
        OtaLogger.warnFormat("\t[%s]->%s", key, s);
      }
    }
    pending.clear();
    sizes.clear();
  }

  public final void push(String body)
  {
    partial += body;
    String[] parts = partial.split("\\|");
    // Example: pushing "a|b" gives parts [a, b] with fullParts false, so a is processed and b is
    // kept in partial; a later push of "|" makes partial "b|", which splits to [b], and b is then
    // processed.
    boolean fullParts = body.lastIndexOf("|") == body.length() - 1;
    if(fullParts)
      partial = "";

    final int count = parts.length;
    for(int i = 0; i < count; i++){
      String item = parts[i];
      if(!fullParts && i == count - 1){
        partial = item;
        return ;
      }

      // 校验加密内容是否正常
      String dec = AESLib.decrypt(item);
      if (TextUtils.isEmpty(dec)) {
        OtaLogger.error("encrypt cache item error");
        continue;
      }

      // 丢弃过大的 cache ( 32K)
      int len = dec.length();
      if (len > 32 * 1024) {
        OtaLogger.warnFormat("cache is too large[%d], continued", len);
        continue;
      }

      // 解析 productid
      String pkg = "";
      try
      {
        JSONArray jos = new JSONArray(dec);
        if (jos.length() > 0){
          JSONObject json = jos.getJSONObject(0);
          pkg = json.getString("productid");
        }

      } catch (JSONException err) {
        OtaLogger.warn(err.toString());
      }

      boolean succ = false;
      // 分组并加入缓存
      if (!TextUtils.isEmpty(pkg)) {
        Integer size = this.sizes.get(pkg);
        if(size == null)
          size = 0;

        List<String> list = this.pending.get(pkg);
        if(list == null){
          list = new ArrayList<String>();
          this.pending.put(pkg, list);
        }
        // 超过32K先把已有内容写入队列
        int dl = dec.length();
        // Example: a group holding 30000 characters that receives a 4000-character item is flushed
        // first, and its count restarts at 4000.
        if(size + dl > 32 * 1024){
          flushGroup(list);
          list.clear();
          size = 0;
        }
        size += dl;
        // 加入同pkg中
        list.add(dec);
        this.sizes.put(pkg, size);
        succ = true;
      }

      OtaLogger.infoFormat("pushCache:[%b]%s", succ, dec);
    }
  }

  public final void flushGroup(List<String> list){            
      if(list == null || list.isEmpty())
        return ;
      
      JSONArray alive = new JSONArray();
      try{
          for( String item : list ){
              // Each stored item is a JSON array, and its objects are copied into one combined
              // array so the whole group becomes a single queue entry.
              JSONArray jos = new JSONArray(item);
              for(int i = 0; i < jos.length(); i++){
                  alive.put(jos.getJSONObject(i));
              }
          }
      }catch(Exception e){
          e.printStackTrace();
      }
      queue.push(alive.toString());
  }

}
