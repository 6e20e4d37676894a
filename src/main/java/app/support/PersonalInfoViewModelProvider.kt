/*
 * Supplies what PersonalCenterRepository.getInstance() returns as the user-info store, and wraps
 * it in a new PersonalInfoManagerViewModelFactory on each createViewModelFactory call.
 */
package app.support

import com.baidu.duer.superapp.business.settings.viewmodel.PersonalInfoManagerViewModelFactory
import profile.PersonalCenterRepository

/**
 * 获取ViewModel依赖的Store及ViewModelFactory
 */
object PersonalInfoViewModelProvider {

    fun getUserInfoStore() =
            PersonalCenterRepository.getInstance()

    /**
     * 创建PersonalInfoManagerViewModelFactory
     */
    fun createViewModelFactory(): PersonalInfoManagerViewModelFactory {
        val userInfoStore = getUserInfoStore()
        return PersonalInfoManagerViewModelFactory(userInfoStore)
    }
}
