/* Stand-in for the browser core database library's query callback (minified package d4, not in the first commit):
 * told when a queued query starts, the rows it read as models, or its error. */
package d4;

import com.baidu.browser.core.database.BdDbDataModel;

import java.util.List;

public interface QueryCallback {
    void onStart();

    void onSuccess(List<? extends BdDbDataModel> result);

    void onError(Exception e);
}
