/*
 * Models a manifest response as a status, a message and a payload of asset URL lists and page
 * entries, all Serializable so the whole tree can be written to disk.
 */
package com.baidu.duer.superapp.core.webview

class H5ManifestInfo : java.io.Serializable {
    var status: Int? = null
    var msg: String? = null
    var data: Data? = null

    class Data : java.io.Serializable {

        var moreAssets: List<String>? = null
        var assets:List<String>? = null
        var pages:List<Page>? = null
    }

    class Page : java.io.Serializable {
        var path: String? = null
        var version: String? = null
        var hasData: Boolean? = false
    }

}
