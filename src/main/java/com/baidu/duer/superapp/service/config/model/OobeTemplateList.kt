package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * @ClassName OobeTemplateList
 */
@Keep
data class OobeTemplateList(val name: String?, val category: Int?, val imgUrl: String?,
                            val title: String?, val subtitle: String?, val buttonText: String?,
                            val extra: String?)
