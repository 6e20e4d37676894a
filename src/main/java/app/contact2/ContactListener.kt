package app.contact2

import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.service.contact.ContactInfo

/**
 * 联系人和设备点击监听器
 */
interface ContactListener {
    
    /**
     * 联系人普通点击
     */
    fun onContactClick(contact: ContactInfo)
    
    /**
     * 联系人长按
     */
    fun onContactLongClick(contact: ContactInfo)
    
    /**
     * 设备普通点击
     */
    fun onDeviceClick(device: UserPhoneDevice)
    
    /**
     * 设备长按
     */
    fun onDeviceLongClick(device: UserPhoneDevice)
}
