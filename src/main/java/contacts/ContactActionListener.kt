package contacts

import com.baidu.duer.superapp.service.contact.Contact

/**
 * 联系人删除/添加监听
 */
interface ContactActionListener {

    /**
     * 联系人删除成功
     */
    fun onContactRemoved(contact: Contact)

    /**
     * 联系人添加成功
     */
    fun onContactAdded(contact: Contact)
}
