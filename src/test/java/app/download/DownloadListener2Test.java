package app.download;

import static org.junit.Assert.assertEquals;

import com.baidu.searchbox.bddownload.b_2;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.cause.ResumeFailedCause;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A cancelled task reaches the listener as its end, cancelled. */
public class DownloadListener2Test {

    @Test
    public void cancelEndsTheTask() {
        final List<String> calls = new ArrayList<>();
        DownloadListener2 assist = new DownloadListener2();
        assist.setListener(new DownloadListener2.TaskListener() {
            public void onStart(b_2 task, DownloadListener2.TaskInfo info) { calls.add("start"); }
            public void onProgress(b_2 task, long currentOffset, long totalLength) { calls.add("progress"); }
            public void onBlockProgress(b_2 task, int blockCount, long currentOffset, long totalLength) { calls.add("block"); }
            public void onEnd(b_2 task, EndCause cause, Exception realCause, DownloadListener2.TaskInfo info) { calls.add("end " + cause); }
            public void onFailed(b_2 task, ResumeFailedCause cause) { calls.add("failed"); }
        });
        assist.onTaskCancel(new b_2(3));
        assertEquals("[end CANCELED]", calls.toString());
    }
}
