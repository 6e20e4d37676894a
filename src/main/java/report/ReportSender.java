/*
 * Uploads queued report payloads to an endpoint chosen at construction from the retry-count
 * setting. sendPending works through the shared-memory queue from its head, sending one entry at a
 * time with a random pause between sends. sendReport encrypts an entry, POSTs it and uses the
 * server's errno to decide whether the entry leaves the queue.
 */
package report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.otaso.lib.AESLib;
import com.baidu.sharememory.ShareMemory;
import com.baidu.sharememory.ShareQueue;

import java.io.File;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import log.OtaLogger;
import ota.OtaUtils;
import org.json.JSONObject;
import report2.ReportUrls;
import http.HttpRequest;
import http.HttpResponse2;

public class ReportSender {
    public final String endpoint;
    public final ShareQueue store;
    /**
     * Set while sendPending is draining; compareAndSet lets only one caller enter at a time.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    public ReportSender() 
    {
        Context context = OtaUtils.getContext();
        
        // A retryCount of 2 or 1 selects one of two fixed strings; any other value decodes the
        // configured report URL in the same Base64 way.
        boolean ut = OtaUtils.retryCount == 2, test = OtaUtils.retryCount == 1;
        this.endpoint = new String(Base64.decode(ut ? "aHR0cDovLzEwLjIwNS4zNC4xMDo4MDAwL2FwaS9kZXZyZXBvcnQ=" : test ? "aHR0cDovLzEwLjIwNS4zNC4xMjo4MDg4L2FwaS9kZXZyZXBvcnQ=" : OtaUtils.getReportUrl(), Base64.NO_WRAP));
        OtaLogger.debugFormat("ReportLite:url=%s,test=%b,ut=%b", this.endpoint, test, ut);
        
        this.store = ShareMemory.openQueue(context, "report", "REPORT", false);
        // Hands the queue and an rpt_cache file in the app cache directory to a thread started by
        // OtaUtils.
        OtaUtils.startQueueThread(new File(context.getCacheDir(), "rpt_cache"), this.store);
    }

    public final boolean sendPending()
    {
        boolean sended = false;

        int total = this.store.size();
        do
        {
            // An empty queue counts as sent.
            if(total <= 0)
            {
                sended = true;
                break;
            }

            // Another drain is in progress, so this call returns false without touching the queue.
            if(!this.running.compareAndSet(false, true))
            {
                sended = false;
                break;
            }

            do {

                // Only peeked: sendReport pops the head itself once the server answers, so an
                // unfinished send leaves the entry in place for a later pass.
                String last = this.store.peek();

                if (last == null)
                  break;

                boolean ok = sendReport(last);
                // Any unsuccessful send ends this pass, whether the entry was kept or popped as
                // rejected.
                if (!ok) {
                    OtaLogger.warn("report tried timeout");
                    break;
                }

                try {
                    // nextInt(6) yields 0 to 5, so the pause is 2000 to 7000 ms in whole seconds.
                    int n = (2 + new Random(System.currentTimeMillis()).nextInt(3*2)) * 1000;
                    OtaLogger.infoFormat("ReportLite:RandomSleepTime:%d ms", n);
                    Thread.sleep(n); // sleep 2~7S,Msec
                } catch (Exception err) {
                    OtaLogger.logException(err);
                }

            }while(true);    
            
            // Releases the flag so a later call can drain again.
            this.running.getAndSet(false);
            OtaLogger.logInfo("ReportLite:report over");
            sended = true;
        }
        while (false);

        return sended;
    }

    public final boolean sendReport(String dec) 
    {
        boolean enableLog = OtaUtils.initialized;
        String realUrl = ReportUrls.getRealUrl(dec, endpoint);
        if(enableLog)
            OtaLogger.infoFormat("ReportLite:begin report,url=%s", realUrl);

        // 1 表示未完成，保留在队列中；0 成功；-1 服务端拒绝
        int errno = 1;
        String enc = AESLib.encrypt(dec);
        do
        {
            if (TextUtils.isEmpty(enc)) {
                errno = 1;
                OtaLogger.warn("ReportLite:report encrypt error");
                break;
            }
            if(enableLog)
                OtaLogger.warnFormat("ReportLite:report:dec=%s,enc=%s", dec, enc);

            HttpRequest request = null;
            try{
                request = HttpRequest.create(realUrl, "");
                request.connectTimeout = 10 * 1000;
                // Allows 10 s to connect and 6 s to read.
                request.readTimeout = 3 * 2000;

                String ip = OtaUtils.hostHeader;
                if(!TextUtils.isEmpty(ip)){
                    request.headers.put("Host", ip);
                }

                request.body = enc;
                int r = request.execute(1, "POST");

                String text = request.response.content;
                // An empty reply keeps errno at 1, so the entry stays queued for a retry.
                if (TextUtils.isEmpty(text)) {
                    errno = 1;
                }
                else{
                    try {
                        JSONObject json = new JSONObject(text);
                        // A non-zero errno, or a reply that is not JSON with an errno field,
                        // counts as a rejection.
                        errno = json.getInt("errno") == 0 ? 0 : -1;

                        if(errno != 0)
                            OtaLogger.warn("ReportLite:report error:" + text);
                    }
                    catch(Exception e){
                        errno = -1;
                        OtaLogger.warnFormat("ReportLite:report error:%s,%s", text, e.toString());
                        e.printStackTrace();
                    }
                }

                OtaLogger.infoFormat("ReportLite:report result:code=%d,msg=%s", r, text);
            }catch(Exception e){
                OtaLogger.warnFormat("ReportLite:report error:%s", e.toString());
                e.printStackTrace();
            }finally{
                if(request != null){
                    request.disconnect();
                }
            }
        }
        while(false);

        boolean succ = (0 == errno);
        // Both success (0) and rejection (-1) pop the head, which is the entry just sent when the
        // call comes from sendPending; only 1 keeps it.
        boolean outOfLimit = (1 != errno);
        if(outOfLimit)
            this.store.pop();
            
        // Unless logging is initialized, only the payload length is logged, never its content.
        String log = enableLog ? dec : String.valueOf(dec.length());
        if(succ){
            OtaLogger.info("ReportLite:report success:" + log);
        }
        else{
            OtaLogger.warn("ReportLite:report failed:" + log);
        }

        return succ;
    }
}
