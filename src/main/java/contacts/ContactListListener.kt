package contacts

import com.baidu.duer.superapp.service.contact.Contact

/**
 * 数据加载完成监听
 */
interface ContactListListener {

    /**
     * 数据加载完成
     */
    fun onContactsLoaded(contacts: List<Contact>)
}
