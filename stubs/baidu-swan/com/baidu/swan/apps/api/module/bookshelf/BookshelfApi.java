/* Stand-in for the Baidu swan mini-program host: API module BookshelfApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.bookshelf;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class BookshelfApi {
    private final SwanApiContext mSwanApiContext;

    public BookshelfApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult insertBookshelf(Object params) {
        return new SchemeResultImpl(302, "insertBookshelf not supported by this host");
    }

    public SchemeResult navigateToBookshelf(Object params) {
        return new SchemeResultImpl(302, "navigateToBookshelf not supported by this host");
    }

    public SchemeResult queryBookshelf(Object params) {
        return new SchemeResultImpl(302, "queryBookshelf not supported by this host");
    }

    public SchemeResult updateBookshelfReadTime(Object params) {
        return new SchemeResultImpl(302, "updateBookshelfReadTime not supported by this host");
    }

}
