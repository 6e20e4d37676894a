/*
 * A serializable response model for a paged audio list, nested as data, then resources, then
 * payLoad. payLoad holds audio items, filter entries with a name and tag, and page info with
 * currentPage and hasMore. Every field is nullable and starts as null, so any level may be missing
 * and callers must check each step before reading deeper.
 */
package com.baidu.smartspeaker.xiaoduspeaker.data

import com.baidu.duer.superapp.network.BaseEntity
import java.io.Serializable

class ListenAudioListStatus : BaseEntity(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var resources: List<ResourceBean>? = null
    }

    class ResourceBean : Serializable {
        var payLoad: Payload? = null
    }

    class Payload : Serializable {
        var audioList: List<AudioItemStructure>? = null
        var filterDivList: List<FilterDiv>? = null
        var pageInfo: PageInfo? = null
    }

    class AudioItemStructure : Serializable {
        var id: String? = null
        var path: String? = null
        var duration: String? = null
        var uploadTime: String? = null
        var tagName: String? = null
        var audioUrl: String? = null
        var mode: String? = null
    }

    class FilterDiv : Serializable {
        var name: String? = null
        var tag: String? = null
    }

    class PageInfo : Serializable {
        var currentPage: Int? = null
        var hasMore: Boolean? = null
    }
}
